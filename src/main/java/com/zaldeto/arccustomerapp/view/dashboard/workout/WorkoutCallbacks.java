/*
 * Fragment that lists the workouts of one category and passes a FitBot tap on to its host.
 * onAttach takes the host as a WorkoutListListener before the view exists, so the button handler
 * can rely on listener. onCreateView asks FitnessCenterViewModel for the category's workouts and
 * uses the fragment's own class name as the error tag. The reply reaches onWorkoutsReceived and a
 * failure reaches onErrorEvent, both only while the fragment is started.
 */
package com.zaldeto.arccustomerapp.view.dashboard.workout;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * The workouts of the category in the "categoryId" argument; each opens its exercises or activity.
 * The FitBot button asks the host to open the chat. The host must implement WorkoutListListener,
 * or onAttach throws.
 */
public class WorkoutCallbacks extends Fragment {

    private RecyclerView recyclerView;
    private TextView emptyText;
    private WorkoutListListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_workout_callbacks, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyText = view.findViewById(R.id.emptyText);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        view.findViewById(R.id.btnFitBot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener was set in onAttach, which runs before onCreateView.
                listener.openFitBot();
            }
        });

        ViewUtils.showProgress(getActivity());
        // The fragment's class name is passed as the tag because the one-argument constructor
        // would take the host activity's name, while onErrorEvent compares with this class. The
        // fragment must be created with arguments that hold "categoryId".
        new FitnessCenterViewModel(getActivity(), getClass().getName()).getFCMemberShipsCategory("", getArguments().getString("categoryId"));
        return view;
    }

    @Subscribe
    public void onWorkoutsReceived(List<WorkoutCategory> workouts) {
        // Lists meant for other screens also reach this List handler and are skipped here.
        if (!ViewUtils.isListOf(workouts, WorkoutCategory.class)) {
            return;
        }
        ViewUtils.hideLoader(getActivity());
        if (workouts.isEmpty()) {
            ViewUtils.show(emptyText);
        } else {
            // The host is not told of a check-in, so the workouts open without one.
            recyclerView.setAdapter(new FitnessCategoryAdapter(workouts, getContext(), false, 0, ""));
        }
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        if (event.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader(getActivity());
            // A failure reuses the empty text as its message, so the error shows where the list
            // would be.
            emptyText.setText("Failed to load data");
            ViewUtils.show(emptyText);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check runs at attach time, so a host without the interface fails at once instead of
        // on the first FitBot tap.
        if (context instanceof WorkoutListListener) {
            listener = (WorkoutListListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement WorkoutListListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The host activity implements this interface, and onAttach casts the context to it.
     */
    public interface WorkoutListListener {
        /**
         * A default, so a host without the chat need not implement it.
         */
        default void openFitBot() {
        }
    }
}
