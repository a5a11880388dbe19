// Stand-in for ExoPlayer 2's Player (video renderer; served only on AndroidX).
package com.google.android.exoplayer2;

public interface Player {
    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();
}
