/*
 * Checks that launcher shortcuts described in a served flag's JSON are published as dynamic
 * shortcuts when the onboarding activity starts, and that the same JSON is published only once.
 * Every start goes through startWizard. It sets a secure ANDROID_ID, serves the JSON under
 * "dynamic_app_shortcut_options_v4", builds the activity and drains the main looper. The test then
 * reads the shortcuts back. It also checks each shortcut's target, then shows that repeating the
 * JSON publishes nothing while a changed JSON publishes again.
 */
package shortcuts

import android.os.Looper
import android.provider.Settings
import androidx.core.content.pm.ShortcutManagerCompat
import app.experiments.serveFlags
import com.example.android.softkeyboard.Activities.WebViewActivity
import com.ixtebex.feedback.FeedbackActivity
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
class AppShortcutsTest {
  private val app = RuntimeEnvironment.getApplication()

  private fun startWizard(shortcutsJson: String) {
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1")
    serveFlags("dynamic_app_shortcut_options_v4" to shortcutsJson)
    Robolectric.buildActivity(OnboardingActivity::class.java).setup()
    // Runs the work the activity posted to the main looper, so the shortcuts exist before the
    // caller reads them.
    shadowOf(Looper.getMainLooper()).idle()
  }

  @Test
  fun theFlagsShortcutsArePublishedOnceForEachJson() {
    val helpAndFeedback = """[{"label_text": "Help", "goto": "help_activity"}, {"label_text": "Feedback",
      "goto": "feedback_activity", "feedback_config": {"title": "Tell us", "description": "About {app_name}",
      "positive_button_text": "Send", "negative_button_text": "Cancel"}},"""
    // Replacing the preset's first "[" with a text that starts with "[" and ends with a comma puts
    // the Help and Feedback objects in front of the preset's entries, and the array stays well
    // formed.
    val json = AppShortcuts.ShortcutPresets.buildPresets().getValue("Multple options").replaceFirst("[", helpAndFeedback)
    startWizard(json)
    // Keyed by short label, so two shortcuts with the same label would collapse into one key.
    val shortcuts = ShortcutManagerCompat.getDynamicShortcuts(app).associateBy { it.shortLabel.toString() }
    assertEquals(setOf("Help", "Feedback", "Turn off", "Whatsapp Support", "Support"), shortcuts.keys)
    assertEquals(WebViewActivity::class.java.name, shortcuts.getValue("Help").intent.component!!.className)
    assertEquals(FeedbackActivity::class.java.name, shortcuts.getValue("Feedback").intent.component!!.className)
    assertTrue(shortcuts.getValue("Turn off").intent.dataString!!.contains("language=odia&source=shortcut"))
    // The WhatsApp message must carry the installation id stored in the "NOBACKUPSETTINGS"
    // preferences.
    val installationId = app.getSharedPreferences("NOBACKUPSETTINGS", 0).getString("intallation_id", null)!!
    assertEquals("Hi\nI'm $installationId", shortcuts.getValue("Whatsapp Support").intent.data!!.getQueryParameter("text"))
    // The same JSON again is skipped: shortcuts removed meanwhile stay removed.
    ShortcutManagerCompat.removeAllDynamicShortcuts(app)
    startWizard(json)
    assertTrue(ShortcutManagerCompat.getDynamicShortcuts(app).isEmpty())
    // A single changed label makes the JSON differ from the last one published, so all five
    // shortcuts come back.
    startWizard(json.replace("Turn off", "Pause"))
    assertEquals(5, ShortcutManagerCompat.getDynamicShortcuts(app).size)
  }
}
