/*
 * Binds each meal of a list to one row, writing the meal's time and name into two text views and
 * folding all its items into one multi-line text. The list is held by reference and read on every
 * bind, so its contents must match what getItemCount last reported.
 */
package com.zaldeto.arccustomerapp.view.dashboard.diet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.diet.AssignedPlan;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;

/**
 * One row per meal of the assigned diet plan: its time, its name and its items.
 */
public class DietMealAdapter extends RecyclerView.Adapter<DietMealAdapter.MealViewHolder> {

    Context context;
    ArrayList<AssignedPlan.Meal> meals;

    public DietMealAdapter(Context context, ArrayList<AssignedPlan.Meal> meals) {
        this.context = context;
        this.meals = meals;
    }

    @Override
    public int getItemCount() {
        return meals.size();
    }

    @Override
    public MealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for its layout params; false leaves attaching the row to
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_meal_list_item, parent, false);
        return new MealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MealViewHolder holder, int position) {
        AssignedPlan.Meal meal = meals.get(position);
        holder.timeText.setText(meal.getMealTime());
        holder.nameText.setText(meal.getMealName());
        // One line per item; quantity and unit arrive separately and are joined, e.g. "2 cups".
        StringBuilder items = new StringBuilder();
        for (AssignedPlan.Meal.MealItem item : meal.getMealItems()) {
            // A break goes only between items, so two items give "Rice - 2 cups\nDal - 1 bowl"
            // with no leading or trailing newline, and a meal with no items leaves the text empty.
            if (items.length() > 0) {
                items.append("\n");
            }
            items.append(item.getItemName()).append(" - ").append(item.getQuantity()).append(" ").append(item.getQuantityUnits());
        }
        holder.itemsText.setText(items);
    }

    /**
     * Looks up the three text views once per inflated row, so binding does no view lookups.
     */
    public class MealViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private TextView nameText;
        private TextView itemsText;

        public MealViewHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.txtMealTime);
            nameText = view.findViewById(R.id.txtMealName);
            itemsText = view.findViewById(R.id.txtMealItems);
        }
    }
}
