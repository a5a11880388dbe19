/*
 * Binds a list of day flags to colored cells for a RecyclerView, one cell per list entry. Each
 * cell can show a weekday letter, and its color marks whether that day had a check-in.
 */
package com.zaldeto.arccustomerapp.view.dashboard.profile.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

/**
 * One cell per day of a week, Monday first. An entry of "1" marks a day with a check-in; any other
 * value marks a day without one.
 */
public class DayStatsAdapter extends RecyclerView.Adapter<DayStatsAdapter.DayViewHolder> {

    /**
     * Weekday initials indexed from Monday. The position modulo 7 picks one, so a list longer than
     * a week wraps around, e.g. position 9 gives 9 % 7 = 2 and shows W.
     */
    private static final String DAY_LETTERS = "MTWTFSS";

    Context context;
    /**
     * With false the cells are left without their weekday letter.
     */
    boolean showDayNames;
    List<String> days;

    public DayStatsAdapter(Context context, boolean showDayNames, List<String> days) {
        this.context = context;
        this.showDayNames = showDayNames;
        this.days = days;
    }

    @Override
    public int getItemCount() {
        // One cell per entry of the list given to the constructor; that list is read directly on
        // every call.
        return days.size();
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.day_stats_list_item, parent, false);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DayViewHolder holder, int position) {
        holder.dayText.setText(showDayNames ? String.valueOf(DAY_LETTERS.charAt(position % 7)) : "");
        // Only the exact string "1" gives the active color; null, "0" or " 1" all get the inactive
        // one.
        holder.dayText.setBackgroundColor(ContextCompat.getColor(context,
                "1".equals(days.get(position)) ? R.color.dayActive : R.color.dayInactive));
    }

    /**
     * Holds the single text view that carries both the letter and the color.
     */
    public class DayViewHolder extends RecyclerView.ViewHolder {
        private TextView dayText;

        public DayViewHolder(View view) {
            super(view);
            dayText = view.findViewById(R.id.txtDay);
        }
    }
}
