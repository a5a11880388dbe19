/*
 * Shows the rules and tips for a finished session, and whether its workout was recorded. onCreate
 * fills the two blocks from the intent extras through showText, then asks FitnessCenterViewModel
 * for the checkout details of the session id. onSuccessEvent overwrites the blocks with the
 * server's lists and sets the status text. Both paths go through showText, so a block is visible
 * only while it has text, and EventBus delivers the reply only while the screen is started.
 */
package com.zaldeto.arccustomerapp.view.dashboard.workout;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.model.SessionGuide;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.service.FitnessCenterViewModel;
import com.yourdeadlift.creatorgymnasium.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shown after a checkout: the session's rules and tips, first from the "rules" and "tips" extras
 * (absent when the checkout had none), then from the checkout details of session "checkInID".
 */
public class CheckoutActivity extends AppCompatActivity {

    private LinearLayout mainContainer, rulesLayout, tipsLayout;
    private TextView rulesText, tipsText, statusText;

    /**
     * An absent or empty text hides its block.
     */
    private void showText(LinearLayout layout, TextView textView, String text) {
        // Example: a null extra and an empty string both hide the block, but a single space is
        // shown, because the text is not trimmed.
        if (text == null || text.equals("")) {
            ViewUtils.hide(layout);
        } else {
            textView.setText(text);
            ViewUtils.show(layout);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        mainContainer = findViewById(R.id.mainContainer);
        rulesLayout = findViewById(R.id.rulesLayout);
        tipsLayout = findViewById(R.id.tipsLayout);
        rulesText = findViewById(R.id.rulesTxt);
        tipsText = findViewById(R.id.tipsTxt);
        statusText = findViewById(R.id.txtStatus);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The extras are shown first so the blocks have content while the request is out.
        showText(rulesLayout, rulesText, getIntent().getStringExtra("rules"));
        showText(tipsLayout, tipsText, getIntent().getStringExtra("tips"));

        ViewUtils.showProgress(this);
        // A missing "checkInID" extra is passed on as null.
        new FitnessCenterViewModel(this).checkoutDetails(getIntent().getStringExtra("checkInID"));
    }

    /**
     * Lists the server sends replace the extras; a missing list leaves its block as it was.
     */
    @Subscribe
    public void onSuccessEvent(SessionGuide guide) {
        // The loader is hidden before any field of the reply is read.
        ViewUtils.hideLoader(this);
        if (guide.getRules() != null) {
            // Items go one per line, so ["A", "B"] becomes "A\nB"; an empty list joins to "" and
            // hides the block through showText.
            showText(rulesLayout, rulesText, TextUtils.join("\n", guide.getRules()));
        }
        if (guide.getTips() != null) {
            showText(tipsLayout, tipsText, TextUtils.join("\n", guide.getTips()));
        }
        // "1" means the workout of this session was recorded.
        statusText.setText(guide.getSessionRecorded().equals("1")
                ? "Your workout session has been recorded." : "No workout was recorded in this session.");
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        // Only failures tagged with this activity's class name are shown; the blocks already
        // filled from the extras stay on screen.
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
