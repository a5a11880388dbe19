/*
 * Binds one slide per MediaLinks item: the image is always loaded, and a slide with a non-empty
 * video link gets a new player attached to its PlayerView. A null list counts as zero items, so
 * onBindViewHolder is never called for it.
 */
package com.zaldeto.arccustomerapp.view.signin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaldeto.arccustomerapp.customer.MediaLinks;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

/**
 * The slides of SlidersSignInActivity: each shows its image, and a slide with a video link gets a
 * player in R.id.videoView, which the screen pauses in onPause. The list may be null (no slides).
 */
public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SlideViewHolder> {

    private final Context context;
    private final List<MediaLinks> slides;

    public SliderAdapter(Context context, List<MediaLinks> slides) {
        this.context = context;
        this.slides = slides;
    }

    @Override
    public int getItemCount() {
        return slides == null ? 0 : slides.size();
    }

    @Override
    public SlideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_item, parent, false);
        return new SlideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SlideViewHolder holder, int position) {
        // position is always below getItemCount, so slides is non-null here.
        MediaLinks slide = slides.get(position);
        // The image is loaded for video slides as well.
        ViewUtils.loadImage(context, holder.image, slide.getImageLink(), false, false);
        if (slide.getVideoLink() != null && !slide.getVideoLink().equals("")) {
            // A new player is made on every bind of a video slide, including when a recycled
            // holder is bound again.
            SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(context);
            // Playback starts as soon as the player has media ready, with no further call.
            player.setPlayWhenReady(true);
            holder.videoView.setPlayer(player);
        } else {
            // Clears any player that a recycled holder still carries from an earlier video slide.
            holder.videoView.setPlayer(null);
        }
    }

    public class SlideViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private PlayerView videoView;

        public SlideViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            videoView = view.findViewById(R.id.videoView);
        }
    }
}
