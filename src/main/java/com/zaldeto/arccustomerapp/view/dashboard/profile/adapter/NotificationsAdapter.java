/*
 * Adapts a list of Notification objects to RecyclerView rows. It inflates one row layout per
 * holder and copies three text fields into that row on each bind.
 */
package com.zaldeto.arccustomerapp.view.dashboard.profile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model2.Notification;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

/**
 * Title, text and date of each notification.
 */
public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.NotificationViewHolder> {

    Context context;
    List<Notification> notifications;

    public NotificationsAdapter(Context context, List<Notification> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor; the adapter keeps that
        // reference, so the list must not be null.
        return notifications.size();
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifications_list_item, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // All three fields are set on every bind, so a recycled row never keeps text from an
        // earlier notification.
        Notification notification = notifications.get(position);
        holder.titleText.setText(notification.getTitle());
        holder.descriptionText.setText(notification.getDescription());
        // The creation date is shown exactly as getCreatedAt returns it; no formatting happens
        // here.
        holder.dateText.setText(notification.getCreatedAt());
    }

    /**
     * Finds the three views once per inflated row, so binding does no lookups.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView descriptionText;
        private TextView dateText;

        public NotificationViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.txtTitle);
            descriptionText = view.findViewById(R.id.description);
            dateText = view.findViewById(R.id.txtDate);
        }
    }
}
