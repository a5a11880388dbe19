/*
 * Bottom sheet that lists caller-supplied filter options with tick marks and returns the ticked
 * ones to the host. newInstance stores the list and a multi-select flag in static fields, which
 * the submit handler and FilterAdapter both read; taps in the adapter toggle each OptionItem's
 * selected flag in that shared list. Submit splits the ticked items' subtitles into two
 * comma-joined strings by their enabled flag and, depending on the multi-select flag, calls one of
 * FilterListener's two methods; reset reports an empty string. onAttach takes the listener from
 * the parent fragment or the activity.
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
import android.widget.TextView;

import com.zaldeto.arccustomerapp.customer.status.OptionItem;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

public class FilterDialogFragment extends BottomSheetDialogFragment {
    RecyclerView filterList;
    Button submitButton, resetButton;
    private FilterListener listener;
    /**
     * Static and held by reference, so toggling an item here changes the caller's own OptionItem
     * objects as well.
     */
    private static List<OptionItem> filters;
    private static boolean multiSelect;

    /**
     * No arguments bundle is used; everything the sheet shows comes from the static fields set
     * here.
     */
    public static FilterDialogFragment newInstance(List<OptionItem> items, boolean allowMultiSelect) {
        filters = items;
        multiSelect = allowMultiSelect;
        return new FilterDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restored by the system after the process ended, newInstance never ran: there are no
        // filters (and the screen no longer holds them), so the sheet closes itself.
        if (filters == null) {
            dismiss();
            return null;
        }
        View view = inflater.inflate(R.layout.app_filter_layout, container, false);
        filterList = view.findViewById(R.id.list);
        submitButton = view.findViewById(R.id.btnSubmit);
        resetButton = view.findViewById(R.id.btnReset);
        TextView titleView = view.findViewById(R.id.titleTxt);
        ViewUtils.applyTitleStyle(getContext(), resetButton, submitButton);
        titleView.setText("Apply Filters");

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedOptions = "";
                String selectedFranchise = "";

                for (int i = 0; i < filters.size(); i++) {
                    OptionItem item = filters.get(i);
                    if (item.isSelected()) {
                        // The divider depends on the item's place in the whole list, not among the
                        // ticked ones, so a string can end with a comma: with three filters and
                        // only items 0 and 1 ticked, the options string becomes "a,b," and the
                        // strip below trims it to "a,b".
                        String divider = (i == filters.size() - 1) ? "" : ",";

                        // The enabled flag picks the bucket: enabled items join the franchise
                        // string, all others the options string.
                        if (item.isEnabled()) {
                            selectedFranchise += (item.getSubtitle() + divider);
                        } else {
                            selectedOptions += (item.getSubtitle() + divider);
                        }
                    }
                }

                // if trailing comma
                if (selectedOptions.length() > 0 && selectedOptions.substring(selectedOptions.length() - 1).equals(",")) {
                    // The pattern .$ matches the final character, so this removes just the one
                    // trailing comma.
                    selectedOptions = selectedOptions.replaceFirst(".$", "");
                }

                // if trailing comma
                if (selectedFranchise.length() > 0 && selectedFranchise.substring(selectedFranchise.length() - 1).equals(",")) {
                    selectedFranchise = selectedFranchise.replaceFirst(".$", "");
                }

                // Only multi-select hosts receive the franchise string; in single-select mode
                // ticked enabled items are not reported.
                if (multiSelect) {
                    listener.onFiltersSelected(selectedOptions, selectedFranchise);
                } else {
                    listener.onFilterSelected(selectedOptions);
                }
                dismiss();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset uses the single-value callback in either mode and leaves the items'
                // selected flags as they are.
                listener.onFilterSelected("");
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Fragment parent = getParentFragment();
        if (parent != null) {
            // The cast throws ClassCastException if the host does not implement FilterListener.
            listener = (FilterListener) parent;
        } else {
            listener = (FilterListener) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        filterList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter wraps the same static list the submit handler walks.
        filterList.setAdapter(new FilterAdapter(filters));
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    // FILTER LIST ADAPTER

    private class FilterAdapter extends RecyclerView.Adapter {

        private List<OptionItem> items;

        FilterAdapter(List<OptionItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFilterViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindFilter((FilterViewHolder) holder, position);
        }

        public FilterAdapter.FilterViewHolder createFilterViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_filter_layout_list_item, parent, false);
            return new FilterAdapter.FilterViewHolder(view);
        }

        public void bindFilter(FilterAdapter.FilterViewHolder holder, int position) {
            holder.label.setText(items.get(position).getTitle());

            // The tick mirrors the selected flag; the else branch clears ticks left on recycled
            // rows.
            if (items.get(position).isSelected()) {
                holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
            } else {
                holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            holder.label.setTag(position);
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index stored on the label at bind time identifies the item to toggle.
                    int position = (int) v.getTag();
                    items.get(position).setSelected(!items.get(position).isSelected());
                    // Redraws all rows so the toggled item's tick updates.
                    filterList.getAdapter().notifyDataSetChanged();
                }
            });
        }

        public class FilterViewHolder extends RecyclerView.ViewHolder {
            private TextView label;

            public FilterViewHolder(View v) {
                super(v);
                label = v.findViewById(R.id.text);
                ViewUtils.applyTextStyle(getContext(), label);
            }
        }
    }

    /**
     * A host must implement both methods; which one fires on submit depends on the multi-select
     * flag, and reset always uses onFilterSelected.
     */
    public interface FilterListener {
        void onFilterSelected(String selectedFilters);

        void onFiltersSelected(String selectedFilters, String selectedFranchiseFilters);
    }
}
