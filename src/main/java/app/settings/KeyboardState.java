package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.ixtebex.R;

import keyboard.KeyboardCallbacks;
import keyboard.ThemeResources;
import themes.Theme;
import themes.ThemeManager;
import voice.VoiceMode;

/**
 * The settings the keyboard reads while typing, loaded from the "SETTINGS" store once and then
 * kept in step by AppSettings' setters. Keys and defaults match AppSettings' own getters.
 */
public final class KeyboardState {
    public boolean vibrateOn;
    public boolean revertWord;
    public boolean insertSpace;
    public boolean soundOn;
    public int soundLevel;
    public boolean spaceTrackPad;
    public boolean spellCheckEnabled;
    public int longPressTimeout;
    public boolean deleteSwipe;
    public boolean autoReplace;
    public float keyboardHeightScale;
    public Theme theme;
    public boolean keyBorder;
    public boolean useDoubleSpacePeriod;
    public boolean showEmojiRow;
    public int vibrationLevel;
    public VoiceMode voiceMode;
    public boolean longPressForSymbols;
    public boolean numberRow;
    public boolean smartPrediction;
    public boolean keyPreviewEnabled;
    public final LayoutOptions layoutOptions = new LayoutOptions();
    public final Current current = new Current();
    public final HomePage homePage = new HomePage();
    public final Stickers stickers = new Stickers();
    public final Hints hints = new Hints();
    public final Separators separators = new Separators();
    private final boolean compactHeight;

    /** How the layouts behave: back mode on the number pad unless turned off. */
    public static final class LayoutOptions {
        public boolean backModeDisabled;
    }

    /** The field being typed in: restricted for passwords and the like. */
    public static final class Current {
        public boolean restricted;
    }

    /** Whether the keyboard's hints show: on, unless the field suppresses them. */
    public static final class Hints {
        public boolean enabled = true;
        public boolean suppressed;
    }

    /** The characters that end a word: white space and sentence punctuation. */
    public static final class Separators {
        public boolean isSeparator(char c) {
            return Character.isWhitespace(c) || ".,!?;:".indexOf(c) >= 0;
        }
    }

    /** Whether the sticker panel should open on the custom stickers' tab. */
    public static final class Stickers {
        public boolean openCustomCategory;
    }

    /** Whether the home page's try-the-keyboard box is on, so its actions reach the keyboard. */
    public static final class HomePage {
        public boolean isKeyboardEnabled = true;
    }

    public KeyboardState(Context context, SharedPreferences prefs, Resources resources,
            ThemeResources themeResources, KeyboardCallbacks callbacks) {
        vibrateOn = prefs.getBoolean("vibrate", true);
        revertWord = prefs.getBoolean("revert_word", true);
        insertSpace = prefs.getBoolean("insert_space", true);
        soundOn = prefs.getBoolean("sound", false);
        soundLevel = prefs.getInt("sound_level", 50);
        spaceTrackPad = prefs.getBoolean("pref_space_track_pad", true);
        spellCheckEnabled = prefs.getBoolean("spell_check_enabled", readSpellCheckEnabled(resources));
        longPressTimeout = prefs.getInt("longpress_timeout", 300);
        deleteSwipe = prefs.getBoolean("pref_delete_swipe", true);
        autoReplace = prefs.getBoolean("auto_replace", true);
        keyboardHeightScale = prefs.getFloat("keyboard_size_multiplier", 1.0f);
        theme = ThemeManager.getTheme(prefs.getString("theme_selected", null));
        keyBorder = prefs.getBoolean("key_border", false);
        useDoubleSpacePeriod = prefs.getBoolean("pref_key_use_double_space_period", true);
        showEmojiRow = prefs.getBoolean("emoji_row", true);
        vibrationLevel = prefs.getInt("vibrate_level", -1);
        voiceMode = VoiceMode.fromId(prefs.getInt("voice_mode", -1));
        longPressForSymbols = prefs.getBoolean("long_press_for_symbols", false);
        numberRow = prefs.getBoolean("number_row", false);
        smartPrediction = prefs.getBoolean("smart_prediction", true);
        keyPreviewEnabled = prefs.getBoolean("popup_on", true);
        compactHeight = resources.getBoolean(R.bool.compactKeyboardHeight);
    }

    /** The height setting applies unless this device keeps the keyboard compact. */
    public boolean isHeightAdjustable() {
        return !compactHeight;
    }

    /** The characters a handwritten word follows without a space: white space and opening brackets. */
    public boolean isNoSpaceCharacter(char c) {
        return Character.isWhitespace(c) || "([{".indexOf(c) >= 0;
    }

    /** The spell checker's default, for an installation that never set it. */
    public static boolean readSpellCheckEnabled(Resources resources) {
        return resources.getBoolean(R.bool.spellCheckEnabledDefault);
    }
}
