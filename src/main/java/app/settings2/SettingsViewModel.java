/*
 * Settings screens read values by name in two ways. A few names go through AppSettings' getters
 * and the rest are read straight from the "SETTINGS" store, falling back to a per-name default.
 * setSetting switches on the name to call the matching AppSettings setter. A name with no setter
 * is written as a Boolean through putBoolean, or as an Integer directly into the store. Every
 * write, whichever branch handled it, then posts a SettingChangedEvent. Observers get that event
 * after the value has been handed on.
 */
package app.settings2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.settings.AppSettings;
import vibration.VibrationLevel;

/**
 * The settings screens' view model, shared by the fragments and dialogs of one activity. Settings
 * are read from the settings store by name and written through AppSettings' setters, so the
 * keyboard state follows; each write is announced on settingChanges.
 */
public class SettingsViewModel extends AndroidViewModel {
    /**
     * LiveData keeps only the latest event. An observer that attaches later still receives the
     * last write, and rapid writes can replace one another before an observer sees them.
     */
    private final MutableLiveData<SettingChangedEvent> settingChanges = new MutableLiveData<>();
    private final SharedPreferences store;
    private final AppSettings settings = AppSettings.getInstance();

    public SettingsViewModel(Application application) {
        super(application);
        // This is the same store KeyboardState loads from, so values written here under a name are
        // the ones the keyboard reads.
        store = application.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
    }

    public LiveData<SettingChangedEvent> getSettingChanges() {
        return settingChanges;
    }

    /** Keys and defaults as AppSettings' getters have them. */
    public boolean getBooleanSetting(String name) {
        // "sound" and "vibrate" come from AppSettings. The names listed next default to true when
        // absent, and any other name defaults to false. For example, an unset "number_row" reads
        // as false, while an unset "emoji_row" reads as true.
        switch (name) {
            case "sound":
                return settings.isSoundOn();
            case "vibrate":
                return settings.isVibrateOn();
            case "auto_cap":
            case "smart_prediction":
            case "emoji_row":
            case "enable_writing_assistant_icon":
            case "insert_space":
            case "popup_on":
            case "revert_word":
            case "pref_space_track_pad":
            case "pref_delete_swipe":
            case "auto_replace":
            case "pref_key_use_double_space_period":
                return store.getBoolean(name, true);
            default:
                return store.getBoolean(name, false);
        }
    }

    /** The stored value of an Int setting. */
    public int getIntFromStore(String name) {
        // Four names come from AppSettings' getters. Any other name is read from the store, with
        // getIntSetting giving the default. For example, an unknown name that was never stored
        // returns 0.
        switch (name) {
            case "keyboard_size_multiplier":
                return settings.getKeyboardHeightLevel();
            case "vibrate_level":
                return settings.getVibrateLevel();
            case "sound_level":
                return settings.getSoundLevel();
            case "longpress_timeout":
                return settings.getLongPressTimeout();
            default:
                return store.getInt(name, getIntSetting(name));
        }
    }

    /** The default of an Int setting. */
    public int getIntSetting(String name) {
        switch (name) {
            case "keyboard_size_multiplier":
                // The default here is a level derived from the 1.0 multiplier, not the multiplier
                // itself. This matches getKeyboardHeightLevel and setKeyboardSizeLevel, which also
                // deal in levels.
                return AppSettings.levelFromSizeMultiplier(1.0f);
            case "vibrate_level":
                return VibrationLevel.defaultLevel();
            case "sound_level":
                return 50;
            case "longpress_timeout":
                return 300;
            default:
                return 0;
        }
    }

    /**
     * Returns true for every name; the argument is not consulted.
     */
    public boolean isSettingEnabled(String name) {
        return true;
    }

    /**
     * Returns true for every category; the argument is not consulted.
     */
    public boolean isCategoryEnabled(String category) {
        return true;
    }

    /**
     * The value's runtime type must match the setting. A Boolean setting given an Integer throws
     * ClassCastException, and a null value throws NullPointerException when it is unboxed.
     */
    public void setSetting(String name, Object value) {
        switch (name) {
            case "sound":
                settings.setSound((Boolean) value);
                break;
            case "sound_level":
                settings.setSoundLevel((Integer) value);
                break;
            case "vibrate":
                settings.setVibrate((Boolean) value);
                break;
            case "vibrate_level":
                settings.setVibrateLevel((Integer) value);
                break;
            case "keyboard_size_multiplier":
                settings.setKeyboardSizeLevel((Integer) value);
                break;
            case "longpress_timeout":
                settings.setLongPressTimeout((Integer) value);
                break;
            case "smart_prediction":
                settings.setSmartPrediction((Boolean) value);
                break;
            case "auto_cap":
                settings.setAutoCap((Boolean) value);
                break;
            case "number_row":
                settings.setNumberRow((Boolean) value);
                break;
            case "emoji_row":
                settings.setEmojiRow((Boolean) value);
                break;
            case "key_border":
                settings.setKeyBorder((Boolean) value);
                break;
            case "long_press_for_symbols":
                settings.setLongPressForSymbols((Boolean) value);
                break;
            case "show_chooser_menu_on_language_toggle":
                settings.setShowChooserMenuOnLanguageToggle((Boolean) value);
                break;
            case "enable_writing_assistant_icon":
                settings.setEnableWritingAssistantIcon((Boolean) value);
                break;
            default:
                // Names without a dedicated setter take one of two paths. Booleans still go
                // through AppSettings. Any other value is cast to Integer and written straight to
                // the store with apply, which updates the in-memory copy at once and writes to
                // disk later.
                if (value instanceof Boolean) {
                    settings.putBoolean(name, (Boolean) value);
                } else {
                    store.edit().putInt(name, (Integer) value).apply();
                }
        }
        // setValue must run on the main thread, so setSetting must be called there. The event is
        // posted even when the default branch handled the name.
        settingChanges.setValue(new SettingChangedEvent(name, value));
    }
}
