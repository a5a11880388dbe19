/*
 * Renders exercise cards, each with name, type, body part, an optional sets/reps/time block, a GIF
 * or still image, and a log button. Constructor arguments fix the card width, whether set details
 * and the log button appear, and the button text. The second constructor also takes a check-in id
 * that is forwarded to logging. Tapping a card opens WorkoutDetailsActivity and tapping the button
 * opens LogWOActivity; both find their exercise through the position stored as the view's tag at
 * bind time.
 */
package com.zaldeto.arccustomerapp.view.dashboard.workout.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.model.WorkoutExercise;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.workout.WorkoutDetailsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.log.LogWOActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

public class ExerciseListAdapter extends RecyclerView.Adapter {

    private List<WorkoutExercise> exercises;
    private Context context;
    /**
     * Card width in pixels before the reduction in bindItem; 0 keeps the layout's own width.
     */
    int itemWidth;
    boolean showSetDetails;
    /**
     * Both constructors overwrite this default with the caller's text.
     */
    String logButtonText = "Log Exercise";
    boolean showLogButton;
    /**
     * Null when the first constructor is used; the log screen then gets no check-in id.
     */
    String checkInId;

    public ExerciseListAdapter(Context context,
                               List<WorkoutExercise> exercises,
                               int width, boolean showSetDetails, boolean showLogButton, String logButtonText) {
        this.exercises = exercises;
        this.context = context;
        this.itemWidth = width;
        this.showLogButton = showLogButton;
        this.showSetDetails = showSetDetails;
        this.logButtonText = logButtonText;
    }

    public ExerciseListAdapter(Context context,
                               List<WorkoutExercise> exercises, int width, boolean showSetDetails, boolean showLogButton,
                               String logButtonText, String checkInId) {
        this.exercises = exercises;
        this.context = context;
        this.itemWidth = width;
        this.showLogButton = showLogButton;
        this.showSetDetails = showSetDetails;
        this.logButtonText = logButtonText;
        this.checkInId = checkInId;
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createExerciseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ExerciseViewHolder) viewHolder, position);
    }

    /**
     * Any exception while binding, such as a null GIF string, is logged and leaves the row only
     * partly bound.
     */
    public void bindItem(final ExerciseViewHolder holder, int position) {
        try {
            if (AppApplication.checkedIn) {
                ViewUtils.show(holder.goToLogButton);
            } else {
                ViewUtils.hide(holder.goToLogButton);
            }
            // This check runs after the check-in test on the same button, so its result is the one
            // that stays.
            if (showLogButton) {
                ViewUtils.show(holder.goToLogButton);
            } else {
                ViewUtils.hide(holder.goToLogButton);
            }
            // The image view is hidden first, so a recycled card that showed a picture stays blank
            // when this exercise has none.
            ViewUtils.hide(holder.imageView);
            WorkoutExercise exercise = exercises.get(position);
            // Card width is the given width minus about a fifth
            int width = itemWidth;
            // This uses integer arithmetic: a width of 1080 gives 1080/100 = 10, times 20 = 200,
            // so the card becomes 880. Widths under 100 lose nothing.
            width = width - (width / 100 * 20);
            if (itemWidth != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The margins are in pixels.
                params.setMargins(16, 16, 16, 16);
                holder.exerciseCard.setLayoutParams(params);
            }
            if (showSetDetails) {
                ViewUtils.show(holder.setDetailsLayout);
                holder.setsValueView.setText(exercise.getSets());
                holder.repsValueView.setText(exercise.getReps());
                holder.timeValueView.setText(exercise.getTime());
            } else {
                ViewUtils.hide(holder.setDetailsLayout);
            }
            holder.titleView.setText(exercise.getExerciseName());
            holder.typeView.setText(exercise.getExerciseType());
            holder.muscleView.setText(exercise.getBodyPart());
            holder.exerciseCard.setTag(position);
            holder.exerciseCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    Intent intent = new Intent(context, WorkoutDetailsActivity.class);
                    intent.putExtra("excerciseId", exercises.get(pos).getExerciseId());
                    intent.putExtra("woList", true);
                    context.startActivity(intent);
                }
            });
            // A GIF takes precedence over a still image; with neither, the image view stays
            // hidden.
            if (!exercise.getExerciseGif().equals("")) {
                ViewUtils.show(holder.imageView);
                ViewUtils.loadGif(context, holder.imageView, exercise.getExerciseGif(), false);
            } else if (!exercise.getExerciseImage().equals("")) {
                ViewUtils.show(holder.imageView);
                ViewUtils.loadImage(context, holder.imageView, exercise.getExerciseImage(), false);
            }
            holder.goToLogButton.setTag(position);
            holder.goToLogButton.setText(logButtonText);
            holder.goToLogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    Intent intent = new Intent(context, LogWOActivity.class);
                    intent.putExtra("excerciseId", exercises.get(pos).getExerciseId());
                    intent.putExtra("title", exercises.get(pos).getExerciseName());
                    // The check-in id extra is added only when the second constructor supplied
                    // one.
                    if (checkInId != null) {
                        intent.putExtra("checkInID", checkInId);
                    }
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    public ExerciseViewHolder createExerciseViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.exercise_list_item,
                        parent,
                        false);
        return new ExerciseViewHolder(view);
    }

    public class ExerciseViewHolder extends RecyclerView.ViewHolder {

        private CardView exerciseCard;
        private TextView goToLogButton;
        private LinearLayout setDetailsLayout;
        private LinearLayout timeLayout;
        private TextView timeValueView;
        private TextView timeLabelView;
        private LinearLayout repsLayout;
        private TextView repsValueView;
        private TextView repsLabelView;
        private LinearLayout setsLayout;
        private TextView setsValueView;
        private TextView setsLabelView;
        private TextView muscleView;
        private TextView typeView;
        private TextView titleView;
        private ShimmerFrameLayout shimmerContainer;
        private ImageView imageView;

        public ExerciseViewHolder(View itemView) {
            super(itemView);
            exerciseCard = (CardView) itemView.findViewById(R.id.cardView);
            goToLogButton = (TextView) itemView.findViewById(R.id.goToLog);
            setDetailsLayout = (LinearLayout) itemView.findViewById(R.id.setDetailsLayout);
            timeLayout = (LinearLayout) itemView.findViewById(R.id.timeLayout);
            timeValueView = (TextView) itemView.findViewById(R.id.workoutTime);
            timeLabelView = (TextView) itemView.findViewById(R.id.timeLabel);
            repsLayout = (LinearLayout) itemView.findViewById(R.id.repsLayout);
            repsValueView = (TextView) itemView.findViewById(R.id.workoutreps);
            repsLabelView = (TextView) itemView.findViewById(R.id.repsLabel);
            setsLayout = (LinearLayout) itemView.findViewById(R.id.setsLayout);
            setsValueView = (TextView) itemView.findViewById(R.id.workoutSets);
            setsLabelView = (TextView) itemView.findViewById(R.id.setsLabel);
            muscleView = (TextView) itemView.findViewById(R.id.workoutMuscle);
            typeView = (TextView) itemView.findViewById(R.id.workoutType);
            titleView = (TextView) itemView.findViewById(R.id.workoutTitle);
            shimmerContainer = (ShimmerFrameLayout) itemView.findViewById(R.id.shimmer_view_container);
            imageView = (ImageView) itemView.findViewById(R.id.woImg);

            // The holder styles its text with the adapter's context, which is why it is an inner
            // class rather than a static one.
            ViewUtils.applyTitleStyle(context, titleView);
            ViewUtils.applyTextStyle(context, typeView, muscleView, goToLogButton, setsValueView, timeValueView,
                    repsValueView);
        }
    }
}
