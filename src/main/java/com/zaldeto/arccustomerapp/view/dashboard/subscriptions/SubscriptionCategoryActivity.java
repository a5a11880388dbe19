/*
 * Lists the fitness center's service categories and opens the membership plans of the category
 * tapped. onCreate shows the loader and asks FitnessCenterViewModel for the categories, with an
 * empty trainer id and an empty category id. The reply comes back on EventBus to
 * onCategoriesReceived, or a failure comes to onErrorEvent, and either one hides the loader. The
 * screen is registered only between onStart and onStop, so replies posted while it is stopped
 * never reach these handlers.
 */
package com.zaldeto.arccustomerapp.view.dashboard.subscriptions;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.subscription.model.WorkoutCategory;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.workout.adapter.FitnessCategoryAdapter;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.service.FitnessCenterViewModel;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fitness center's service categories; a category opens its membership plans.
 */
public class SubscriptionCategoryActivity extends AppCompatActivity implements FitnessCategoryAdapter.CategoryClickListener {

    private LinearLayout mainContainer;
    private RecyclerView recyclerView;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_category);
        mainContainer = findViewById(R.id.mainContainer);
        recyclerView = findViewById(R.id.recyclerView);
        emptyText = findViewById(R.id.emptyText);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        ViewUtils.showProgress(this);
        // The one-argument constructor tags failures with this activity's class name, which is the
        // value onErrorEvent compares against.
        new FitnessCenterViewModel(this).getFCMemberShipsCategory("", "");
    }

    @Subscribe
    public void onCategoriesReceived(List<WorkoutCategory> categories) {
        // Every List posted on EventBus reaches this handler, so lists of other element types,
        // meant for other screens, are dropped here and the loader is left as it is.
        if (!ViewUtils.isListOf(categories, WorkoutCategory.class)) {
            return;
        }
        ViewUtils.hideLoader(this);
        if (categories.isEmpty()) {
            ViewUtils.show(emptyText);
        } else {
            // This activity is passed in as the click listener, so a tapped category comes back
            // through onItemClick.
            recyclerView.setAdapter(new FitnessCategoryAdapter(categories, this, false, 0, this));
        }
    }

    @Override
    public void onItemClick(String categoryTitle, String categoryID) {
        Intent intent = new Intent(this, FCMembershipsActivity.class);
        // FCMembershipsActivity receives the tapped category's id and an empty trainer id,
        // matching the empty trainer id sent in onCreate.
        intent.putExtra("categoryId", categoryID);
        intent.putExtra("trainerId", "");
        startActivity(intent);
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        // Only failures of this screen's own request are handled; errors tagged for other screens
        // are ignored.
        if (event.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader(this);
            ViewUtils.showSnackbar(mainContainer, "Failed to load data", Snackbar.LENGTH_LONG);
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
}
