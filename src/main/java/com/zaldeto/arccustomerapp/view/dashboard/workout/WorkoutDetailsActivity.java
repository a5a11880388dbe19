/*
 * Shows one exercise in detail: name, body part, type, a GIF or still image, and description,
 * instructions, tips and benefits rendered from HTML. onCreate may set FLAG_SECURE, binds the
 * views and hides the scrolling content. With a non-empty "excerciseId" extra it asks a
 * WorkoutViewModel to load that exercise while a progress indicator shows; otherwise it shows a
 * "Failed to load data" snackbar. Results arrive over EventBus between onStart and onStop. An
 * Exercise goes to bindDetails, which fills the views and then reveals the content; a matching
 * ErrorEvent hides the loader and shows the same snackbar.
 */
package com.zaldeto.arccustomerapp.view.dashboard.workout;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.model.Exercise;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.viewModel.workout.service.WorkoutViewModel;
import com.yourdeadlift.creatorgymnasium.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WorkoutDetailsActivity extends AppCompatActivity {
    /**
     * Read from the Intent extra spelled "excerciseId". Callers must use that exact key, or the
     * screen shows the failure snackbar and never loads anything.
     */
    String exerciseId;
    private ImageView image;
    private ImageView gifImage;
    private TextView nameText;
    private TextView bodyPartText;
    private TextView typeText;
    private TextView videoLabel;
    private WebView videoView;
    private TextView descriptionText;
    private TextView descriptionLabel;
    private TextView instructionText;
    private TextView instructionLabel;
    private TextView tipsLabel;
    private TextView benefitsLabel;
    private TextView tipsText;
    private TextView benefitsText;
    private LinearLayout navBarLayout;
    private TextView navBarTitle;
    private ImageButton backButton;
    private RelativeLayout mainContainer;
    private View spacingView;
    private NestedScrollView scrollContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is logged, and the activity stays open with only the views
        // that were bound up to that point.
        try {

            // FLAG_SECURE blocks screenshots and screen recording of this window. It is set only
            // while AppApplication.blockScreenCapture is true.
            if (AppApplication.blockScreenCapture)
            {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }

            setContentView(R.layout.activity_workout_details);
            spacingView = (View) findViewById(R.id.spacingView);
            scrollContainer = (NestedScrollView) findViewById(R.id.container);
            mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
            benefitsText = (TextView) findViewById(R.id.woBenefits);
            benefitsLabel = (TextView) findViewById(R.id.woBenefitsLabel);
            tipsText = (TextView) findViewById(R.id.woTips);
            tipsLabel = (TextView) findViewById(R.id.woTipsLabel);
            instructionText = (TextView) findViewById(R.id.woInstruction);
            instructionLabel = (TextView) findViewById(R.id.woInstructionLabel);
            descriptionText = (TextView) findViewById(R.id.woDescription);
            descriptionLabel = (TextView) findViewById(R.id.woDescriptionLabel);
            videoView = (WebView) findViewById(R.id.woVideo);
            videoLabel = (TextView) findViewById(R.id.woVideoLabel);
            typeText = (TextView) findViewById(R.id.woType);
            bodyPartText = (TextView) findViewById(R.id.woBodyPart);
            nameText = (TextView) findViewById(R.id.woName);
            gifImage = (ImageView) findViewById(R.id.woGif);
            image = (ImageView) findViewById(R.id.woImg);
            navBarLayout = (LinearLayout) findViewById(R.id.navBarLayout);
            navBarTitle = (TextView) findViewById(R.id.navBarTitle);
            backButton = (ImageButton) findViewById(R.id.backBtn);

            exerciseId = getIntent().getStringExtra("excerciseId");
            boolean woList = getIntent().getBooleanExtra("woList", false);
            if (woList) {
            }
            WorkoutViewModel viewModel = new WorkoutViewModel(this);

            if (exerciseId == null || exerciseId.equals(""))
            {
                ViewUtils.showSnackbar(this.mainContainer, "Failed to load data", Snackbar.LENGTH_LONG);
            } else {
                viewModel.loadExercise(exerciseId);
                ViewUtils.showProgress(this);
            }

            // The content stays hidden until bindDetails has decided every section, so a
            // half-filled screen is never shown. When no id was given it stays hidden for good.
            ViewUtils.hide(this.scrollContainer);

            backButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    finish();
                }
            });

            ViewUtils.applyTitleStyle(this, this.nameText, this.typeText, this.descriptionLabel, this.instructionLabel, this.tipsLabel, this.benefitsLabel);
            ViewUtils.applyTextStyle(this, this.bodyPartText, this.descriptionText, this.instructionText, this.tipsText, this.benefitsText);

        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Hides the progress indicator on teardown, in case the activity closes while a load is
        // still showing it.
        ViewUtils.hideLoader(this);
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent error) {
        // Acts only on ErrorEvents whose tag equals this class's name; any other tag leaves the
        // loader and screen untouched.
        if (error.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader(this);
            ViewUtils.showSnackbar(this.mainContainer, "Failed to load data", Snackbar.LENGTH_LONG);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Same lifecycle as the days screen: an Exercise or error posted while the activity is
        // stopped is not delivered, so the loader would stay until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSuccessEvent(Exercise exe) {
        ViewUtils.hideLoader(this);
        bindDetails(exe);
    }

    /**
     * Each text getter must return a non-null string. An empty string hides that section, while
     * null would throw at the equals call.
     */
    private void bindDetails(Exercise exe) {

        this.nameText.setText(exe.getName());
        this.bodyPartText.setText(exe.getBodyPart());
        this.typeText.setText(exe.getType());

        // The image starts hidden, and a GIF takes priority over a still image. For example, gif
        // "" and image "x.png" loads the still image. Only when both are empty is spacingView
        // shown in the image's place.
        ViewUtils.hide(this.image);

        if (!exe.getGif().equals("")) {
            ViewUtils.show(this.image);
            ViewUtils.loadGif(this, this.image, exe.getGif(), false);
        } else if (!exe.getImage().equals("")) {
            ViewUtils.show(this.image);
            ViewUtils.loadImage(this, this.image, exe.getImage(), false);
        } else {

            ViewUtils.show(this.spacingView);
        }

        // Description, instructions, tips and benefits all follow the same rule: a non-empty value
        // shows the label and text and renders the HTML, and an empty value hides both.
        if (!exe.getDescription().equals("")) {
            ViewUtils.show(this.descriptionLabel, this.descriptionText);

            // The flag-taking Html.fromHtml exists only from API 24 (N). Older devices use the
            // one-argument form, which parses in the legacy mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                descriptionText.setText(Html.fromHtml(exe.getDescription(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                descriptionText.setText(Html.fromHtml(exe.getDescription()));
            }
        } else {
            ViewUtils.hide(this.descriptionLabel, this.descriptionText);
        }

        if (!exe.getInstructions().equals("")) {
            ViewUtils.show(this.instructionLabel, this.instructionText);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                instructionText.setText(Html.fromHtml(exe.getInstructions(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                instructionText.setText(Html.fromHtml(exe.getInstructions()));
            }
        } else {
            ViewUtils.hide(this.instructionLabel, this.instructionText);
        }

        if (!exe.getTips().equals("")) {
            ViewUtils.show(this.tipsLabel, this.tipsText);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tipsText.setText(Html.fromHtml(exe.getTips(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tipsText.setText(Html.fromHtml(exe.getTips()));
            }
        } else {
            ViewUtils.hide(this.tipsLabel, this.tipsText);
        }

        if (!exe.getBenefits().equals("")) {
            ViewUtils.show(this.benefitsText, this.benefitsLabel);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                benefitsText.setText(Html.fromHtml(exe.getBenefits(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                benefitsText.setText(Html.fromHtml(exe.getBenefits()));
            }
        } else {

            ViewUtils.hide(this.benefitsLabel, this.benefitsText);
        }

        // Revealed last, after every section's visibility has been set.
        ViewUtils.show(this.scrollContainer);
    }
}
