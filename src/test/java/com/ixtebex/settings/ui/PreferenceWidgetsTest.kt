/*
 * Checks two custom preference widgets in a home activity context. It checks
 * CustomSwitchPreference's widget layout and SliderPreference's persistence through a
 * PreferenceManager. It also checks the slider's dialog layout and the default it gives for each
 * known key.
 */
package com.ixtebex.settings.ui

import androidx.preference.PreferenceManager
import com.ixtebex.R
import com.ixtebex.home.launchHome
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferenceWidgetsTest {
  @Test
  fun theSwitchUsesItsLayoutAndTheSliderPersistsItsValueAndKnowsEachDefault() {
    val activity = launchHome().get()
    assertEquals(R.layout.custom_switch_preference_widget, CustomSwitchPreference(activity).widgetLayoutResource)

    val manager = PreferenceManager(activity)
    val slider = SliderPreference(activity).apply { key = "sound_level" }
    // The slider joins a screen of this manager before setValue, so it has SharedPreferences to
    // write to.
    manager.createPreferenceScreen(activity).addPreference(slider)
    slider.setValue(70)
    assertEquals(70, manager.sharedPreferences!!.getInt("sound_level", 0))
    assertEquals(R.layout.slider_preference_dialog, slider.dialogLayoutResource)
    // Each slider key has its own default, and vibrate_level's default is -1.
    val defaults = mapOf("vibrate_level" to -1, "keyboard_size" to 1, "sound_level" to 50, "longpress_timeout" to 300, "theme" to 0)
    assertEquals(defaults, defaults.mapValues { slider.getDefaultValueForKey(it.key) })
  }
}
