/*
 * Shows each Article as a radio button carrying its title, with its description beneath, and keeps
 * at most one button checked across the whole list. Rows are reused by RecyclerView, so the
 * checked row is tracked by position in selectedPosition rather than by any button. Each bind sets
 * the check from that position, and a click stores the new position, reports the article id and
 * rebinds every row.
 */
package com.zaldeto.arccustomerapp.view.dashboard.profile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model2.Article;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

/**
 * Medical history points with single choice: picking one clears the previous pick and passes the
 * point's id to the listener.
 */
public class MedicalHistoryAdapter extends RecyclerView.Adapter<MedicalHistoryAdapter.PointViewHolder> {

    Context context;
    List<Article> points;
    OnPointSelectedListener listener;
    /**
     * Position of the picked point; it is -1 while nothing is picked, so no row starts checked.
     */
    int selectedPosition = -1;

    public MedicalHistoryAdapter(Context context, List<Article> points, OnPointSelectedListener listener) {
        this.context = context;
        this.points = points;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return points.size();
    }

    @Override
    public PointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.medical_history_list_item, parent, false);
        return new PointViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PointViewHolder holder, int position) {
        Article point = points.get(position);
        holder.pointButton.setText(point.getTitle());
        holder.descriptionText.setText(point.getDescription());
        // Set on every bind because a recycled row may still show the check of the item it held
        // before.
        holder.pointButton.setChecked(position == selectedPosition);
        holder.pointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's adapter position at click time rather than the bound position,
                // which can be out of date once rows shift.
                selectedPosition = holder.getAdapterPosition();
                listener.onPointSelected(points.get(selectedPosition).getArticleId());
                // A full rebind unchecks the previously picked row, because that RadioButton sits
                // in another holder and no RadioGroup links the buttons.
                notifyDataSetChanged();
            }
        });
    }

    public class PointViewHolder extends RecyclerView.ViewHolder {
        private RadioButton pointButton;
        private TextView descriptionText;

        public PointViewHolder(View view) {
            super(view);
            pointButton = view.findViewById(R.id.pointBtn);
            descriptionText = view.findViewById(R.id.description);
        }
    }

    /**
     * Receives the article id of the picked point once per click, including a click on the point
     * that is already picked.
     */
    public interface OnPointSelectedListener {
        void onPointSelected(String id);
    }
}
