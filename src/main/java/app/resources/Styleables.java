package app.resources;

/**
 * Styleable attribute arrays.
 */
public final class Styleables {

    public static int[] keyboardTheme = R.styleable.keyboardTheme;
}
