/*
 * Holds one int setting behind a dialog preference with a fixed dialog layout, persists every
 * value passed to setValue, and logs an analytics event when the vibration level entry is clicked.
 */
package com.ixtebex.settings.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import analytics.Analytics;
import events.AnalyticsEvent;
import vibration.VibrationLevel;

public class SliderPreference extends DialogPreference {

  private final int dialogLayoutRes = 2131624179;
  private int value;

  public SliderPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public SliderPreference(Context context, AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public SliderPreference(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SliderPreference(Context context) {
    this(context, null);
  }

  @Override
  public int getDialogLayoutResource() {
    return dialogLayoutRes;
  }

  /**
   * Gives the default for each preference key, e.g. 50 for sound_level and 1 for keyboard_size;
   * any unlisted key gets 0.
   */
  public int getDefaultValueForKey(String key) {
    switch (key) {
      case "vibrate_level":
        return VibrationLevel.defaultLevel();
      case "keyboard_size":
        return 1;
      case "sound_level":
        return 50;
      case "longpress_timeout":
        return getContext().getResources().getInteger(2131492872);
      default:
        return 0;
    }
  }

  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
    // The field and persisted storage are updated together, so getValue matches what was saved.
    persistInt(value);
  }

  @Override
  protected void onClick() {
    if (getKey().equals("vibrate_level")) {
      Analytics.logEvent(
          getContext(),
          AnalyticsEvent.VIBRATION_LEVEL_CLICKED);
    }
    super.onClick();
  }

  @Override
  protected Object onGetDefaultValue(TypedArray a, int index) {
    // Reads the XML default as an int, or 0 when the attribute is not defined.
    return a.getInt(index, 0);
  }

  @Override
  protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
    // When restoring, the persisted int is read with the current field (0 before any setValue) as
    // its fallback; otherwise the XML default from onGetDefaultValue is used, and in both cases
    // setValue persists the result.
    setValue(restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue);
  }
}
