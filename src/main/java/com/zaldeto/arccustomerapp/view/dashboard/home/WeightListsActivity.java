/*
 * Screen that lists the user's weight measurements page by page, shows the first listed weight and
 * a line chart of weight history, adds entries through AddWeightDialog and deletes them when a row
 * is swiped. Every list request goes through performAction to HomeService. Replies come back as
 * events on the default EventBus while the activity is started: MeasurementList appends a page,
 * WeightGraph redraws the chart, Placeholder and ApiResponse restart the list from page 1 and
 * reload the chart, and an ErrorEvent carrying this class's tag offers a retry. The fields action,
 * page and weightId hold the last request so that retry can repeat it, while loadingPage and
 * totalCount guard paging on scroll.
 */
package com.zaldeto.arccustomerapp.view.dashboard.home;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model.MeasurementList;
import com.zaldeto.arccustomerapp.api.model.Placeholder;
import com.zaldeto.arccustomerapp.api.model.WeightGraph;
import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.ItemSwipeHelper;
import com.zaldeto.arccustomerapp.utils.ItemSwipeListener;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.general.AddWeightDialog;
import com.zaldeto.arccustomerapp.view.dashboard.home.banner.WeightListAdapter;
import com.zaldeto.arccustomerapp.viewModel.home.secondary.HomeService;
import com.db.chart.view.LineChartView;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WeightListsActivity extends AppCompatActivity implements View.OnClickListener, AddWeightDialog.WeightListener {


    private RelativeLayout mainContainer, graphContainer;
    private ImageButton backButton;
    private LineChartView chart;
    private TextView weightLabel, weightUnitLabel, currentWeightLabel, errorLabel;
    private FloatingActionButton addWeightButton;
    private RecyclerView weightList;


    ItemSwipeHelper swipeHelper;
    Intent intent = null;
    /**
     * Names the last request, which is "show", "add" or "delete". The RETRY button in onErrorEvent
     * replays it.
     */
    String action = "";
    String fromDate = "";
    String toDate = "";
    String weightId = "";
    /**
     * Backing list shared with the adapter. It is cleared and refilled here, and the adapter is
     * notified after each change.
     */
    ArrayList<MeasurementList.Measurement> weights;
    WeightListAdapter weightAdapter;

    AddWeightDialog addWeightDialog;
    LinearLayoutManager layoutManager;

    /**
     * Parsed from each page's reply and used to stop paging once the adapter holds that many rows.
     */
    int totalCount;
    /**
     * Page numbers start at 1. The page returns to 1 on resume, on delete and on each success
     * event that triggers a reload.
     */
    int page = 1;
    // Set while a further page is on its way, so scrolling at the bottom asks for it only once.
    boolean loadingPage;

    // End action for the chart animation
    private final Runnable delayedRunnable = new Runnable() {
        @Override
        public void run() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                }
            }, 500);

        }
    };

    /**
     * Appends one page of measurements to weights and refreshes the adapter. An empty reply on
     * page 1 shows the "No data found." state and hides the list, while an empty later page
     * changes nothing.
     */
    private void showWeights(MeasurementList result) {


        try {

            if (result.getClientMeasurements().size() != 0) {
                weightList.setVisibility(View.VISIBLE);
                // The count arrives as a string, so "25" gives totalCount 25. A non-numeric value
                // throws here, before any row is added, and the catch below only logs it.
                totalCount = Integer.parseInt(result.getTotalCount());
                for (int i = 0; i < result.getClientMeasurements().size(); i++) {
                    weights.add(result.getClientMeasurements().get(i));
                }


                if (weights.size() > 0) {

                    // Shows the first row held. The list is cleared before each page-1 load, so
                    // later pages never change this label.
                    weightLabel.setText(weights.get(0).getWeightKg());
                    weightUnitLabel.setText("Kg");

                } else {
                    weightLabel.setText("--");
                    weightUnitLabel.setText("");
                }


                weightAdapter.notifyDataSetChanged();
            } else {

                if (page == 1) {
                    errorLabel.setVisibility(View.VISIBLE);
                    errorLabel.setText("No data found.");
                    weightLabel.setText("--");
                    weightUnitLabel.setText("");
                    weightList.setVisibility(View.GONE);

                }
            }
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Clearing before the page-1 request keeps rows from being listed twice. Because onResume
        // also runs after onCreate, the first list load comes from here, while onCreate only loads
        // the chart.
        weights.clear();
        weightAdapter.notifyDataSetChanged();
        action = "show";
        page = 1;
        performAction(action, fromDate, toDate, page, weightId);


    }

    /**
     * Matching is case-insensitive. weight and date are used only by "add", page only by "show",
     * and weightId only by "delete". Any other action sends nothing but still sets the loading
     * state.
     */
    private void performAction(String action, String weight, String date, int page, String weightId) {


        try {


            // Each request hides the error label and shows a progress loader. The matching success
            // or error event hides the loader again.
            errorLabel.setVisibility(View.GONE);
            ViewUtils.showProgress(this, true);
            HomeService service = new HomeService(this);

            if (action.equalsIgnoreCase("add")) {


                // Only weight and date carry values, and every further argument is sent as an
                // empty string.
                service.addWeight(weight, date, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");

            } else if (action.equalsIgnoreCase("show")) {

                service.loadWeightList(page);

            } else if (action.equalsIgnoreCase("delete")) {


                service.deleteWeight(weightId);

            }


        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }


    private void loadWeightData() {

        // The chart data comes back separately, as a WeightGraph event.
        new HomeService(WeightListsActivity.this).loadWeightGraphList();
    }


    private void setupLabels() {

        ViewUtils.applyTextStyle(WeightListsActivity.this, currentWeightLabel);
        ViewUtils.applyTextStyle(WeightListsActivity.this, weightLabel, weightUnitLabel);


    }

    /**
     * AddWeightDialog calls this with the entered weight and date. The list reload that follows is
     * driven by the success event.
     */
    @Override
    public void addWeight(String weight, String date) {
        action = "add";
        performAction(action, weight, date, page, weightId);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.backBtn: {

                finish();
                break;
            }


            case R.id.fabAddWeight: {


                // A new dialog is created on each tap, and it reports back through addWeight.
                addWeightDialog = AddWeightDialog.newInstance();
                addWeightDialog.show(getSupportFragmentManager(), "");
                break;
            }

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_lists);
        try {

            mainContainer = findViewById(R.id.mainContainer);
            backButton = findViewById(R.id.backBtn);
            graphContainer = findViewById(R.id.relativeGraph);
            chart = findViewById(R.id.chart);
            weightLabel = findViewById(R.id.weightL);
            weightUnitLabel = findViewById(R.id.weightUnitL);
            currentWeightLabel = findViewById(R.id.currentWeightL);
            weightList = findViewById(R.id.recyclerWeightList);
            errorLabel = findViewById(R.id.errorL);
            addWeightButton = findViewById(R.id.fabAddWeight);


            backButton.setOnClickListener(WeightListsActivity.this);
            addWeightButton.setOnClickListener(WeightListsActivity.this);


            intent = getIntent();
            setupLabels();
            weights = new ArrayList<>();
            weightAdapter = new WeightListAdapter(WeightListsActivity.this, weights);
            weightList.setAdapter(weightAdapter);

            layoutManager = new LinearLayoutManager(WeightListsActivity.this, LinearLayoutManager.VERTICAL, false);
            weightList.setLayoutManager(layoutManager);
            weightList.setHasFixedSize(true);


            weightList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);


                    // At the bottom of a non-empty list, page + 1 is requested unless the adapter
                    // holds totalCount rows or the next page is still on its way. Example:
                    // totalCount 25 with 10 rows shown requests page 2.
                    if (weights.size() != 0) {
                        if (!recyclerView.canScrollVertically(1)) {

                            if (recyclerView.getAdapter().getItemCount() >= totalCount || loadingPage) {

                                // Every entry has already been loaded, or the next page is on its way

                            } else {

                                // loadingPage is set before the request and cleared in the
                                // MeasurementList or ErrorEvent handler. The page number is raised
                                // first, so a failed page is retried with the same number.
                                loadingPage = true;
                                page++;
                                action = "show";
                                performAction(action, fromDate, toDate, page, weightId);
                            }


                        }
                    }

                }
            });


            swipeHelper = new ItemSwipeHelper(new ItemSwipeListener() {
                @Override
                public void onSwiped(int position) {

                    // The page returns to 1 because the success event after the delete reloads
                    // from page 1. weightId comes from the swiped row, whose position in weights
                    // matches the adapter's.
                    action = "delete";
                    page = 1;
                    weightId = weights.get(position).getMeasurementId();
                    performAction(action, fromDate, toDate, page, weightId);

                }
            });


            // ItemTouchHelper passes swipes to swipeHelper. The decoration calls swipeHelper.draw
            // over the rows on each redraw, so the swipe drawing appears on top.
            android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(swipeHelper);
            itemTouchHelper.attachToRecyclerView(weightList);
            weightList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    swipeHelper.draw(c);
                }
            });


            loadWeightData();


        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loader that is still showing from a request that got no reply while the
        // activity was started.
        ViewUtils.hideLoader(this);
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {


        // Only errors tagged with this class's name are handled here. Errors with any other tag
        // leave the loader and the paging state untouched.
        if (event.getTag().equals(getClass().getName())) {

            // Clearing loadingPage lets a later scroll ask for the page again. RETRY repeats the
            // last action with the current page and weightId.
            loadingPage = false;
            ViewUtils.hideLoader(WeightListsActivity.this);
            ViewUtils.showSnackbar(mainContainer, "Unable to load data", Snackbar.LENGTH_LONG, "RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    performAction(action, fromDate, toDate, page, weightId);

                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);


    }

    /**
     * A Placeholder reply restarts the list: the rows are cleared, page 1 is requested and the
     * chart is reloaded.
     */
    @Subscribe
    public void onSuccessEvent(Placeholder placeholder) {
        ViewUtils.hideLoader(this);

        try {


            action = "show";
            page = 1;
            weights.clear();
            weightAdapter.notifyDataSetChanged();
            performAction(action, fromDate, toDate, page, weightId);
            loadWeightData();


        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }

    }


    /**
     * Builds one point per graph entry and swaps the new line into the chart. An empty graph
     * clears the chart instead.
     */
    @Subscribe
    public void onSuccessEvent(WeightGraph result) {


        try {


            if (result.getWeightGraph().size() != 0) {


                float[] values = new float[result.getWeightGraph().size()];
                String[] labels = new String[result.getWeightGraph().size()];

                for (int v = 0; v < result.getWeightGraph().size(); v++) {

                    // intValue drops the fraction, so 72.8 kg is plotted as 72. The labels are
                    // empty strings, so no x-axis text is drawn.
                    values[v] = result.getWeightGraph().get(v).getWeightKg().intValue();
                    labels[v] = "";
                    Logger.info("Data " + values[v]);


                }

                com.db.chart.model.LineSet data = new com.db.chart.model.LineSet(labels, values);
                data.setColor(Color.parseColor("#FFFFFF")).setThickness(3f);
                Logger.info("Data " + values.length + " " + data.getEntries());
                // The old data is cleared and the chart reset before the new line is added, so
                // repeated loads replace the line instead of stacking a second one.
                if (chart.getData() != null) {
                    chart.getData().clear();
                    chart.reset();
                }

                chart.clearAnimation();
                chart.addData(data);
                chart.show(new com.db.chart.view.animation.Animation().setEndAction(delayedRunnable));
            } else {
                ViewUtils.clearChart(chart);
            }
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }


    }


    @Subscribe
    public void onSuccessEvent(MeasurementList result) {

        // loadingPage is cleared before showWeights runs, so scrolling can request again even when
        // a page fails to parse.
        loadingPage = false;
        ViewUtils.hideLoader(WeightListsActivity.this);


        try {


            showWeights(result);


        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }

    }


    /**
     * Replies of this type only close the loader and trigger no reload.
     */
    @Subscribe
    public void onSuccessEvent(List<Object> placeholder) {

        ViewUtils.hideLoader(WeightListsActivity.this);

    }


    /**
     * Handled the same way as Placeholder: the rows are cleared, page 1 is requested and the chart
     * is reloaded.
     */
    @Subscribe
    public void onSuccessEvent(ApiResponse result) {

        ViewUtils.hideLoader(WeightListsActivity.this);

        try {


            action = "show";
            page = 1;
            weights.clear();
            weightAdapter.notifyDataSetChanged();
            performAction(action, fromDate, toDate, page, weightId);
            loadWeightData();


        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }

    }


}
