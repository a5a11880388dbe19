/*
 * Shows logged body-weight measurements in a RecyclerView, one row per Measurement with the weight
 * in kilograms and the date it was recorded. The constructor keeps the caller's list as it is, and
 * getItemCount and bindItem read it live. onCreateViewHolder builds a styled row through
 * buildViewHolder, and onBindViewHolder casts the holder back and fills it in bindItem.
 */
package com.zaldeto.arccustomerapp.view.dashboard.home.banner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model.MeasurementList;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;

public class WeightListAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<MeasurementList.Measurement> weights;

    public WeightListAdapter(Context context, ArrayList<MeasurementList.Measurement> weights) {
        this.context = context;
        this.weights = weights;
    }

    @Override
    public int getItemCount() {
        return weights.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((WeightListAdapter.WeightViewHolder) viewHolder, position);
    }

    public void bindItem(final WeightListAdapter.WeightViewHolder viewHolder, final int position) {

        // A non-empty weight such as "72" is shown as "72 KG" with its record date under it. An
        // empty weight clears both texts, so a recycled row does not show the previous
        // measurement. The weight string must not be null here.
        if (!weights.get(position).getWeightKg().equalsIgnoreCase("")) {
            viewHolder.weightText.setText(weights.get(position).getWeightKg() + " KG");
            viewHolder.logDateText.setText("Logged on " + weights.get(position).getRecordDate());
        } else {
            viewHolder.weightText.setText("");
            viewHolder.logDateText.setText("");
        }
    }

    public WeightListAdapter.WeightViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // The adapter's context is used to inflate here, and the holder also uses it for styling,
        // so it must be a themed context such as an Activity.
        View view = LayoutInflater.from(context).inflate(R.layout.weight_list_item, parent, false);
        return new WeightListAdapter.WeightViewHolder(view);
    }

    public class WeightViewHolder extends RecyclerView.ViewHolder {

        TextView weightText, logDateText;

        public WeightViewHolder(View view) {
            super(view);
            weightText = view.findViewById(R.id.weightL);
            logDateText = view.findViewById(R.id.logDateL);
            ViewUtils.applyTitleStyle(context, weightText);
        }


    }
}
