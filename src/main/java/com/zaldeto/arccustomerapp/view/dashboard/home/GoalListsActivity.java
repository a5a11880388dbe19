/*
 * Lists the customer's goal history page by page and lets them add a goal through a picker or
 * delete one by swiping. Every request goes through runAction, which picks a HomeService call from
 * the action string. Results come back over EventBus. GoalHistory pages are appended to goals,
 * GoalsResponse opens GoalPickerFragment, and ApiResponse, which follows an add or delete, clears
 * the list and reloads page 1. The fields action, newGoalId, pageNumber and recordId hold the
 * parameters of the last request, and onResume always starts again from page 1.
 */
package com.zaldeto.arccustomerapp.view.dashboard.home;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model.GoalHistory;
import com.zaldeto.arccustomerapp.api.model.GoalsResponse;
import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.ItemSwipeHelper;
import com.zaldeto.arccustomerapp.utils.ItemSwipeListener;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.general.GoalPickerFragment;
import com.zaldeto.arccustomerapp.view.dashboard.home.banner.GoalListAdapter;
import com.zaldeto.arccustomerapp.viewModel.home.secondary.HomeService;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class GoalListsActivity extends AppCompatActivity implements View.OnClickListener, GoalPickerFragment.GoalListener {
    private ImageButton backButton;
    private RelativeLayout mainContainer;

    private LinearLayout goalLayout;
    private LinearLayout currentGoalLayout;

    private TextView goalLabel;
    private TextView currentGoalLabel;

    private RecyclerView goalList;


    private TextView errorLabel;

    private FloatingActionButton addGoalFab;

    Intent intent = null;

    /**
     * Holds "add", "show" or "delete", compared case-insensitively in runAction; any other value,
     * such as the empty string the FAB sets, loads the goal options.
     */
    String action = "";
    String newGoalId = "";
    String recordId = "";
    /**
     * One-based; reset to 1 by onResume, a swipe delete and ApiResponse, and increased by one for
     * each further page requested on scroll.
     */
    int pageNumber = 1;
    /**
     * Taken from the total count of the latest non-empty page and compared with the adapter's item
     * count to decide whether more pages exist.
     */
    int totalItems;
    // Set while a further page is on its way, so scrolling at the bottom asks for it only once.
    boolean loadingPage;

    /**
     * Shared by reference with goalAdapter, so adding to or clearing this list and then calling
     * notifyDataSetChanged updates the rows.
     */
    ArrayList<GoalHistory.GoalRecord> goals;

    GoalListAdapter goalAdapter;

    LinearLayoutManager layoutManager;

    ItemSwipeHelper swipeCallback;

    /**
     * An empty page 1 shows "No data found." and hides the list, while an empty later page changes
     * nothing. A non-empty page is appended, and the label shows the first goal of the whole list,
     * not of the new page.
     */
    private void showGoals(GoalHistory goalHistory) {
        try {
            if (goalHistory.getCustomerGoalList().size() == 0) {
                if (pageNumber == 1) {
                    errorLabel.setVisibility(View.VISIBLE);
                    errorLabel.setText("No data found.");
                    goalLabel.setText("--");
                    goalList.setVisibility(View.GONE);
                }
            } else {
                goalList.setVisibility(View.VISIBLE);
                // The total is parsed before the loop, so a non-numeric total throws into the
                // catch and none of the page's items are added.
                totalItems = Integer.parseInt(goalHistory.getTotalCount());
                for (int i=0;i<goalHistory.getCustomerGoalList().size();i++) {
                    goals.add(goalHistory.getCustomerGoalList().get(i));
                }
                if (goals.size() !=0) {
                    goalLabel.setText(goals.get(0).getGoalName());
                } else {
                    goalLabel.setText("--");
                }
                goalAdapter.notifyDataSetChanged();
            }
        }
        catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }
    /**
     * Clears the error label and shows progress before dispatching. "add" uses goalId, "show" uses
     * pageNumber and "delete" uses recordId; the other two parameters are ignored for each action.
     */
    private void runAction(String _action, String goalId, int pageNumber, String recordId) {
        try {
            errorLabel.setVisibility(View.GONE);
            ViewUtils.showProgress(this, true);
            HomeService goalService = new HomeService(this);
            if (_action.equalsIgnoreCase("add")) {
                goalService.addGoal(goalId);
            } else if (_action.equalsIgnoreCase("show")) {
                goalService.loadGoalList(pageNumber);
            }
            else if (_action.equalsIgnoreCase("delete")) {
                goalService.deleteGoal(recordId);
            }
            else {
                goalService.loadGoalLists();
            }
        }
        catch (Exception error) {
            Logger.logError(error.getLocalizedMessage());
        }
    }
    private void applyFonts() {
        ViewUtils.applyLabelStyle(this, currentGoalLabel);
        ViewUtils.applyTitleStyle(this, goalLabel);
    }

    @Override
    public void onGoalSelected(String goalId) {
        action = "add";
        this.newGoalId = goalId;
        runAction(action,newGoalId,pageNumber,recordId);
    }

    @Override
    public void onClick(View _view) {
        switch (_view.getId()) {
            case R.id.backBtn:
                finish();
                break;

            // With an empty action, runAction loads the goal options, and their response opens the
            // picker.
            case R.id.fabAddGoal:
                action="";
                runAction(action,newGoalId,pageNumber,recordId);
                break;

            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppApplication.blockScreenCapture)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_goal_lists);
        try {

            mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
            backButton = (ImageButton) findViewById(R.id.backBtn);
            goalLayout = (LinearLayout) findViewById(R.id.linearGoal);
            currentGoalLayout = (LinearLayout) findViewById(R.id.linearCurrentGoal);

            goalLabel = (TextView) findViewById(R.id.GoalL);
            currentGoalLabel = (TextView) findViewById(R.id.currentGoalL);
            goalList = (RecyclerView) findViewById(R.id.recyclerGoalList);
            errorLabel = (TextView) findViewById(R.id.errorL);
            addGoalFab = (FloatingActionButton) findViewById(R.id.fabAddGoal);
            backButton.setOnClickListener(this);
            addGoalFab.setOnClickListener(this);
            intent = getIntent();
            applyFonts();
            goals = new ArrayList<>();
            goalAdapter = new GoalListAdapter(this, goals);
            goalList.setAdapter(goalAdapter);
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            goalList.setLayoutManager(layoutManager);
            // setHasFixedSize tells the RecyclerView that changes to its content do not change its
            // own size.
            goalList.setHasFixedSize(true);

            goalList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // load the next page once the end of the list is reached
                    if (goals.size() != 0) {
                        if (!recyclerView.canScrollVertically(1)) {
                            // Another page is requested only when the list is at its bottom, the
                            // adapter count is below totalItems and no page is on its way. For
                            // example, with 10 of 25 shown, the next page is requested.
                            if (recyclerView.getAdapter().getItemCount() < totalItems && !loadingPage) {
                                loadingPage = true;
                                pageNumber++;
                                action = "show";
                                runAction(action, newGoalId, pageNumber, recordId);
                            }
                        }
                    }
                }
            });


            //---- Swipe Action--->
            swipeCallback = new ItemSwipeHelper(new ItemSwipeListener() {
                @Override
                public void onSwiped(int position) {
                    // The swiped row is not removed here. The delete request's ApiResponse clears
                    // goals and reloads page 1, and pageNumber is reset so a retry of a follow-up
                    // load starts at the first page.
                    action = "delete";
                    pageNumber = 1;
                    recordId = goals.get(position).getRecordId();
                    runAction(action, newGoalId, pageNumber, recordId);
                }
            });

            // ItemTouchHelper drives swipe detection with swipeCallback, and the decoration below
            // calls swipeCallback.draw after the rows, so its drawing sits on top of them.
            android.support.v7.widget.helper.ItemTouchHelper touchHelper = new android.support.v7.widget.helper.ItemTouchHelper(swipeCallback);
            touchHelper.attachToRecyclerView(goalList);

            goalList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    swipeCallback.draw(c);
                }
            });

        }
        catch (Exception error) {
            Logger.logError(error.getLocalizedMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtils.hideLoader(this);
    }
    @Subscribe
    public void onErrorEvent(ErrorEvent _event) {
        if (_event.getTag().equals(getClass().getName())) {
            // The flag is cleared so that a failed page can be requested again by scrolling to the
            // bottom.
            loadingPage = false;
            ViewUtils.hideLoader(this);
            ViewUtils.showSnackbar(mainContainer, "Unable to load data", Snackbar.LENGTH_LONG, "RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry repeats the last request, because action, pageNumber, newGoalId and
                    // recordId still hold its parameters.
                    runAction(action,newGoalId,pageNumber,recordId);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        goals.clear();
        goalAdapter.notifyDataSetChanged();
        action = "show";
        pageNumber = 1;
        runAction(action,newGoalId,pageNumber,recordId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onSuccessEvent(GoalHistory _event) {
        // Clearing the flag before appending lets the next bottom scroll request a further page.
        loadingPage = false;
        ViewUtils.hideLoader(this);
        try {
            showGoals(_event);
        }
        catch (Exception ex) {
            Logger.logError(ex.getLocalizedMessage());
        }
    }
    @Subscribe
    public void onSuccessEvent(GoalsResponse goalOptions) {
        ViewUtils.hideLoader(this);
        try {
            if (goalOptions.getGoalList().size() != 0) {
                GoalPickerFragment.newInstance(goalOptions.getGoalList()).show(getSupportFragmentManager(), "");
            }
        }
        catch (Exception ex) {
            Logger.logError(ex.getLocalizedMessage());
        }
    }
    @Subscribe
    public void onSuccessEvent(ApiResponse _event) {
        ViewUtils.hideLoader(this);
        try {
            action = "show";
            pageNumber = 1;
            goals.clear();
            goalAdapter.notifyDataSetChanged();
            runAction(action,newGoalId,pageNumber,recordId);
        }
        catch (Exception ex) {
            Logger.logError(ex.getLocalizedMessage());
        }
    }
    @Subscribe
    public void onSuccessEvent(List<Object> _objects) {
        ViewUtils.hideLoader(this);
    }
}
