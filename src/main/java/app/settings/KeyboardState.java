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
    }

    /** The spell checker's default, for an installation that never set it. */
    public static boolean readSpellCheckEnabled(Resources resources) {
        return resources.getBoolean(R.bool.spellCheckEnabledDefault);
    }
}
