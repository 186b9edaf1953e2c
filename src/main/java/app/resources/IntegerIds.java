package app.resources;

/**
 * Integer resource IDs.
 */
public final class IntegerIds {

    public static int settingsConfig = R.integer.settingsConfig;
}
