/*
 * Shows a bottom sheet of the seven weekdays and lets the user tick exactly as many as the caller
 * asked for. newInstance rebuilds the shared static day list and puts the required count in the
 * arguments. onCreateView reads the count and wires submit, and onViewCreated hands the same list
 * to DayAdapter, whose row taps flip each item's selected flag in place. On submit the ticked days
 * become a comma-joined string of three-letter names, sent to the host through
 * DaySelectionListener, which onAttach takes from the parent fragment or the activity.
 */
package com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.days;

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
import android.widget.TextView;

import com.zaldeto.arccustomerapp.customer.status.OptionItem;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;
import java.util.List;

public class DaySelectionSheet extends BottomSheetDialogFragment {
    RecyclerView dayList;
    Button submitButton;
    private DaySelectionListener listener;
    /**
     * Static, so every instance shares it: the adapter toggles flags on this list and the submit
     * handler reads the same list, which is how taps reach submit.
     */
    private static List<OptionItem> dayItems;
    int maxCount;

    /**
     * Each call replaces the static list with seven fresh unselected items, so ticks from an
     * earlier sheet never carry over; only the count goes into the arguments bundle.
     */
    public static DaySelectionSheet newInstance(int maxCount) {
        dayItems = new ArrayList<>();
        dayItems.add(new OptionItem("Monday", false));
        dayItems.add(new OptionItem("Tuesday", false));
        dayItems.add(new OptionItem("Wednesday", false));
        dayItems.add(new OptionItem("Thursday", false));
        dayItems.add(new OptionItem("Friday", false));
        dayItems.add(new OptionItem("Saturday", false));
        dayItems.add(new OptionItem("Sunday", false));
        Bundle bundle = new Bundle();
        bundle.putInt("maxCount", maxCount);
        DaySelectionSheet fragment = new DaySelectionSheet();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restored by the system after the process ended, newInstance never ran: there are no days
        // (and the screen no longer knows the plan), so the sheet closes itself.
        if (dayItems == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.days_bottom_sheet_view, container, false);
        dayList = view.findViewById(R.id.list);
        submitButton = view.findViewById(R.id.btnSubmit);
        TextView titleView = view.findViewById(R.id.titleTxt);
        // The count drives both the title and the exact number of days submit accepts.
        maxCount = getArguments().getInt("maxCount");

        titleView.setText("Select " + maxCount + " days");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String daysList = "";
                ArrayList<String> list = new ArrayList<>();

                // Collect the three-letter abbreviation of every selected day
                for (int i = 0; i < dayItems.size(); i++) {
                    OptionItem item = dayItems.get(i);
                    if (item.isSelected()) {
                        // Titles are full day names, so the first three characters give e.g.
                        // "Wed"; the result follows Monday-to-Sunday order, not the order of taps.
                        list.add(item.getTitle().substring(0, 3));
                    }
                }

                // Only an exact match passes: with maxCount 3, two ticks or four ticks both show
                // the alert and leave the sheet open with its ticks kept.
                if (list.size() == maxCount) {

                    for (int i = 0; i < list.size(); i++) {
                        // No comma after the last entry: ticking Monday, Wednesday and Friday
                        // builds "Mon,Wed,Fri".
                        String divider = (i == list.size() - 1) ? "" : ",";
                        daysList += (list.get(i) + divider);
                    }
                    listener.onDaysSelected(daysList);
                    dismiss();
                } else {
                    ViewUtils.showAlert(getContext(), "Only " + maxCount + " days allowed", "Alert");
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A sheet shown from a child fragment manager reports to its parent fragment; otherwise
        // the activity is used, and a host that does not implement DaySelectionListener makes this
        // cast throw ClassCastException.
        Fragment parent = getParentFragment();
        if (parent != null) {
            listener = (DaySelectionListener) parent;
        } else {
            listener = (DaySelectionListener) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        dayList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter wraps the static list itself, not a copy, so the flags it toggles are the
        // ones submit reads.
        dayList.setAdapter(new DayAdapter(dayItems));
    }

    @Override
    public void onDetach() {
        // Dropped on detach so the sheet keeps no reference to the host.
        listener = null;
        super.onDetach();
    }

    // DAYS LIST ADAPTER

    private class DayAdapter extends RecyclerView.Adapter {

        private List<OptionItem> items;

        DayAdapter(List<OptionItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createDayViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindDay((DayViewHolder) holder, position);
        }

        public DayAdapter.DayViewHolder createDayViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.days_bottom_sheet_list_item, parent, false);
            return new DayAdapter.DayViewHolder(view);
        }

        public void bindDay(DayAdapter.DayViewHolder holder, int position) {
            holder.label.setText(items.get(position).getTitle());

            // The tick on the right of the label mirrors the selected flag; the else branch clears
            // it because a recycled row may still carry a tick from another day.
            if (items.get(position).isSelected()) {
                holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
            } else {
                holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // The index stored on the label is read back in the click handler to find which item
            // to toggle.
            holder.label.setTag(position);
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    items.get(position).setSelected(!items.get(position).isSelected());
                    // Redraws every row so bindDay re-applies the tick for the toggled day.
                    dayList.getAdapter().notifyDataSetChanged();
                }
            });
        }

        public class DayViewHolder extends RecyclerView.ViewHolder {
            private TextView label;

            public DayViewHolder(View v) {
                super(v);
                label = v.findViewById(R.id.text);
                ViewUtils.applyTextStyle(getContext(), label);
            }
        }
    }

    /**
     * Implemented by the hosting fragment or activity; receives the joined abbreviations, e.g.
     * "Mon,Thu".
     */
    public interface DaySelectionListener {
        void onDaysSelected(String daysList);
    }
}
