// Stand-in for CountAnimationTextView (com.daasuu:CountAnimationTextView, not served): counts
// its text from one number to another over the animation duration.
package com.daasuu.cat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CountAnimationTextView extends AppCompatTextView {
    private long duration = 1000;

    public CountAnimationTextView(Context context) {
        super(context);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountAnimationTextView setAnimationDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void countAnimation(int fromValue, int toValue) {
        setText(String.valueOf(fromValue));
        ValueAnimator animator = ValueAnimator.ofInt(fromValue, toValue).setDuration(duration);
        animator.addUpdateListener(a -> setText(String.valueOf(a.getAnimatedValue())));
        animator.start();
    }
}
