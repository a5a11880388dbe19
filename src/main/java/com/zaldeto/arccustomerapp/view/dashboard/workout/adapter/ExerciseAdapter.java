/*
 * Shows a list of workout exercises, each row titled with the exercise name, and shows a sets,
 * reps and time panel only in personalised mode. The RecyclerView callbacks hand off to
 * inflateHolder and bindHolder. Tapping a title opens LogWOActivity with the exercise's id and
 * name plus the flags passed at construction. The list is held by reference, so its size and
 * contents are read again at each count, bind and click.
 */
package com.zaldeto.arccustomerapp.view.dashboard.workout.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.model.WorkoutExercise;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.workout.log.LogWOActivity;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

public class ExerciseAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<WorkoutExercise> exercises;
    /**
     * Set once in the constructor, this decides whether the set details panel is shown and whether
     * sets, reps and time are added to the log screen's extras.
     */
    boolean isPersonalized = false;
    boolean canViewDetails;
    /**
     * May be null, in which case no "checkInID" extra is added on click.
     */
    String checkInId;
    boolean isPerformanceFlow = false;

    public ExerciseAdapter(Context context, List<WorkoutExercise> exercises, String checkInId, boolean canViewDetails, boolean isPersonalized, boolean isPerformanceFlow) {
        this.exercises = exercises;
        this.context = context;
        this.checkInId = checkInId;
        this.canViewDetails = canViewDetails;
        this.isPersonalized = isPersonalized;
        this.isPerformanceFlow = isPerformanceFlow;
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder is the only place holders are created, and it
        // always builds an ExerciseViewHolder.
        bindHolder( (ExerciseViewHolder) holder, position);
    }

    /**
     * This is an inner class so its constructor can read the adapter's context, which lets it
     * style the title, labels and values once per inflated row rather than on every bind.
     */
    public class ExerciseViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView, setsValue, repsValue, timeValue,setsLabel,repsLabel,timeLabel;
        private LinearLayout setDetailsLayout;
        private LinearLayout setsLayout,repsLayout,timeLayout;

        public ExerciseViewHolder(View itemView) {
            super(itemView);
            setDetailsLayout = (LinearLayout)itemView.findViewById(R.id.setDetailsLayout);
            timeLayout = (LinearLayout)itemView.findViewById(R.id.timeLayout);
            timeValue = (TextView) itemView.findViewById(R.id.workoutTime);
            timeLabel = (TextView) itemView.findViewById(R.id.timeLabel);
            repsLayout = (LinearLayout)itemView.findViewById(R.id.repsLayout);
            repsValue = (TextView) itemView.findViewById(R.id.workoutreps);
            repsLabel = (TextView) itemView.findViewById(R.id.repsLabel);
            setsLayout = (LinearLayout)itemView.findViewById(R.id.setsLayout);
            setsValue = (TextView) itemView.findViewById(R.id.workoutSets);
            setsLabel = (TextView) itemView.findViewById(R.id.setsLabel);

            titleView = (TextView) itemView.findViewById(R.id.titleTxt);
            ViewUtils.applyTextStyle(context, titleView);

            ViewUtils.applyTextStyle(context, repsLabel, timeLabel, setsLabel);
            ViewUtils.applyTitleStyle(context, setsValue, timeValue, repsValue);


        }
    }

    public void bindHolder(final ExerciseViewHolder holder, final int position) {
        // A failure while binding is logged and leaves the row partly filled. The click body runs
        // later, so it is outside this try.
        try {
            final WorkoutExercise exercise = exercises.get(position);
            // The position is stored on the view and read back in the click handler, so the
            // handler looks the exercise up in the list at tap time.
            holder.titleView.setTag(position);
            holder.titleView.setText(exercises.get(position).getExerciseName());
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int)v.getTag();
                    Intent intent = new Intent(context, LogWOActivity.class);
                    intent.putExtra("excerciseId", exercises.get(position).getExerciseId());
                    intent.putExtra("title", exercises.get(position).getExerciseName());
                    intent.putExtra("isPersonalized", isPersonalized);
                    intent.putExtra("performanceFlow", isPerformanceFlow);
                    // Only personalised lists pass their prescribed values, which come from the
                    // exercise captured during this bind.
                    if (isPersonalized) {
                        intent.putExtra("sets", exercise.getSets());
                        intent.putExtra("reps", exercise.getReps());
                        intent.putExtra("time", exercise.getTime());

                    }
                    if (checkInId != null) {
                        intent.putExtra("checkInID", checkInId);
                    }


                    intent.putExtra("canViewDetails", canViewDetails);

                    context.startActivity(intent);
                }
            });

            // Both branches set the panel's visibility explicitly because holders are recycled
            // between rows.
            if(isPersonalized) {
                ViewUtils.show(holder.setDetailsLayout);
                holder.setsValue.setText(exercise.getSets());
                holder.repsValue.setText(exercise.getReps());

                holder.timeValue.setText(exercise.getTime());
            } else {
                ViewUtils.hide(holder.setDetailsLayout);
            }
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    /**
     * viewType is ignored and every row uses the same layout. The layout is inflated without
     * attaching it, so RecyclerView can add it itself.
     */
    public ExerciseViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vertical_exercise_list_item, parent, false);
        return new ExerciseViewHolder(itemView);
    }
}
