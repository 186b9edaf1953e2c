package com.example.android.softkeyboard.Helpers;

import android.content.Context;

import app.settings.AppSettings;
import themes.ThemeManager;

/** Puts the default theme back as the active theme. */
public class ThemeResetHelper {

    public static void reset(Context context) {
        AppSettings.getInstance().setActiveTheme(ThemeManager.getDefaultTheme());
    }
}
