// Stand-in for ExoPlayer 2's SimpleExoPlayer (video renderer; served only on AndroidX): keeps the
// play/pause state and renders nothing.
package com.google.android.exoplayer2;

public class SimpleExoPlayer implements Player {
    private boolean playWhenReady;

    SimpleExoPlayer() {
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }
}
