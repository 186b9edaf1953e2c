package onboarding

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import com.ixtebex.R
import com.ixtebex.easyconfig.variants.v13.EasyConfigNumberedButton
import com.ixtebex.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {
  private val app = RuntimeEnvironment.getApplication()
  private val ime = "${app.packageName}/app.ime.ImeService"

  @Test
  fun theWizardLeadsFromEnablingToChoosingToHome() {
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val controller = Robolectric.buildActivity(OnboardingActivity::class.java, launch).setup()
    shadowOf(Looper.getMainLooper()).idle()
    val activity = controller.get()
    val enable = activity.findViewById<EasyConfigNumberedButton>(R.id.setup_enable)
    assertTrue(enable.isEnabled)

    enable.performClick()
    val settings = shadowOf(activity).nextStartedActivity
    assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.action)

    Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS, ime)
    controller.pause().stop().restart().start().resume()
    shadowOf(Looper.getMainLooper()).idle()
    val choose = activity.findViewById<EasyConfigNumberedButton>(R.id.setup_choose)
    assertTrue(choose.isEnabled)
    assertTrue(enable.isChecked)

    Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, ime)
    controller.pause().resume()
    val home = shadowOf(activity).nextStartedActivity
    assertEquals(HomeActivity::class.java.name, home.component!!.className)
    assertEquals(0, home.getIntExtra("referring_screen", -1))
    assertTrue(activity.isFinishing)
  }
}
