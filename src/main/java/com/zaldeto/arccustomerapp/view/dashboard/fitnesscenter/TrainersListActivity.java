/*
 * Requests the trainer list once in onCreate and shows it in a vertical RecyclerView through
 * TrainerListAdapter. An empty reply or a matching error shows an empty message instead. The
 * loading flag is set before the request and cleared by the first accepted reply or error, so only
 * one result is rendered. Events reach the handlers only between onStart and onStop.
 */
package com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model.Trainer;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.home.banner.TrainerListAdapter;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.service.FitnessCenterViewModel;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fitness center's trainers (fitness-center-trainers/), optionally of one "categoryId". A row
 * opens TrainerProfileActivity (TrainerListAdapter).
 */
public class TrainersListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView emptyText;
    private ImageButton backButton;
    /** True while the request is out, so only its reply is taken as the trainer list. */
    private boolean loading = false;

    private void showEmptyState() {
        ViewUtils.hide(recyclerView);
        ViewUtils.show(emptyText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trainers_list);

        recyclerView = findViewById(R.id.recyclerView);
        emptyText = findViewById(R.id.emptyText);
        backButton = findViewById(R.id.backBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The adapter is set later, and only when trainers arrive.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The promo actions start this screen without a category, which means all trainers.
        String categoryId = getIntent().getStringExtra("categoryId");
        loading = true;
        ViewUtils.showProgress(this);
        // An absent extra is sent as the empty string, never as null.
        new FitnessCenterViewModel(this).getAllTrainers(categoryId == null ? "" : categoryId);
    }

    @Subscribe
    public void onDataRecieved(List<Trainer> trainers) {
        // Type erasure routes every posted List here, so the elements must pass ViewUtils.isListOf
        // for Trainer; any list posted while loading is false is ignored.
        if (!loading || !ViewUtils.isListOf(trainers, Trainer.class)) {
            return;
        }
        loading = false;
        ViewUtils.hideLoader(this);
        // A non-empty reply gets a fresh adapter over the received list; an empty one hides the
        // RecyclerView in favor of the empty text.
        if (trainers.size() > 0) {
            recyclerView.setAdapter(new TrainerListAdapter(this, trainers));
        } else {
            showEmptyState();
        }
    }

    @Subscribe
    public void onError(ErrorEvent event) {
        if (event.getTag().equals(getClass().getName())) {
            // Clearing loading here means a list that arrives after the error is ignored and the
            // empty state stays.
            loading = false;
            ViewUtils.hideLoader(this);
            showEmptyState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
