/*
 * Exposes styleable arrays and indices into them. backgroundAttr and selectedLayoutBackground are
 * positions within their arrays, used with a TypedArray read from that array.
 */
package app.resources;

/**
 * Styleable attribute arrays.
 */
public final class Styleables {

    public static int[] keyboardTheme = R.styleable.keyboardTheme;

    public static int[] audioMuteButtonStyleable = R.styleable.AudioMuteButton;
    public static int backgroundAttr = R.styleable.AudioMuteButton_muteButtonBackground;

    public static int selectedLayoutBackground = R.styleable.keyboardTheme_selectedLayoutBackground;
}
