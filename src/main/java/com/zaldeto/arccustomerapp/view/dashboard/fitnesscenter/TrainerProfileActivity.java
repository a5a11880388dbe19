/*
 * Shows one trainer's profile in two stages. Values passed by the caller fill the name and picture
 * at once. The reply to the profile request then overwrites them and adds the specialization,
 * experience and about text. The reply and any error arrive over EventBus while the activity is
 * between onStart and onStop, and an error tagged with this class's name hides the loader and
 * shows an alert.
 */
package com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model.Trainer;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.service.FitnessCenterViewModel;
import com.yourdeadlift.creatorgymnasium.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * One trainer's profile (fitness-center-trainer-profile/) for the "TrainerId" extra. The trainer
 * list also passes "Image" and "Name", which are shown until the profile arrives.
 */
public class TrainerProfileActivity extends AppCompatActivity {

    private ImageButton backButton;
    private ImageView trainerImage;
    private TextView nameText, specializationText, experienceText, aboutText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainer_profile);

        backButton = findViewById(R.id.backBtn);
        trainerImage = findViewById(R.id.trainerImg);
        nameText = findViewById(R.id.txtTrainerName);
        specializationText = findViewById(R.id.txtSpecialization);
        experienceText = findViewById(R.id.txtExperience);
        aboutText = findViewById(R.id.txtAbout);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The placeholder is keyed on "Name" alone; the picture is loaded from "Image" in the same
        // step.
        if (getIntent().getStringExtra("Name") != null) {
            nameText.setText(getIntent().getStringExtra("Name"));
            ViewUtils.loadImage(this, trainerImage, getIntent().getStringExtra("Image"), false, false);
        }
        ViewUtils.showProgress(this);
        // The id goes through exactly as read from the intent; unlike the trainer list, no
        // empty-string default is applied.
        new FitnessCenterViewModel(this).getTrainer(getIntent().getStringExtra("TrainerId"));
    }

    /**
     * Every field is replaced from the reply, so any placeholder from the intent is overwritten
     * rather than merged.
     */
    @Subscribe
    public void onDataRecieved(Trainer trainer) {
        ViewUtils.hideLoader(this);
        nameText.setText(trainer.getTrainerName());
        ViewUtils.loadImage(this, trainerImage, trainer.getTrainerProfilePic(), false, false);
        specializationText.setText(trainer.getSpecialization());
        experienceText.setText(trainer.getExperience());
        aboutText.setText(trainer.getAbout());
    }

    @Subscribe
    public void onError(ErrorEvent event) {
        // Only errors tagged with this class's name are handled; otherwise the loader is left to
        // onDataRecieved or onDestroy.
        if (event.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader(this);
            ViewUtils.showAlert(this, event.getMessage(), "Alert");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps the loader from outliving the screen when it closes before a reply.
        ViewUtils.hideLoader(this);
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
