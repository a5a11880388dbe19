/*
 * Shows a list of trainers in a RecyclerView, each row with the trainer's name and profile
 * picture. A tap on a row opens TrainerProfileActivity for that trainer. The caller's list is kept
 * as it is and read live by getItemCount, bindItem and the click handler. Rows are inflated in
 * buildViewHolder and filled in bindItem after onBindViewHolder casts the holder.
 */
package com.zaldeto.arccustomerapp.view.dashboard.home.banner;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model.Trainer;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.TrainerProfileActivity;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

public class TrainerListAdapter extends RecyclerView.Adapter {

    List<Trainer> trainers;
    Context context;

    public TrainerListAdapter(Context context, List<Trainer> trainers) {
        this.trainers = trainers;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return trainers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((TrainerListAdapter.TrainerViewHolder) viewHolder, position);
    }

    public void bindItem(final TrainerListAdapter.TrainerViewHolder viewHolder, final int position) {
        final Trainer trainer = trainers.get(position);
        viewHolder.nameText.setText(trainer.getTrainerName());
        // The position is stored on the row container when the row is bound, and the click handler
        // reads it back to look up the trainer. The list must still hold that index when the row
        // is tapped, or get throws.
        viewHolder.cardContainer.setTag(position);
        viewHolder.cardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = (int) v.getTag();
                Trainer clickedTrainer = trainers.get(id);
                // TrainerProfileActivity receives the id, picture and name under the keys
                // TrainerId, Image and Name. These keys must match what that activity reads.
                Intent intent = new Intent(context, TrainerProfileActivity.class);
                intent.putExtra("TrainerId", clickedTrainer.getTrainerId());
                intent.putExtra("Image", clickedTrainer.getTrainerProfilePic());
                intent.putExtra("Name", clickedTrainer.getTrainerName());
                context.startActivity(intent);
            }
        });

        // The picture is loaded on every bind, so a recycled row has its image replaced with the
        // new trainer's picture.
        ViewUtils.loadImage(context, viewHolder.trainerImage, trainer.getTrainerProfilePic(), false, true);


    }

    public TrainerListAdapter.TrainerViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent's context, while the holder styles the name with the
        // adapter's context.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_trainer_item, parent, false);
        return new TrainerListAdapter.TrainerViewHolder(view);
    }

    public class TrainerViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView trainerImage;
        private LinearLayout cardContainer;

        public TrainerViewHolder(View view) {
            super(view);
            nameText = (TextView) itemView.findViewById(R.id.txtTrainerName);
            trainerImage = (ImageView) itemView.findViewById(R.id.trainerImg);
            cardContainer = (LinearLayout) itemView.findViewById(R.id.container);
            ViewUtils.applyLabelStyle(context, nameText);
        }
    }
}
