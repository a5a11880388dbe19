/*
 * Shows a list of client entries in a RecyclerView, one row per entry with a circular profile
 * picture, a name with its first letter upper-cased, and a follow-status label next to a cancel
 * label. onCreateViewHolder inflates each row through createClientHolder, and onBindViewHolder
 * casts the holder back to ClientViewHolder and fills it in bindClient. Tapping the picture or the
 * name opens CommunityClientProfileActivity with that entry's user id under "userId", while the
 * status and cancel labels only show a short toast.
 */
package com.zaldeto.arccustomerapp.view.dashboard.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldeto.arccustomerapp.social.ClientList;
import com.zaldeto.arccustomerapp.view.dashboard.community.CommunityClientProfileActivity;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;

public class ClientListAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Shared by every click listener; each click replaces it with a fresh Intent before starting
     * the activity.
     */
    Intent intent;
    /**
     * Held by reference; getItemCount reads its size on every call.
     */
    ArrayList<ClientList.ClientEntry> clients;

    public ClientListAdapter(Context context, ArrayList<ClientList.ClientEntry> clients) {
        this.context = context;
        this.clients = clients;
    }

    @Override
    public int getItemCount() {
        return clients.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClientHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createClientHolder is the only holder factory, so every view type
        // gets a ClientViewHolder.
        bindClient((ClientViewHolder) holder, position);
    }

    public void bindClient(ClientViewHolder holder, final int position) {
        ClientList.ClientEntry client = clients.get(position);

        ViewUtils.loadCircleImage(context, holder.profileImage, client.getProfilePic(), false, false);
        // Upper-cases only the first character, so "maria" becomes "Maria"; the name must be
        // non-empty, since substring(0, 1) throws on an empty string.
        holder.nameText.setText(client.getName().substring(0, 1).toUpperCase() + client.getName().substring(1));

        // Case-insensitive mapping from mutual status to label: "Requested" shows "Requested",
        // "Received" shows "Accept", "FollowBack" shows "Follow Back", "Following" and
        // "SelfProfile" both show "Following", and "Follow" or any other value shows "Follow".
        // Only the first two keep the cancel label visible. Every branch sets the cancel
        // visibility because a recycled holder keeps whatever the previous row left. The status
        // must be non-null, as equalsIgnoreCase is called on it.
        if (client.getMutualStatus().equalsIgnoreCase("Requested")) {
            holder.statusText.setText("Requested");
            holder.cancelText.setVisibility(View.VISIBLE);
        } else if (client.getMutualStatus().equalsIgnoreCase("Received")) {
            holder.statusText.setText("Accept");
            holder.cancelText.setVisibility(View.VISIBLE);

        } else if (client.getMutualStatus().equalsIgnoreCase("FollowBack")) {
            holder.statusText.setText("Follow Back");
            holder.cancelText.setVisibility(View.GONE);
        } else if (client.getMutualStatus().equalsIgnoreCase("Following")) {
            holder.statusText.setText("Following");
            holder.cancelText.setVisibility(View.GONE);
        } else if (client.getMutualStatus().equalsIgnoreCase("SelfProfile")) {
            holder.statusText.setText("Following");
            holder.cancelText.setVisibility(View.GONE);
        } else if (client.getMutualStatus().equalsIgnoreCase("Follow")) {
            holder.statusText.setText("Follow");
            holder.cancelText.setVisibility(View.GONE);
        } else {
            holder.statusText.setText("Follow");
            holder.cancelText.setVisibility(View.GONE);
        }

        holder.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, CommunityClientProfileActivity.class);
                // The position is the one captured at bind time; the entry is read from the list
                // when the click happens.
                intent.putExtra("userId", clients.get(position).getUserId());
                context.startActivity(intent);
            }
        });
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, CommunityClientProfileActivity.class);
                intent.putExtra("userId", clients.get(position).getUserId());
                context.startActivity(intent);
            }
        });

        holder.statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Status Api", Toast.LENGTH_SHORT).show();
            }
        });

        holder.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Cancel APi", Toast.LENGTH_SHORT).show();
            }
        });


    }

    public ClientViewHolder createClientHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.community_client_list, parent, false);
        return new ClientViewHolder(v);
    }

    public class ClientViewHolder extends RecyclerView.ViewHolder {
        ImageView profileImage;
        TextView nameText, statusText, cancelText;

        public ClientViewHolder(View itemView) {
            super(itemView);

            profileImage = (ImageView) itemView.findViewById(R.id.clientProfile);
            nameText = (TextView) itemView.findViewById(R.id.userName);
            statusText = (TextView) itemView.findViewById(R.id.txtStatus);
            cancelText = (TextView) itemView.findViewById(R.id.txtCancel);
            // statusText passes through both style helpers, with the title style applied second.
            ViewUtils.applyTextStyle(context, nameText, statusText, cancelText);
            ViewUtils.applyTitleStyle(context, statusText);
        }
    }
}
