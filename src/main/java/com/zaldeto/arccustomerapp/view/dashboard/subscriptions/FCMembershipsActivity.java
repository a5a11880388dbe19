/*
 * Fetches the membership plans for the "categoryId" and "trainerId" extras and builds one row per
 * plan inside plansLayout. Tapping a row requests that plan's details by its id; they come back as
 * a PlanDetails event and are shown in an alert titled with the plan name. Both requests go
 * through the same FitnessCenterViewModel and show a progress that the matching event or a tagged
 * error hides. All results arrive over the event bus, which this screen joins only between onStart
 * and onStop.
 */
package com.zaldeto.arccustomerapp.view.dashboard.subscriptions;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.subscription.model.MembershipPlan;
import com.zaldeto.arccustomerapp.subscription.model.MembershipPlansResponse;
import com.zaldeto.arccustomerapp.subscription.model.PlanDetails;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.service.FitnessCenterViewModel;
import com.yourdeadlift.creatorgymnasium.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The membership plans of category "categoryId", for trainer "trainerId" when one is given. A plan
 * shows its details; no payment is started from here.
 */
public class FCMembershipsActivity extends AppCompatActivity {

    private LinearLayout mainContainer, plansLayout;
    private TextView emptyText;
    /**
     * Kept so that row clicks reuse this instance for the detail request.
     */
    private FitnessCenterViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcmemberships);
        mainContainer = findViewById(R.id.mainContainer);
        plansLayout = findViewById(R.id.plansLayout);
        emptyText = findViewById(R.id.emptyText);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewModel = new FitnessCenterViewModel(this);
        ViewUtils.showProgress(this);
        // An absent "trainerId" extra is passed on as null, because getStringExtra returns null
        // for a missing key.
        viewModel.getFCMemberShips(getIntent().getStringExtra("categoryId"), getIntent().getStringExtra("trainerId"));
    }

    @Subscribe
    public void onPlansReceived(MembershipPlansResponse response) {
        ViewUtils.hideLoader(this);
        // A null or empty plan list shows the empty text and builds no rows.
        if (response.getMembershipPlans() == null || response.getMembershipPlans().isEmpty()) {
            ViewUtils.show(emptyText);
            return;
        }
        // Rows are appended without clearing plansLayout first, so each plans response adds its
        // rows after any already shown.
        for (final MembershipPlan plan : response.getMembershipPlans()) {
            View row = getLayoutInflater().inflate(R.layout.subscription_list_item, plansLayout, false);
            ((TextView) row.findViewById(R.id.txtTitle)).setText(plan.getPlanName());
            ((TextView) row.findViewById(R.id.txtSubtitle)).setText(plan.getPlanPeriodLength() + " " + plan.getPlanPeriodUnits());
            ((TextView) row.findViewById(R.id.txtInfo)).setText(plan.getTotalPrice());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.showProgress(FCMembershipsActivity.this);
                    // plan is final so the listener can capture it, and each row requests its own
                    // plan's id.
                    viewModel.getCustomerSubscriptionDetail(plan.getMembershipPlanId());
                }
            });
            plansLayout.addView(row);
        }
    }

    @Subscribe
    public void onPlanDetails(PlanDetails details) {
        ViewUtils.hideLoader(this);
        // The alert body is category and period, then the description, then the terms, separated
        // by blank lines; the plan name is the title.
        ViewUtils.showAlert(this, details.getCategory() + " - " + details.getPlanPeriodLength() + " " + details.getPlanPeriodUnits()
                + "\n\n" + details.getPlanDescription() + "\n\n" + details.getTermsAndCondition(), details.getPlanName());
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        if (event.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader(this);
            // Errors carrying this class's tag show a fixed message instead of the event's own
            // message.
            ViewUtils.showSnackbar(mainContainer, "Failed to load data", Snackbar.LENGTH_LONG);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so plans and details are delivered only to a
        // started screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
