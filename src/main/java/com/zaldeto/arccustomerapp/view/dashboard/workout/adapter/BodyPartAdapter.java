/*
 * Lists body parts with their current male and female check-in counts and lets the user select
 * several of them. Selection lives in two parallel lists, ids and names. Binding reads the id list
 * to draw each row's icon. A row's click listener toggles both lists, redraws only that row's icon
 * instead of notifying the adapter, and reports both lists as comma-separated strings to
 * OnSelectionChangedListener.
 */
package com.zaldeto.arccustomerapp.view.dashboard.workout.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ImageViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.model.BodyPartCheckins;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;
import java.util.List;

public class BodyPartAdapter extends RecyclerView.Adapter {

    private List<BodyPartCheckins> items;
    /**
     * Ids of selected parts in tap order. An id appears at most once, because tapping an already
     * selected part removes it.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Holds names at the same positions as their ids, so the two joined strings line up item for
     * item.
     */
    private List<String> selectedNames = new ArrayList<>();
    private Context context;
    private OnSelectionChangedListener listener;

    public BodyPartAdapter(List<BodyPartCheckins> items, Context context,
                           OnSelectionChangedListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBodyPartViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((BodyPartViewHolder) viewHolder, position);
    }

    /**
     * Any exception, such as a check-in count that is not an integer, is logged and leaves the row
     * bound only up to that point.
     */
    public void bindItem(BodyPartViewHolder holder, int position) {
        try {
            BodyPartCheckins item = items.get(position);
            holder.dayNameLabel.setText(item.getBodyPartName());
            // The click listener finds its item through this tag rather than through the position
            // passed to this bind.
            holder.dayCard.setTag(position);
            // The icon is rebuilt from selectedIds on every bind, so recycled rows show the
            // correct mark for their current item.
            if (selectedIds.contains(item.getBodyPartId())) {
                holder.disclosureIcon.setImageResource(R.drawable.checkin_success);
                ImageViewCompat.setImageTintList(holder.disclosureIcon, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));
            } else {
                holder.disclosureIcon.setImageResource(R.drawable.circle_outline);
                ImageViewCompat.setImageTintList(holder.disclosureIcon, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.lightBgGray)));
            }
            holder.dayCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    BodyPartCheckins part = items.get(pos);
                    ImageView disclosureIndicator = (ImageView) v.findViewById(R.id.disclosureIndicator);
                    if (selectedIds.contains(part.getBodyPartId())) {
                        // Each list removes the first matching value. For example, with ids [4, 9]
                        // and names [Legs, Back], tapping Legs again leaves [9] and [Back].
                        selectedIds.remove(selectedIds.indexOf(part.getBodyPartId()));
                        selectedNames.remove(selectedNames.indexOf(part.getBodyPartName()));
                        if (disclosureIndicator != null) {
                            disclosureIndicator.setImageResource(R.drawable.circle_outline);
                        }
                        ImageViewCompat.setImageTintList(holder.disclosureIcon, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.lightBgGray)));
                    } else {
                        selectedIds.add(part.getBodyPartId());
                        selectedNames.add(part.getBodyPartName());
                        if (disclosureIndicator != null) {
                            disclosureIndicator.setImageResource(R.drawable.checkin_success);
                        }
                        ImageViewCompat.setImageTintList(holder.disclosureIcon, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary)));
                    }
                    // Continuing the example, selecting both gives the listener "4,9" and
                    // "Legs,Back"; after the last deselection both strings are empty.
                    listener.onSelectionChanged(TextUtils.join(",", selectedIds), TextUtils.join(",", selectedNames));
                }
            });
            // The total line is hidden first and shown below only for a positive sum, so a count
            // that fails to parse leaves no earlier row's line behind.
            ViewUtils.show(holder.trafficLayout);
            ViewUtils.hide(holder.totalInfoView);
            holder.malePercentView.setText(item.getMaleCheckIns());
            holder.femalePercentView.setText(item.getFemaleCheckIns());
            // Both counts must parse as integers. For example, "3" and "2" give "Total 5 are doing
            // Legs workout", while "0" and "0" keep the line hidden.
            int maleTraffic = Integer.parseInt(item.getMaleCheckIns());
            int femaleTraffic = Integer.parseInt(item.getFemaleCheckIns());
            if (maleTraffic + femaleTraffic > 0) {
                holder.totalInfoView.setText("Total " + (maleTraffic + femaleTraffic) + " are doing " + item.getBodyPartName() + " workout");
                ViewUtils.show(holder.totalInfoView);
            } else {
                ViewUtils.hide(holder.totalInfoView);
            }
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
    }

    public BodyPartViewHolder createBodyPartViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.body_part_wo_list_item,
                        parent,
                        false);
        return new BodyPartViewHolder(view);
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(String bodyPartIds, String bodyPartNames);
    }

    public class BodyPartViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout dayCard;
        private TextView dayNameLabel;
        private ImageView disclosureIcon;
        private RelativeLayout trafficLayout;
        private TextView headerLabel;
        private TextView malePercentView;
        private ImageView maleIcon;
        TextView totalInfoView;
        private TextView femalePercentView;
        private ImageView femaleIcon;

        public BodyPartViewHolder(View itemView) {
            super(itemView);
            dayCard = (RelativeLayout) itemView.findViewById(R.id.dayCard);
            dayNameLabel = (TextView) itemView.findViewById(R.id.workoutDayNameLabel);
            disclosureIcon = (ImageView) itemView.findViewById(R.id.disclosureIndicator);
            trafficLayout = (RelativeLayout) itemView.findViewById(R.id.currentTrafficLayout);
            femalePercentView = (TextView) itemView.findViewById(R.id.femalePercent);
            femaleIcon = (ImageView) itemView.findViewById(R.id.femaleIcon);
            malePercentView = (TextView) itemView.findViewById(R.id.malePercent);
            maleIcon = (ImageView) itemView.findViewById(R.id.maleIcon);
            totalInfoView = (TextView) itemView.findViewById(R.id.totalInfo);

            // The holder styles its labels with the adapter's context, which is why it is an inner
            // class rather than a static one.
            ViewUtils.applyTextStyle(context, dayNameLabel,
                    malePercentView,
                    femalePercentView,
                    totalInfoView);
        }
    }
}
