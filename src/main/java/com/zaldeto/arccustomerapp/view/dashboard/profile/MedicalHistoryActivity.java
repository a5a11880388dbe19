/*
 * Lets the user pick one medical-history point from a server-provided list and/or type free text,
 * then submit it. onCreate requests the points through ProfileRepository, and the list arrives as
 * a List event that builds the adapter. The adapter reports the selection through a callback into
 * selectedPoint. Submitting shows the server's message in a dialog whose OK closes the screen.
 * Events are received only between onStart and onStop.
 */
package com.zaldeto.arccustomerapp.view.dashboard.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model2.Article;
import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.profile.adapter.MedicalHistoryAdapter;
import com.zaldeto.arccustomerapp.viewModel.profile.data.ProfileRepository;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MedicalHistoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private LinearLayout navBarLayout;
    private ImageButton backButton;
    private TextView navBarTitle;
    private ImageView titleImage;
    private RelativeLayout mainContainer;
    private TextView submitButton;
    /**
     * An empty string means no point has been chosen yet; submitHistory sends it as-is in that
     * case.
     */
    String selectedPoint = "";
    private List<Article> historyItems = new ArrayList<>();
    private EditText inputField;
    private TextView hintLabel;

    private void requestHistory() {
        ViewUtils.showProgress(this);
        ProfileRepository profileRepository = new ProfileRepository(this);
        profileRepository.fetchMedicalHistoryPointers();
    }

    private void submitHistory() {
        ViewUtils.showProgress(this);
        ProfileRepository profileRepository = new ProfileRepository(this);
        // Sends the chosen point id together with the trimmed free text; either may be empty, but
        // not both (see the submit listener).
        profileRepository.submitMedicalHistory(selectedPoint, inputField.getText().toString().trim());
    }

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        // Each received list gets a fresh adapter, and the listener keeps only the last point
        // selected, trimmed.
        recyclerView.setAdapter(new MedicalHistoryAdapter(this, historyItems, new MedicalHistoryAdapter.OnPointSelectedListener() {
            @Override
            public void onPointSelected(String id) {
                selectedPoint = id.trim();
            }
        }));

    }





    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_medical_history);

        try {
            mainContainer = findViewById(R.id.mainContainer);
            submitButton = findViewById(R.id.btnSubmit);
            recyclerView = findViewById(R.id.recyclerView);
            navBarTitle = findViewById(R.id.navBarTitle);
            titleImage = findViewById(R.id.titleImg);
            navBarLayout = findViewById(R.id.navBarLayout);
            backButton = findViewById(R.id.backBtn);
            inputField = findViewById(R.id.inputField);
            hintLabel = findViewById(R.id.hintLabel);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Submission is blocked only when both the selection and the trimmed text are
                    // empty. For example, typed text alone with no point still submits.
                    if(selectedPoint.equals("") && inputField.getText().toString().trim().equals(""))
                        ViewUtils.showSnackbar(mainContainer, "Please select any points which are suitable for your medical history", Snackbar.LENGTH_LONG);
                    else
                        submitHistory();
                }
            });
            requestHistory();
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    @Subscribe
    public void onDataRecieved(List<Article> points) {
        ViewUtils.hideLoader(this);
        try {
            historyItems = points;
            setupList();
        }
        catch (Exception e){

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtils.hideLoader(this);
    }

    @Subscribe
    public void onError(ErrorEvent errorEvent) {
        // Only errors tagged with this class's name hide the loader, and no message is shown for
        // them.
        if (errorEvent.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader(this);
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

    @Subscribe
    public void onSuccsess(ApiResponse apiResponse) {
        ViewUtils.hideLoader(this);
        try {
            ViewUtils.showConfirmDialog(MedicalHistoryActivity.this, apiResponse.getMessage(), "Alert", "Ok", "", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            }, false, false);
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }
}
