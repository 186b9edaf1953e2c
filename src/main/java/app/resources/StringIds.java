/*
 * Gathers int resource IDs in public static fields so callers can reach them through this class.
 * All but one are copied from R's string entries when the class initializes.
 */
package app.resources;

/**
 * Single resource ID.
 */
public final class StringIds {

    /**
     * This is the only field here set from a literal number rather than read from R.
     */
    public static int stringId = 2132279335;

    public static int dynamicStickerConfig = R.string.dynamicStickerConfig;

    public static int APP_NAME = R.string.app_name;
    public static int NO_APP_FOUND = R.string.no_app_found;
    public static int couldntUnderstandMessage = R.string.writing_assistant_couldnt_understand;
    public static int errorMessage = R.string.writing_assistant_error;
    public static int tooShortMessage = R.string.writing_assistant_too_short;
    public static int tooLongMessage = R.string.writing_assistant_too_long;
    public static int connectionErrorMessage = R.string.stickerConnectionError;
    public static int loadErrorMessage = R.string.stickerLoadError;
}
