/*
 * Shows live gym traffic as two charts. A line chart and gender counts come from TrafficData,
 * which is parsed from the launching intent's "data" JSON extra. A horizontal bar chart shows one
 * session at a time, using sessions loaded through FitnessCenterViewModel and delivered over
 * EventBus. onCreate parses the extra, starts the load and shows progress. A success event stores
 * the sessions and calls bindData, which fills the line chart and counts, draws the first session
 * through updateBarChart, builds the session names for the context menu, and fills the live
 * session strip. Choosing a menu entry changes selectedIndex and redraws only the bar chart.
 */
package com.zaldeto.arccustomerapp.view.dashboard.home;

import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model.LiveAndTraffic;
import com.zaldeto.arccustomerapp.api.model2.CategoryCount;
import com.zaldeto.arccustomerapp.api.traffic.TrafficData;
import com.zaldeto.arccustomerapp.api.traffic.TrafficEntry;
import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.service.FitnessCenterViewModel;
import com.db.chart.model.LineSet;
import com.db.chart.view.HorizontalBarChartView;
import com.db.chart.view.LineChartView;
import com.google.gson.Gson;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FCTrafficActivity extends AppCompatActivity {
    private ImageButton backButton;
    private NestedScrollView dataLayout;
    private HorizontalBarChartView barChart;
    private LinearLayout navBar;
    private TextView maleValueLabel;
    private TextView femaleValueLabel;
    private LinearLayout toolTip;
    private RelativeLayout mainContainer;
    /**
     * Index into sessions of the session the bar chart shows; bindData resets it to 0 and
     * onContextItemSelected changes it.
     */
    private int selectedIndex;
    private RecyclerView sessionsList;
    /**
     * Replaced by each success event before bindData runs; the bar chart, its click listener and
     * the session names all index into this list.
     */
    private List<TrafficEntry> sessions;
    private LineChartView lineChart;
    private TextView malesCountText;
    private TextView femalesCountText;
    private TextView trafficInfoText;
    private Button sessionButton;
    private TextView sortInfoLabel;
    private TextView totalCountLabel;
    private TextView totalCount;
    private TextView lastWeekHeader;
    private LinearLayout filterLayout;
    private final int [] chartValues = new int [] {0,2,1,4,3,4,2,4,6};
    private final String [] emptyLabels = new String [] {"","","","","","","","",""};
    private final String [] dayLabels = new String [] {"Mon","Tue","Wed","Thu","Fri"};
    private final int [] sampleCounts = new int [] {60,14,90,71,58};
    /**
     * Parsed once in onCreate and read by bindData when a success event arrives.
     */
    private TrafficData chartData;
    private LiveAndTraffic liveAndTraffic;

    /**
     * The whole body is one try block, so an exception at any step is logged and every later step
     * stays unbound; for example, a failure in the line chart part leaves the counts and the bar
     * chart empty.
     */
    private void bindData() {
        try {
            // The total is compared as a string, so the line chart is drawn unless the total is
            // exactly "0", in which case the chart is hidden instead.
            if (!chartData.getTotalCount().equals("0")) {
                // Each traffic value becomes one point with a blank label; for example, values [3,
                // 5, 2] give three points and no x-axis text.
                float [] values = new float[chartData.getTrafficValues().size()];
                String [] labels = new String[chartData.getTrafficValues().size()];
                for(int i=0;i<chartData.getTrafficValues().size();i++) {
                    values[i] = chartData.getTrafficValues().get(i);
                    labels[i] = "";
                }
                LineSet set = new LineSet(labels,values);
                set.setColor(Color.parseColor("#FFFFFF"))
                        .setThickness(3f);
                lineChart.addData(set);
                lineChart.show(new com.db.chart.view.animation.Animation().setEndAction(delayedNoOp));
            }
            else {
                ViewUtils.hide(lineChart);
            }
            // The counts are set whether or not the line chart was drawn.
            malesCountText.setText(chartData.getMaleCount());
            femalesCountText.setText(chartData.getFemaleCount());
            totalCount.setText(chartData.getTotalCount());
            trafficInfoText.setText("* Above Live Gym Traffic calculated at "+chartData.getCalculatedAt());
            //--- bar chart data
            selectedIndex = 0;
            // The library tooltip fades in to alpha 1 and out to alpha 0, over 150 ms each way.
            com.db.chart.view.Tooltip tooltip = new com.db.chart.view.Tooltip(this);
            tooltip.setBackgroundColor(Color.parseColor("#f39c12"));
            PropertyValuesHolder propertyAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1);
            tooltip.setEnterAnimation(propertyAlpha).setDuration(150);
            PropertyValuesHolder propertyAlphaExit = PropertyValuesHolder.ofFloat(View.ALPHA, 0);
            tooltip.setExitAnimation(propertyAlphaExit).setDuration(150);
            barChart.setTooltips(tooltip);
            barChart.setOnEntryClickListener(new com.db.chart.listener.OnEntryClickListener() {
                @Override
                public void onClick(int setIndex, int entryIndex, Rect rect) {
                    // entryIndex matches the item order that updateBarChart used to add bars, so
                    // tapping bar i shows the male and female counts of item i in the selected
                    // session.
                    String maleCount = sessions.get(selectedIndex).getItems().get(entryIndex).getMaleCount();
                    String femaleCount = sessions.get(selectedIndex).getItems().get(entryIndex).getFemaleCount();
                    maleValueLabel.setText(maleCount);
                    femaleValueLabel.setText(femaleCount);
                    toolTip.animate().alpha(1).setDuration(200);
                }
            });
            // A tap on the chart outside a bar fades the custom tooltip out over 100 ms; onCreate
            // starts it at alpha 0.
            barChart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toolTip.animate().alpha(0).setDuration(100);
                }
            });
            updateBarChart();
            // Names are added in sessions order, so a name's position in sessionNames equals its
            // index in sessions, which onContextItemSelected relies on.
            for (int i=0;i<sessions.size();i++) {
                sessionNames.add(sessions.get(i).getName());
            }
            // The click listener opens the context menu directly, so a normal tap shows the
            // session list as well as a long press.
            registerForContextMenu(sessionButton);
            sessionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openContextMenu(sessionButton);
                }
            });
            // The live session strip is shown only when liveAndTraffic holds a non-empty list of
            // live sessions; after a bind from the List<TrafficEntry> event without a prior
            // LiveAndTraffic, it is hidden.
            if (liveAndTraffic != null && liveAndTraffic.getLiveSessions() != null && liveAndTraffic.getLiveSessions().size() > 0) {
                ViewUtils.show(sessionsList);
                sessionsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                SessionAdapter adapter = new SessionAdapter(this, liveAndTraffic.getLiveSessions());
                sessionsList.setAdapter(adapter);
            }
            else {
                ViewUtils.hide(sessionsList);
            }
        }
        catch (Exception error) {
            Logger.logError(error.getLocalizedMessage());
        }
    }

    /**
     * Titles for the context menu, kept in sessions order.
     */
    List<String> sessionNames = new ArrayList<>();
    /**
     * Rebuilds the bar chart from scratch for sessions[selectedIndex] and sets the session button
     * and sort hint to match.
     */
    private void updateBarChart() {
        try {
            String sessionName = sessions.get(selectedIndex).getName();
            // These three names stand for the overall view, so the button shows "SORT" with a
            // prompt; any other name is shown on the button as the active sort.
            if (sessionName.equals("Total") || sessionName.equals("Over All") || sessionName.equals("Reset")) {
                sessionButton.setText("SORT");
                sortInfoLabel.setText("Click Sort to Check Live Gym Traffic at different parts of the day");
            }
            else {
                sessionButton.setText(sessionName);
                sortInfoLabel.setText("Traffic statistics are sorted by");
            }
            com.db.chart.model.BarSet set = new com.db.chart.model.BarSet();
            List<TrafficEntry.SessionItem> sessionItems = sessions.get(selectedIndex).getItems();
            for (int i=0;i<sessionItems.size();i++) {
                // Each item's value string goes through Float.parseFloat; a non-numeric value
                // throws and jumps to the catch before the clear below, so the chart keeps its
                // previous bars.
                com.db.chart.model.Bar bar = new com.db.chart.model.Bar(sessionItems.get(i).getLabel(),Float.parseFloat(sessionItems.get(i).getValue()));
                // Only the first five bars get a color here, chosen by position; the sixth bar and
                // later ones get no setColor call.
                switch (i) {
                    case 0:
                        bar.setColor(Color.parseColor("#77c63d"));
                        break;
                    case 1:
                        bar.setColor(Color.parseColor("#27ae60"));
                        break;
                    case 2:
                        bar.setColor(Color.parseColor("#47bac1"));
                        break;
                    case 3:
                        bar.setColor(Color.parseColor("#16a085"));
                        break;
                    case 4:
                        bar.setColor(Color.parseColor("#3498db"));
                        break;
                }
                set.addBar(bar);
            }
            // Existing data is cleared first so the chart holds only the new set, not one set per
            // selection.
            barChart.getData().clear();
            barChart.addData(set);
            // Y labels are turned off before the set is animated in.
            barChart.setYLabels(com.db.chart.view.AxisController.LabelPosition.NONE).show(new com.db.chart.view.animation.Animation().setEndAction(delayedNoOp));
        }
        catch (Exception error) {
            Logger.logError(error.getLocalizedMessage());
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem _item) {
        boolean result = false;
        String sessionName = (String) _item.getTitle();
        // indexOf compares with equals and returns the first match, so if two sessions share a
        // name, the earlier one is picked.
        int index = Arrays.asList(sessionNames.toArray()).indexOf(sessionName);
        if (index != -1 && selectedIndex != index) {
            selectedIndex = (index == -1) ? 0 : index;
            updateBarChart();
            result = true;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen capture is blocked only while AppApplication.blockScreenCapture is true.
        if (AppApplication.blockScreenCapture)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_fctraffic);
        sessionsList = (RecyclerView) findViewById(R.id.sessionsRV);
        filterLayout = (LinearLayout) findViewById(R.id.sessionFilterLayout);
        sortInfoLabel = (TextView) findViewById(R.id.sessionSortInfoL);
        sessionButton = (Button) findViewById(R.id.sessionTxt);
        totalCountLabel = (TextView) findViewById(R.id.totalCountL);
        totalCount = (TextView) findViewById(R.id.totalCount);
        mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
        navBar = (LinearLayout) findViewById(R.id.navBarLayout);
        backButton = (ImageButton) findViewById(R.id.backBtn);
        dataLayout = (NestedScrollView) findViewById(R.id.dataLayout);
        barChart = (HorizontalBarChartView) findViewById(R.id.horizontalBarChart);
        lastWeekHeader = (TextView) findViewById(R.id.lastWeekHeader);
        trafficInfoText = (TextView) findViewById(R.id.trafficInfo);
        femalesCountText = (TextView) findViewById(R.id.txtFemalesCount);
        malesCountText = (TextView) findViewById(R.id.txtMalesCount);
        lineChart = (LineChartView) findViewById(R.id.chart);
        toolTip = (LinearLayout) findViewById(R.id.toolTip);
        femaleValueLabel = (TextView) findViewById(R.id.femaleValue);
        maleValueLabel = (TextView) findViewById(R.id.maleValue);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Gson gson = new Gson();
        // chartData is parsed before the load starts, because bindData reads it as soon as the
        // success event arrives.
        chartData = gson.fromJson(getIntent().getStringExtra("data"),TrafficData.class);
        ViewUtils.applyTitleStyle(this, malesCountText, femalesCountText, lastWeekHeader, totalCount);
        ViewUtils.applyLabelStyle(this,trafficInfoText, totalCountLabel);
        ViewUtils.applyTextStyle(this, sortInfoLabel);
        // The load result arrives later as an EventBus event, and the progress shown here stays up
        // until a success or error handler hides it.
        FitnessCenterViewModel viewModel = new FitnessCenterViewModel(this);
        viewModel.loadTrafficData();
        ViewUtils.showProgress(this);
        // Duration 0 hides the custom tooltip at once, so it first appears only when a bar is
        // tapped.
        toolTip.animate().alpha(0).setDuration(0);
    }

    @Override
    public void onCreateContextMenu(ContextMenu _menu, View _view, ContextMenu.ContextMenuInfo _menuInfo) {
        super.onCreateContextMenu(_menu, _view, _menuInfo);
        _menu.setHeaderTitle("Select Session");
        for (int i=0;i<sessionNames.size();i++) {
            _menu.add(0, i, 0, sessionNames.get(i));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader is hidden here so that progress shown in onCreate does not outlive the
        // activity if no event came back.
        ViewUtils.hideLoader(this);
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent _event) {
        // Only errors tagged with this class's name are handled, so failures posted for other
        // screens are ignored.
        if (_event.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader(this);
            ViewUtils.showSnackbar(mainContainer, "Failed to load data", Snackbar.LENGTH_LONG);
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The subscriber is registered in onStart and unregistered in onStop, so events posted
        // while the activity is stopped are not delivered to it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onSuccessEvent(LiveAndTraffic _event) {
        ViewUtils.hideLoader(this);
        liveAndTraffic = _event;
        sessions = _event.getTraffic();
        bindData();
    }
    @Subscribe
    public void onSuccessEvent(List<TrafficEntry> _objects) {
        ViewUtils.hideLoader(this);
        try {
            if (_objects.size() <= 0) {
                return;
            }
            TrafficEntry data = _objects.get(0);
        }
        catch (Exception ex) {
            Logger.logError(ex.getLocalizedMessage());
            return;
        }
        sessions = _objects;
        bindData();
    }

    /**
     * Feeds the horizontal live session strip, one row per CategoryCount, showing its title and
     * count.
     */
    public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionViewHolder> {

        List<CategoryCount> items;
        Context context;

        public SessionAdapter(Context _context, List<CategoryCount> _items) {
            items = _items;
            context = _context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class SessionViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout containerLayout;
            private TextView titleText;
            private TextView countText;
            public SessionViewHolder(View _itemView) {
                super(_itemView);
                titleText = (TextView) _itemView.findViewById(R.id.title);
                countText = (TextView) _itemView.findViewById(R.id.count);
                containerLayout = (LinearLayout) _itemView.findViewById(R.id.container);
                ViewUtils.applyTitleStyle(context, countText);
                ViewUtils.applyTextStyle(context, titleText);
            }
        }
        @Override
        public SessionViewHolder onCreateViewHolder(ViewGroup _parent, int _viewType) {
            return createSessionViewHolder(_parent, _viewType);
        }
        @Override
        public void onBindViewHolder(SessionViewHolder _holder, int _position) {
            bindItem(_holder, _position);
        }
        public void bindItem(SessionViewHolder _holder, int _position) {
            try {
                // A failure while setting text is logged, and the recycled row keeps whatever text
                // it showed before.
                _holder.titleText.setText(items.get(_position).getTitle());
                _holder.countText.setText(items.get(_position).getCount());
            }
            catch (Exception error) {
                Logger.logError(error.getLocalizedMessage());
            }
        }
        public SessionViewHolder createSessionViewHolder(ViewGroup _parent, int _viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View viewItem = LayoutInflater.from(_parent.getContext())
                    .inflate(R.layout.session_count_list_item, _parent, false);
            return new SessionViewHolder(viewItem);
        }
    }

    private Runnable delayedNoOp = new Runnable() {
        public void run() {
            Handler delay = new Handler();
            delay.postDelayed(new Runnable() {
                public void run() {}
            }, 500);
        }
    };
}
