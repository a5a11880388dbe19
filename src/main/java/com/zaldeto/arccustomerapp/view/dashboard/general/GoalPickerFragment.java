/*
 * Bottom sheet that lists goals given by the caller and reports the chosen goal's id to the host
 * through GoalListener. newInstance keeps the list in a static field, onCreateView inflates the
 * sheet and wires cancel and submit, and onViewCreated shows the goals through GoalAdapter.
 * Tapping a row reports that goal's id and closes the sheet at once; cancel closes it with no
 * callback. onAttach takes the listener from the parent fragment or the activity.
 */
package com.zaldeto.arccustomerapp.view.dashboard.general;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model.GoalsResponse;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

public class GoalPickerFragment extends BottomSheetDialogFragment {
    /**
     * Static and held by reference; no arguments bundle is used, so the list set by newInstance is
     * the only source of rows.
     */
    private static List<GoalsResponse.Goal> goals;

    private Button cancelButton, submitButton;
    private TextView titleView;
    private GoalListener listener;
    RecyclerView goalList;
    private RelativeLayout container;
    private View rootView;
    String selectedGoal;

    public static GoalPickerFragment newInstance(List<GoalsResponse.Goal> goalList) {
        goals = goalList;
        return new GoalPickerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restored by the system after the process ended, newInstance never ran: there are no
        // goals to pick, so the sheet closes itself.
        if (goals == null) {
            dismiss();
            return null;
        }
        rootView = inflater.inflate(R.layout.app_goal_add, container, false);
        this.container = rootView.findViewById(R.id.container);
        titleView = rootView.findViewById(R.id.titleTxt);
        this.goalList = rootView.findViewById(R.id.recyclerGoalList);
        submitButton = rootView.findViewById(R.id.btnSubmit);
        cancelButton = rootView.findViewById(R.id.btnCancel);

        ViewUtils.applyTitleStyle(getContext(), titleView, cancelButton, submitButton);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit does nothing, leaving the sheet open, unless selectedGoal holds a
                // non-empty value.
                if (selectedGoal != null && !selectedGoal.equalsIgnoreCase("")) {
                    listener.onGoalSelected(selectedGoal);
                    dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the sheet without telling the host.
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Fragment parent = getParentFragment();
        if (parent != null) {
            // The cast throws ClassCastException if the host does not implement GoalListener.
            listener = (GoalListener) parent;
        } else {
            listener = (GoalListener) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        goalList.setLayoutManager(new LinearLayoutManager(getContext()));
        goalList.setAdapter(new GoalAdapter(goals));

    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    private class GoalAdapter extends RecyclerView.Adapter {
        /**
         * Holds the list passed to the constructor, which here is the static goals list.
         */
        List<GoalsResponse.Goal> goals;

        public GoalAdapter(List<GoalsResponse.Goal> goals) {
            this.goals = goals;
        }

        @Override
        public int getItemCount() {
            return goals.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createGoalViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindGoal((GoalViewHolder) holder, position);
        }

        public GoalViewHolder createGoalViewHolder(ViewGroup parent, int viewType) {
            // Rows reuse the filter sheet's list item layout, which supplies the text view with id
            // text.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_filter_layout_list_item, parent, false);
            return new GoalViewHolder(view);
        }

        public void bindGoal(GoalViewHolder holder, int position) {
            holder.label.setText(goals.get(position).getGoalName());
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The goal id, not its displayed name, goes to the host; the position captured
                    // when this row was bound picks the goal.
                    listener.onGoalSelected(goals.get(position).getGoalId());
                    // Marks the tapped row just before the sheet closes.
                    holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
                    dismiss();
                }
            });
        }

        public class GoalViewHolder extends RecyclerView.ViewHolder {
            private TextView label;

            public GoalViewHolder(View v) {
                super(v);
                label = v.findViewById(R.id.text);
                ViewUtils.applyTextStyle(getContext(), label);
            }
        }
    }

    /**
     * Receives the getGoalId value of the tapped goal.
     */
    public interface GoalListener {
        void onGoalSelected(String goalId);
    }

}
