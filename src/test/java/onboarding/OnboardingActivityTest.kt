/*
 * Tests the onboarding wizard. Its steps, enabling and then choosing the keyboard, react to the
 * input method settings read back on resume or on a change notification. When both are done, the
 * wizard starts the home screen and finishes. Lifecycle calls on the activity controller stand for
 * leaving and returning. Launch extras, a back-press dialog with a reminder notification, muting
 * of the spoken steps and a flag-driven consent dialog are checked alongside.
 */
package onboarding

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.experiments.serveFlags
import com.ixtebex.R
import com.ixtebex.about.AboutUs
import com.ixtebex.easyconfig.privacy.PrivacyDialogActivity
import com.ixtebex.easyconfig.utils.AudioPlayer
import com.ixtebex.easyconfig.variants.v13.EasyConfigNumberedButton
import com.ixtebex.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * The "package/class" form that the input method settings store for this keyboard's service.
   */
  private val ime = "${app.packageName}/app.ime.ImeService"

  /**
   * Builds the activity with the launcher's intent, then idles so posted work has run.
   */
  private fun launch() =
    Robolectric.buildActivity(OnboardingActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().also { shadowOf(Looper.getMainLooper()).idle() }

  @Test
  fun theWizardLeadsFromEnablingToChoosingToHome() {
    val controller = launch()
    val activity = controller.get()
    val enable = activity.requireViewById<EasyConfigNumberedButton>(R.id.setup_enable)
    assertTrue(enable.isEnabled)

    enable.performClick()
    assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).nextStartedActivity.action)

    // Back from the settings without enabling: a prompt explains the warning and opens them again.
    controller.pause().resume()
    val prompt = activity.requireViewById<View>(R.id.setup_privacy_prompt)
    assertTrue(prompt.isShown)
    prompt.performClick()
    assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).nextStartedActivity.action)

    Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS, ime)
    // A full stop and restart cycle rereads the settings, so the enable step shows as checked and
    // the choose step becomes available.
    controller.pause().stop().restart().start().resume()
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(activity.requireViewById<EasyConfigNumberedButton>(R.id.setup_choose).isEnabled)
    assertTrue(enable.isChecked)

    Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, ime)
    controller.pause().resume()
    val home = shadowOf(activity).nextStartedActivity
    assertEquals(HomeActivity::class.java.name, home.component!!.className)
    // With no extras on the launch, home gets referring_screen 0 and initial_action -1. The -1 is
    // checked against a default of 0, so the extra really is present.
    assertEquals(0, home.getIntExtra("referring_screen", -1))
    assertEquals(-1, home.getIntExtra("initial_action", 0))
    assertTrue(activity.isFinishing)
  }

  @Test
  fun choosingTheKeyboardWhileTheWizardStaysOpenCompletesItAndOpensHome() {
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS, ime)
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("referring_screen", 2).putExtra("initial_action", 3)
    val activity = Robolectric.buildActivity(OnboardingActivity::class.java, launch).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    val choose = activity.requireViewById<EasyConfigNumberedButton>(R.id.setup_choose)
    assertTrue(choose.isEnabled)

    // The system picker is a dialog: the wizard stays resumed and hears of the choice by the settings.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, ime)
    // The wizard is still resumed here, so only the change notification can make it reread the
    // default input method.
    app.contentResolver.notifyChange(Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD), null)
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(choose.isChecked)
    // Reads AudioPlayer's private currentCue by reflection from the activity's tracker.
    val cue = AudioPlayer::class.java.getDeclaredField("currentCue").apply { isAccessible = true }
    assertEquals(AudioPlayer.OnboardingSound.KEYBOARD_READY, cue.get(activity.getTracker()))

    // Two seconds later home opens and receives the launch's extras, 2 and 3, unchanged.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    val home = shadowOf(activity).nextStartedActivity
    assertEquals(HomeActivity::class.java.name, home.component!!.className)
    assertEquals(2, home.getIntExtra("referring_screen", -1))
    assertEquals(3, home.getIntExtra("initial_action", -1))
    assertTrue(activity.isFinishing)
  }

  @Test
  fun leavingEarlyAsksFirstAndLeavesAReminderThatReopensTheWizard() {
    val controller = launch()
    val activity = controller.get()
    activity.onBackPressedDispatcher.onBackPressed()
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    assertTrue(dialog.isShowing)
    // The negative button on the back-press dialog finishes the wizard.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(activity.isFinishing)

    // Stopping after that leaves exactly one notification, whose tap intent opens the wizard
    // again.
    controller.pause().stop()
    val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
    val tap = shadowOf(notifications.single().contentIntent).savedIntent
    assertEquals(OnboardingActivity::class.java.name, tap.component!!.className)
  }

  @Test
  fun theStepsAreSpokenUnlessMuted() {
    val activity = launch().get()
    // A player is present while the steps are spoken. Muting clears it, and a new launch starts
    // without one, so the mute carries over.
    val player = AudioPlayer::class.java.getDeclaredField("player").apply { isAccessible = true }
    assertNotNull(player.get(activity.getTracker()))

    activity.requireViewById<ViewGroup>(R.id.setup_mute).getChildAt(0).performClick()
    assertNull(player.get(activity.getTracker()))
    assertNull(player.get(launch().get().getTracker()))
  }

  @Test
  fun launchExtrasOpenTheirScreenInsteadOfTheWizard() {
    // Each extra opens another screen and finishes the wizard. A url extra opens its address as
    // the intent data, while an activity extra opens its class, and an unknown name falls back to
    // home. Only "theme" sets referring_screen to 1.
    val cases = listOf(
      "url_browser" to "https://help.example/a" to null,
      "url" to "https://help.example/b" to null,
      "activity" to "about" to AboutUs::class.java.name,
      "activity" to "premium" to "com.ixtebex.premium.PremiumfeaturesActivity",
      "activity" to "theme" to HomeActivity::class.java.name,
      "activity" to "other" to HomeActivity::class.java.name,
    )
    for ((extra, screen) in cases) {
      val intent = Intent(app, OnboardingActivity::class.java).putExtra(extra.first, extra.second)
      val activity = Robolectric.buildActivity(OnboardingActivity::class.java, intent).create().get()
      val started = shadowOf(activity).nextStartedActivity
      if (screen == null) assertEquals(extra.second, started.dataString) else assertEquals(screen, started.component!!.className)
      assertEquals(if (extra.second == "theme") 1 else 0, started.getIntExtra("referring_screen", 0))
      assertTrue(activity.isFinishing)
    }
  }

  @Test
  fun whenTheFlagAsksTheConsentDialogComesBeforeTheSettings() {
    // With this flag, the enable step first starts the privacy dialog for a result.
    serveFlags("show_consent_dialog_new" to "true")
    val activity = launch().get()
    activity.requireViewById<View>(R.id.setup_enable).performClick()
    val asked = shadowOf(activity).nextStartedActivityForResult
    assertEquals(PrivacyDialogActivity::class.java.name, asked.intent.component!!.className)

    val dialog = Robolectric.buildActivity(PrivacyDialogActivity::class.java, asked.intent).setup().get()
    dialog.requireViewById<View>(R.id.privacy_accept).performClick()
    // The dialog's result code, fed back to the wizard after accepting, makes it open the input
    // method settings.
    shadowOf(activity).receiveResult(asked.intent, shadowOf(dialog).resultCode, null)
    assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).nextStartedActivity.action)
  }
}
