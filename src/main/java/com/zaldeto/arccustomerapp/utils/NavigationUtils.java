/*
 * Makes every item's label visible; under the default auto mode, only the selected item's label
 * shows once there are more than three items.
 */
package com.zaldeto.arccustomerapp.utils;

import android.app.Activity;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

public class NavigationUtils {

    /** Shows every item's label, whatever the number of items. */
    public static void styleBottomNavigation(Activity activity, BottomNavigationView navigationView) {
        navigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }
}
