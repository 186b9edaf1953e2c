package com.ixtebex.settings.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

/**
 * Every constructor calls applyLayout right after super, so the widget gets the same resource id however
 * the preference is created, whether from code or from XML.
 */
public class CustomSwitchPreference extends CheckBoxPreference {

  public CustomSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    applyLayout();
  }

  private void applyLayout() {
    setWidgetLayoutResource(2131624191);
  }

  @TargetApi(21)
  public CustomSwitchPreference(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    applyLayout();
  }

  public CustomSwitchPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyLayout();
  }

  public CustomSwitchPreference(Context context) {
    super(context);
    applyLayout();
  }
}
