/*
 * Shows gyms as rows with the gym and branch names, and switches the app to the gym the user taps.
 * onCreateViewHolder inflates a row through createGymViewHolder, and onBindViewHolder fills it
 * through bindItem, which also attaches the click handler. On a tap, the handler writes the chosen
 * gym's id, branch and name to SessionManager, starts SplashScreen in a new task and finishes the
 * current activity.
 */
package com.zaldeto.arccustomerapp.view.starter.gymlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.model.gym.GymItem;
import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.SessionManager;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.starter.SplashScreen;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

public class GymListAdapter extends RecyclerView.Adapter {

    /**
     * Kept as given by the caller, so a null list fails as soon as getItemCount is asked for the
     * size.
     */
    List<GymItem> items;
    Context context;

    public GymListAdapter(Context context, List<GymItem> points){
        this.items = points;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createGymViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        this.bindItem((GymViewHolder) holder, position);
    }

    public class GymViewHolder extends RecyclerView.ViewHolder{

        private TextView titleText,branchText;
        LinearLayout itemLayout;
        public GymViewHolder(View view){
            super(view);

            this.titleText = (TextView) view.findViewById(R.id.titleTxt);
            this.branchText = (TextView) view.findViewById(R.id.branchTxt);
            this.itemLayout = (LinearLayout) view.findViewById(R.id.listItem);

            // Both texts get the title style, using the adapter's context rather than the view's.
            ViewUtils.applyTitleStyle(context,titleText);
            ViewUtils.applyTitleStyle(context,branchText);
        }

    }

    public GymViewHolder createGymViewHolder(ViewGroup parent, int viewType ){

        // attachToRoot is false because the RecyclerView attaches the row itself, while passing
        // parent still lets the row's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fc_listing_item, parent, false);
        return new GymViewHolder(view);
    }

    public void bindItem(final GymViewHolder holder, int pos){

        holder.titleText.setText((items.get(pos).getGymName()));
        // The row's position is stored as the layout's tag for the click handler to read back,
        // e.g. the third row gets tag 2 and a tap then reads items.get(2).
        holder.itemLayout.setTag(pos);
        holder.branchText.setText(items.get(pos).getBranchName());

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch info and member id are cleared before the new gym is saved, so
                // the restarted app does not carry over the previous user's state.
                AppApplication.branchInfo = null;

                AppConstants.memberId = "";
                // The tag holds an Integer boxed by setTag, and this cast unboxes it.
                int id = (int) view.getTag();

                // All three values come from the same tapped item and are written before the
                // restart, so they are in place when the new task starts.
                SessionManager.getInstance().setGymId(items.get(id).getGymId());
                SessionManager.getInstance().setBranchName(items.get(id).getBranchName());
                SessionManager.getInstance().setGymName(items.get(id).getGymName());

                // Restart from the splash screen in a fresh task with the chosen gym
                Intent i=new Intent(context,SplashScreen.class);
                i.putExtra("isSignIn",true);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // The finish call that follows casts the context to Activity, so the adapter must
                // be built with an Activity.
                context.startActivity(i);

                ((Activity)context).finish();

            }
        });

    }

}
