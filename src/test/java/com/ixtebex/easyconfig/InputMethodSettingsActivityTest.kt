/*
 * Covers what the keyboard settings gear opens, depending on whether the app's input method is
 * enabled, and how the settings watcher activity returns to the setup wizard. enableKeyboard
 * writes the app's service into the secure enabled-input-methods setting, and the gear and the
 * watcher are expected to react to that change. Each test first opens its screen without that
 * setting and then with it. The served flag input_method_setting_option picks which screen the
 * gear shows while the keyboard is still off.
 */
package com.ixtebex.easyconfig

import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.experiments.serveFlags
import com.ixtebex.R
import com.ixtebex.easyconfig.enabletoast.EnableToastActivity
import onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InputMethodSettingsActivityTest {
  private val app = RuntimeEnvironment.getApplication()

  private fun enableKeyboard() {
    // The value is a component name, the package followed by the service class, so a renamed
    // service would leave the keyboard looking disabled.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS, "${app.packageName}/app.ime.ImeService")
  }

  private fun openGear() = Robolectric.buildActivity(InputMethodSettingsActivity::class.java).setup().get()

  @Test
  fun theGearOpensTheFlagsChoiceUntilTheKeyboardIsEnabledThenTheWizard() {
    // With the option at 2 and the keyboard off, the gear forwards to the enable-toast screen and
    // finishes itself.
    serveFlags("input_method_setting_option" to "2")
    val gear = openGear()
    assertTrue(gear.isFinishing)
    val toast = shadowOf(gear).nextStartedActivity
    assertEquals(EnableToastActivity::class.java.name, toast.component?.className)
    // The toast activity is built from the forwarded intent, so that intent's extras decide the
    // label and title checked below.
    val shown = Robolectric.buildActivity(EnableToastActivity::class.java, toast).setup().get()
    assertEquals("Enable Keyboard", shown.findViewById<TextView>(R.id.tv_enable_app_name).text)
    assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.tv_enable_title).visibility)

    enableKeyboard()
    // Once the keyboard is enabled, a fresh gear goes straight to the onboarding wizard instead.
    val wizard = shadowOf(openGear()).nextStartedActivity
    assertEquals(OnboardingActivity::class.java.name, wizard.component?.className)
  }

  @Test
  fun theSettingsWatcherBringsTheWizardBackOnceTheKeyboardIsEnabled() {
    val watcher = Robolectric.buildActivity(OpenSettingsPseudoTransparentActivity::class.java).setup().get()
    // The watcher first sends the user to the system settings screen and stays alive while it
    // waits for the input-method setting to change.
    assertEquals(Settings.ACTION_SETTINGS, shadowOf(watcher).nextStartedActivity.action)

    enableKeyboard()
    // The change is announced on the setting's URI so that any content observer registered on it
    // runs, as it would after the user toggles the keyboard on a device.
    app.contentResolver.notifyChange(Settings.Secure.getUriFor(Settings.Secure.ENABLED_INPUT_METHODS), null)
    val wizard = shadowOf(watcher).nextStartedActivity
    assertEquals(OnboardingActivity::class.java.name, wizard.component?.className)
    // The wizard is asked to open on its customize page, and the watcher finishes once it has
    // handed off.
    assertTrue(wizard.getBooleanExtra("show_customize_page", false))
    assertTrue(watcher.isFinishing)
  }
}
