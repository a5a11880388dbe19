/*
 * Requests the center's info once, on creation, and fills four text views when a SliderConfigEvent
 * arrives over the event bus. The progress shown before the request is hidden by the data, by an
 * error carrying this class's tag, or by onDestroy. The handlers run only while the screen is
 * registered between onStart and onStop.
 */
package com.zaldeto.arccustomerapp.view.dashboard.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.model.fitnesscenter.SliderConfigEvent;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.service.FitnessCenterViewModel;
import com.yourdeadlift.creatorgymnasium.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fitness center's contact details, from fitness-center-info/. Reached from settings and, before
 * sign-in, from the "Forgot Password" dialog.
 */
public class ContactActivity extends AppCompatActivity {

    private ImageButton backButton;
    private TextView nameText, addressText, contactText, emailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        backButton = findViewById(R.id.backBtn);
        nameText = findViewById(R.id.txtName);
        addressText = findViewById(R.id.txtAddress);
        contactText = findViewById(R.id.txtContact);
        emailText = findViewById(R.id.txtEmail);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ViewUtils.showProgress(this);
        // The view model is created for this one call and not kept; its result comes back only
        // through the bus.
        new FitnessCenterViewModel(this).getFitnessCenterInfo();
    }

    @Subscribe
    public void onDataRecieved(SliderConfigEvent info) {
        ViewUtils.hideLoader(this);
        // Gym and branch names are joined with " - ", e.g. "A" and "B" give "A - B".
        nameText.setText(info.getGymName() + " - " + info.getBranchName());
        addressText.setText(info.getBranchAddress());
        contactText.setText(info.getContactNumber());
        emailText.setText(info.getEmail());
    }

    @Subscribe
    public void onError(ErrorEvent event) {
        // Only errors tagged with this class's name hide the loader and raise an alert; others are
        // left to their own screens.
        if (event.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader(this);
            ViewUtils.showAlert(this, event.getMessage(), "Alert");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loader is hidden on destroy as well, in case the screen closes before the info or an
        // error arrives.
        ViewUtils.hideLoader(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events are delivered only while the screen is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
