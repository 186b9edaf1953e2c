/*
 * Wraps an activity's support action bar so callers can set its navigation mode. The bar is
 * captured once in from, so a bar set on the activity later is not the one this changes.
 */
package com.example.android.softkeyboard.Helpers;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/** Sets the navigation mode of an activity's action bar. */
public class ActionBarHelper {
    private final ActionBar actionBar;

    private ActionBarHelper(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public static ActionBarHelper from(AppCompatActivity activity) {
        return new ActionBarHelper(activity.getSupportActionBar());
    }

    public void setMode(int mode) {
        // Requires the activity to have a support action bar; a null bar here throws.
        actionBar.setNavigationMode(mode);
    }
}
