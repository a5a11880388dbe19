/*
 * ItemTouchHelper callback that allows swipes but no drags. It records the row that is currently
 * moving, or null once that row is back at dX 0, and paints a red strip behind it through draw, a
 * method that ItemTouchHelper itself never calls. When a swipe completes it forgets the row and
 * passes the adapter position to the ItemSwipeListener.
 */
package com.zaldeto.arccustomerapp.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

/** Swiping a row left or right reports its position to the listener (the screens delete it). */
public class ItemSwipeHelper extends ItemTouchHelper.SimpleCallback {
    private final ItemSwipeListener listener;
    private final Paint paint = new Paint();
    private View swipedView;
    private float swipedX;

    public ItemSwipeHelper(ItemSwipeListener listener) {
        // No drag directions, only left and right swipes.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.listener = listener;
        paint.setColor(Color.RED);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Cleared first so that a later draw paints nothing for the row being removed.
        swipedView = null;
        listener.onSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        swipedView = dX != 0 ? viewHolder.itemView : null;
        swipedX = dX;
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /** Paints the strip a row being swiped uncovers. */
    public void draw(Canvas c) {
        if (swipedView == null) {
            return;
        }
        // Worked example: a row from 0 to 1080 swiped by -200 gets a strip from 880 to 1080; the
        // same row swiped by 150 gets a strip from 0 to 150.
        float left = swipedX > 0 ? swipedView.getLeft() : swipedView.getRight() + swipedX;
        float right = swipedX > 0 ? swipedView.getLeft() + swipedX : swipedView.getRight();
        c.drawRect(left, swipedView.getTop(), right, swipedView.getBottom(), paint);
    }
}
