/*
 * Shows each of the member's subscriptions as an inflated row in a vertical layout. onCreate shows
 * the loader and requests the subscriptions of the stored customer id. onSubscriptionsReceived
 * builds one row per item with the plan name, the category and period, and the status with an
 * optional end date. onErrorEvent hides the loader and shows a snackbar. Both handlers run only
 * while the screen is started, between the EventBus register in onStart and the unregister in
 * onStop.
 */
package com.zaldeto.arccustomerapp.view.dashboard.subscriptions;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.subscription.model.SubscriptionDetails;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.service.FitnessCenterViewModel;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The member's subscriptions, opened from My Account ("from" = "Settings") or by a subscription
 * QR code.
 */
public class UserSubscriptionsActivity extends AppCompatActivity {

    private LinearLayout mainContainer, subscriptionsLayout;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_subscriptions);
        mainContainer = findViewById(R.id.mainContainer);
        subscriptionsLayout = findViewById(R.id.subscriptionsLayout);
        emptyText = findViewById(R.id.emptyText);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewUtils.showProgress(this);
        new FitnessCenterViewModel(this).getCustomerSubscriptions();
    }

    @Subscribe
    public void onSubscriptionsReceived(List<SubscriptionDetails> subscriptions) {
        // Lists of other element types, posted for other screens, also reach this List handler;
        // they are skipped without touching the loader.
        if (!ViewUtils.isListOf(subscriptions, SubscriptionDetails.class)) {
            return;
        }
        ViewUtils.hideLoader(this);
        if (subscriptions.isEmpty()) {
            // On an empty list the loop below adds nothing, so only the empty text is visible.
            ViewUtils.show(emptyText);
        }
        for (SubscriptionDetails subscription : subscriptions) {
            // The row is inflated against subscriptionsLayout but not attached (false), so that
            // layout's params apply and addView below attaches the row exactly once. Example
            // subtitle: category "Gym", length 3 and units "Months" read "Gym - 3 Months".
            View row = getLayoutInflater().inflate(R.layout.subscription_list_item, subscriptionsLayout, false);
            ((TextView) row.findViewById(R.id.txtTitle)).setText(subscription.getMembershipPlanName());
            ((TextView) row.findViewById(R.id.txtSubtitle)).setText(subscription.getCategory() + " - "
                    + subscription.getPlanPeriodLength() + " " + subscription.getPlanPeriodUnits());
            // An unpaid subscription has no end date yet.
            ((TextView) row.findViewById(R.id.txtInfo)).setText(subscription.getDisplayStatus()
                    + (TextUtils.isEmpty(subscription.getEndDate()) ? "" : " - Ends on " + subscription.getEndDate()));
            // Rows are appended in list order, so the screen keeps the order the server sent.
            subscriptionsLayout.addView(row);
        }
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        // Matches the tag that the one-argument FitnessCenterViewModel constructor took from this
        // activity's class.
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
