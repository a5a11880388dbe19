/*
 * Shows logged goal records in a RecyclerView, one row per GoalRecord with the goal name and the
 * date it was logged. The constructor keeps the caller's list as it is, so getItemCount and
 * bindItem read it live, and the caller must notify the adapter after changing it.
 * onCreateViewHolder inflates a row through buildViewHolder, whose holder styles the goal text
 * once. onBindViewHolder casts the holder back to GoalViewHolder and fills it in bindItem.
 */
package com.zaldeto.arccustomerapp.view.dashboard.home.banner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model.GoalHistory;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;

public class GoalListAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<GoalHistory.GoalRecord> goals;

    public GoalListAdapter(Context context, ArrayList<GoalHistory.GoalRecord> goals) {
        this.context = context;
        this.goals = goals;
    }

    @Override
    public int getItemCount() {
        return goals.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((GoalListAdapter.GoalViewHolder) viewHolder, position);
    }

    public void bindItem(final GoalListAdapter.GoalViewHolder viewHolder, final int position) {

        // A record with an empty goal name still gets a row, but both texts are cleared. This way
        // a recycled holder never keeps the name and date of the record it showed before. The name
        // must not be null, since equalsIgnoreCase is called on it directly.
        if (!goals.get(position).getGoalName().equalsIgnoreCase("")) {
            viewHolder.goalText.setText(goals.get(position).getGoalName());
            viewHolder.logDateText.setText("Logged On " + goals.get(position).getRecordDate());
        } else {
            viewHolder.goalText.setText("");
            viewHolder.logDateText.setText("");
        }
    }

    public GoalListAdapter.GoalViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent and false lets the row take its layout params from the
        // RecyclerView, while RecyclerView itself attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.goal_list_item, parent, false);
        return new GoalListAdapter.GoalViewHolder(view);
    }

    public class GoalViewHolder extends RecyclerView.ViewHolder {

        TextView goalText, logDateText;

        public GoalViewHolder(View view) {
            super(view);
            goalText = view.findViewById(R.id.goalL);
            logDateText = view.findViewById(R.id.logDateL);
            // Styling happens once per holder, not per bind, so every recycled row keeps the title
            // style without re-applying it.
            ViewUtils.applyTitleStyle(context, goalText);
        }


    }
}
