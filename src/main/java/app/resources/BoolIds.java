/*
 * Turns boolean resource IDs into static int fields, each read from R.bool when the class loads,
 * so callers can name those resources through this class.
 */
package app.resources;

/**
 * Boolean resource IDs.
 */
public final class BoolIds {

    public static int largeScreen = R.bool.largeScreen;
    public static int keyPreviewPopupDefault = R.bool.keyPreviewPopupDefault;
    public static int settingsFlag = R.bool.settingsFlag;
    public static int compactKeyboardHeight = R.bool.compactKeyboardHeight;

    public static int HIDE_LAYOUT_MODE_VIEWS = R.bool.hideLayoutModeViews;
}
