/*
 * Loads and shows the fitness center's details once per creation. onCreate shows the loader and
 * fires the request, and the reply or an error arrives over EventBus to hide it. The reply fills
 * six text fields, while an error tagged with this class's name shows an alert instead. Replies
 * are only received between onStart and onStop, while the activity is registered.
 */
package com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.model.fitnesscenter.SliderConfigEvent;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.subscriptions.SubscriptionCategoryActivity;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.service.FitnessCenterViewModel;
import com.yourdeadlift.creatorgymnasium.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the fitness center's information (fitness-center-info/); it also works before sign-in.
 * After a sign-up without membership it is opened with "showMembershipBtn", and its button leads
 * to the plans.
 */
public class FCInfoActivity extends AppCompatActivity {

    private ImageButton backButton;
    private TextView nameText, branchText, addressText, contactText, emailText, aboutText, membershipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_info);

        backButton = findViewById(R.id.backBtn);
        nameText = findViewById(R.id.txtName);
        branchText = findViewById(R.id.branchTxt);
        addressText = findViewById(R.id.txtAddress);
        contactText = findViewById(R.id.txtContact);
        emailText = findViewById(R.id.txtEmail);
        aboutText = findViewById(R.id.txtAbout);
        membershipButton = findViewById(R.id.btnMembership);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A missing extra reads as false, so the membership button is shown and wired only when
        // the caller asks for it explicitly.
        if (getIntent().getBooleanExtra("showMembershipBtn", false)) {
            ViewUtils.show(membershipButton);
            membershipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(FCInfoActivity.this, SubscriptionCategoryActivity.class));
                }
            });
        } else {
            ViewUtils.hide(membershipButton);
        }

        // The loader stays up until onDataRecieved, a matching onError or onDestroy hides it.
        ViewUtils.showProgress(this);
        new FitnessCenterViewModel(this).getFitnessCenterInfo();
    }

    @Subscribe
    public void onDataRecieved(SliderConfigEvent info) {
        ViewUtils.hideLoader(this);
        nameText.setText(info.getGymName());
        branchText.setText(info.getBranchName());
        addressText.setText(info.getBranchAddress());
        contactText.setText(info.getContactNumber());
        emailText.setText(info.getEmail());
        aboutText.setText(info.getAbout());
    }

    @Subscribe
    public void onError(ErrorEvent event) {
        // Other screens post ErrorEvents on the same bus; the tag check keeps their failures from
        // closing this loader or raising an alert here.
        if (event.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader(this);
            ViewUtils.showAlert(this, event.getMessage(), "Alert");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the loader in case the activity is destroyed before any reply came, so it does not
        // outlive the screen.
        ViewUtils.hideLoader(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here rather than in onCreate, pairing with onStop, so events are only
        // delivered while the activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
