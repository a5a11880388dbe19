/*
 * A single callback for post rows; the flag string, not the view, selects the action.
 */
package com.zaldeto.arccustomerapp.utils;

import android.view.View;

/** Receives a post list's actions; flag is "delete", "report", "like" or "likeList". */
public interface OnPostActionListener {
    void onPostAction(View view, int position, String flag);
}
