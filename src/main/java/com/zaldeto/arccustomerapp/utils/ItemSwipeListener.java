/*
 * The position comes from getAdapterPosition, so it may be RecyclerView.NO_POSITION.
 */
package com.zaldeto.arccustomerapp.utils;

/** Told the adapter position of a row swiped away. */
public interface ItemSwipeListener {
    void onSwiped(int position);
}
