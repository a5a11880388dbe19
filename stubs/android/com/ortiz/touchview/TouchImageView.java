// Stand-in for TouchImageView (com.github.MikeOrtiz:TouchImageView, not served): a plain
// ImageView without pinch zoom.
package com.ortiz.touchview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class TouchImageView extends AppCompatImageView {
    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
