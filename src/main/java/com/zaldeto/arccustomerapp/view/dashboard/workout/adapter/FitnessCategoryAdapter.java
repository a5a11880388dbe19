/*
 * Shows workout categories as image cards and routes a tap either to a listener supplied by the
 * caller or, when there is none, to one of three activities chosen from the category's fields. The
 * two constructors set up these two modes: the listener form fixes checkInId to an empty string,
 * and the check-in form leaves the listener null. In grid mode with more than one item, each card
 * is resized from the parent width given at construction.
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

import com.zaldeto.arccustomerapp.subscription.model.WorkoutCategory;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.workout.ExercisesActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.OtherFitnessDetailsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.WorkoutActivity;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

public class FitnessCategoryAdapter extends RecyclerView.Adapter {

    Context context;
    int parentWidth;
    boolean isGrid;
    List<WorkoutCategory> items;
    String checkInId;
    /**
     * Null means the adapter starts activities itself; non-null means every tap goes only to
     * onItemClick.
     */
    CategoryClickListener listener = null;

    public FitnessCategoryAdapter(List<WorkoutCategory> items, Context context, boolean isGrid, int parentWidth, CategoryClickListener listener) {
        this.items = items;
        this.context = context;
        this.parentWidth = parentWidth;
        this.isGrid = isGrid;
        this.checkInId = "";
        this.listener = listener;
    }

    public FitnessCategoryAdapter(List<WorkoutCategory> items, Context context, boolean isGrid, int parentWidth, String checkInId) {
        this.items = items;
        this.context = context;
        this.parentWidth = parentWidth;
        this.isGrid = isGrid;
        this.checkInId = checkInId;
        this.listener = null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder always builds a CategoryViewHolder.
        bindHolder( (CategoryViewHolder) holder, position);
    }

    /**
     * This is an inner class so the title style can use the adapter's context once per inflated
     * row.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private CardView container;
        private TextView titleView;
        private ImageView imageView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.image);
            container = (CardView) itemView.findViewById(R.id.container);
            titleView = (TextView) itemView.findViewById(R.id.title);
            ViewUtils.applyTitleStyle(context, titleView);
        }
    }

    public void bindHolder(final CategoryViewHolder holder, final int position) {
        try {
            // A single item keeps the width from the XML layout. The test reads only adapter
            // fields, so every row of one adapter takes the same branch.
            if(isGrid && items.size() > 1) {
                // Cards in a multi-item grid take the parent width minus 10 percent
                int width = parentWidth - ((parentWidth / 100) * 10);
                // Integer division truncates before scaling. A parentWidth of 1085 gives 1085 /
                // 100 = 10, times 10 = 100, so the card is 985 wide; below 100 the amount
                // subtracted is 0 and the card takes the full width.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixel values, not scaled for screen density.
                layoutParams.setMargins(16, 30, 8, 8);
                holder.container.setLayoutParams(layoutParams);
            }

            ViewUtils.loadImage(context, holder.imageView, items.get(position).getImage(), false);

            holder.titleView.setText(items.get(position).getTitle());
            // The position is stored on the card so the click handler reads the right row at tap
            // time.
            holder.container.setTag(position);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int)v.getTag();


                    if (listener == null) {

                        Intent intent;

                        // A value of "0" leads to the exercise or details screens, and any other
                        // value opens WorkoutActivity with only the category id. This runs at tap
                        // time, outside the bind's try block.
                        if (items.get(position).getIsWorkout().equals("0")) {
                            // A non-empty body part id sends the ids to ExercisesActivity. Null or
                            // empty falls back to OtherFitnessDetailsActivity, which gets the name
                            // and image instead.
                            if (items.get(position).getBodyPartId() != null && !items.get(position).getBodyPartId().equals("")) {
                                intent = new Intent(context, ExercisesActivity.class);
                                intent.putExtra("categoryId", items.get(position).getCategoryId());
                                intent.putExtra("title",items.get(position).getTitle());
                                intent.putExtra("checkInID", checkInId);
                                intent.putExtra("ids", items.get(position).getBodyPartId());
                            } else {
                                intent = new Intent(context, OtherFitnessDetailsActivity.class);
                                intent.putExtra("categoryId", items.get(position).getCategoryId());
                                intent.putExtra("name", items.get(position).getTitle());
                                intent.putExtra("image", items.get(position).getImage());
                                intent.putExtra("checkInID", checkInId);
                            }
                        } else {
                            intent = new Intent(context, WorkoutActivity.class);
                            intent.putExtra("categoryId", items.get(position).getCategoryId());
                        }

                        context.startActivity(intent);
                    } else {
                        // In listener mode no activity is started and the check-in id is not used.
                        listener.onItemClick(items.get(position).getTitle(), items.get(position).getCategoryId());
                    }
                }
            });
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    /**
     * viewType is ignored; every card uses the same layout, inflated without attaching it to the
     * parent.
     */
    public CategoryViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.other_fitness_category_list_item, parent, false);
        return new CategoryViewHolder(itemView);
    }

    /**
     * Implemented by callers that want to handle a tap themselves; it receives the tapped
     * category's title and id.
     */
    public interface CategoryClickListener {
        void onItemClick(String categoryTitle, String categoryID);
    }
}
