/*
 * Tests the phone-number step of the setup wizard. With the force_show_phone_login flag served,
 * OnboardingActivity starts PhoneLoginActivity for a result. That activity rejects a number that
 * is too short, and it saves a long enough one with a country prefix and finishes. Its skip link
 * also finishes it and hides the step from then on. AppSettings is the shared store that the
 * activity writes to and the test reads from.
 */
package com.ixtebex.easyconfig.phonelogin

import android.os.Looper
import android.view.View
import android.widget.EditText
import app.experiments.serveFlags
import app.settings.AppSettings
import com.google.android.material.textfield.TextInputLayout
import com.ixtebex.R
import onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhoneLoginActivityTest {
  private val app = RuntimeEnvironment.getApplication()

  @Test
  fun theWizardAsksForTheNumberWhichMustBeLongEnough() {
    serveFlags("force_show_phone_login" to "true")
    val wizard = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
    // Draining the main looper runs the wizard's posted work before the started intent is read.
    shadowOf(Looper.getMainLooper()).idle()
    val started = shadowOf(wizard).nextStartedActivityForResult
    assertEquals(PhoneLoginActivity::class.java.name, started.intent.component!!.className)

    val activity = Robolectric.buildActivity(PhoneLoginActivity::class.java, started.intent).setup().get()
    val field = activity.requireViewById<EditText>(R.id.et_phone_number)
    val layout = activity.requireViewById<TextInputLayout>(R.id.til_phone_number)
    // Two digits are too few, so Next puts the error on the text input layout and the activity
    // stays open.
    field.append("12")
    activity.requireViewById<View>(R.id.btn_next).performClick()
    assertEquals("Enter a valid phone number", layout.error)
    assertFalse(activity.isFinishing)

    // Appending makes the field 1234567890, ten digits, which passes; the stored value is the
    // digits with the "+91 - " prefix in front.
    field.append("34567890")
    activity.requireViewById<View>(R.id.btn_next).performClick()
    assertNull(layout.error)
    assertEquals("+91 - 1234567890", AppSettings.getInstance().phoneNumber)
    assertTrue(activity.isFinishing)
  }

  @Test
  fun theStepCanBeSkippedAndIsNotOfferedAgain() {
    val controller = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup()
    controller.get().requireViewById<View>(R.id.tv_skip).performClick()
    assertTrue(controller.get().isFinishing)
    // The hide flag is checked only after the controller destroys the activity, so the test holds
    // whether the flag is saved on skip or on teardown.
    controller.destroy()
    assertTrue(AppSettings.getInstance().isHidePhoneLogin)
  }
}
