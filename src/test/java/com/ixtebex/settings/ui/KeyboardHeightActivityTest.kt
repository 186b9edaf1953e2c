/*
 * Checks the two seek bars and two reset buttons of KeyboardHeightActivity, which write into
 * AppSettings. With the keyboard not enabled, moving the height bar saves the level and then hands
 * off to the setup wizard with referring_screen 1 and finishes. With the keyboard enabled, the
 * screen stays open. The padding reset appears only while the padding is off its default, and the
 * height reset brings up the soft keyboard.
 */
package com.ixtebex.settings.ui

import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.SeekBar
import app.settings.AppSettings
import com.ixtebex.R
import onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KeyboardHeightActivityTest {
  @Test
  fun theBarsSaveHeightAndPaddingResetWorksAndTheKeyboardOrTheWizardShows() {
    val app = RuntimeEnvironment.getApplication()
    val settings = AppSettings.getInstance()
    var activity = Robolectric.buildActivity(KeyboardHeightActivity::class.java).setup().get()
    activity.findViewById<SeekBar>(R.id.keyboard_height_bar).drag(60)
    // The saved level is the bar value round-tripped through the size multiplier, so any rounding
    // in that conversion is part of what the test expects.
    assertEquals(AppSettings.levelFromSizeMultiplier(AppSettings.sizeMultiplierFromLevel(60)), settings.keyboardHeightLevel)
    val wizard = shadowOf(activity).nextStartedActivity
    assertEquals(OnboardingActivity::class.java.name, wizard.component!!.className)
    // referring_screen 1 tells the wizard where the user came from.
    assertEquals(1, wizard.getIntExtra("referring_screen", 0))
    assertTrue(activity.isFinishing)

    // Listing the app's service as an enabled input method is what keeps the second instance open.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS, "${app.packageName}/app.ime.ImeService")
    activity = Robolectric.buildActivity(KeyboardHeightActivity::class.java).setup().get()
    val paddingReset = activity.findViewById<View>(R.id.keyboard_padding_reset)
    activity.findViewById<SeekBar>(R.id.keyboard_padding_bar).drag(4)
    assertEquals(4, settings.keyboardBottomPadding)
    // The padding reset shows only while the padding differs from its default.
    assertEquals(View.VISIBLE, paddingReset.visibility)
    paddingReset.performClick()
    // Reset restores a padding of 1, not 0, and hides its button again.
    assertEquals(1, settings.keyboardBottomPadding)
    assertEquals(View.GONE, paddingReset.visibility)
    activity.findViewById<View>(R.id.keyboard_height_reset).performClick()
    // The height reset returns the level to 0 and shows the soft keyboard.
    assertEquals(0, settings.keyboardHeightLevel)
    assertTrue(shadowOf(activity.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
  }
}
