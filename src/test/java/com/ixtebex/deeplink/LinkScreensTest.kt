/*
 * Follows two deep links through to the screen each one opens and reads that screen's body text.
 * The config link writes its query parameters into the app_config preferences and lists every
 * stored entry, and the diagnostics link lists app and keyboard values. The helper body runs the
 * router, builds whichever activity class the router's intent names, and returns that activity's
 * R.id.detail_body_text view.
 */
package com.ixtebex.deeplink

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import app.settings.AppSettings
import com.ixtebex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LinkScreensTest {
  private val app = RuntimeEnvironment.getApplication()

  private fun body(link: String): TextView {
    val opened = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
    val screen = shadowOf(opened).nextStartedActivity
    // The target class comes from the forwarded intent's component, so the helper follows the
    // routing rather than naming a screen; an implicit intent with no component would throw here.
    val activity = Robolectric.buildActivity(Class.forName(screen.component!!.className).asSubclass(android.app.Activity::class.java), screen).setup().get()
    return activity.requireViewById(R.id.detail_body_text)
  }

  @Test
  fun theAppConfigLinkStoresItsValuesAndTheDiagnosticsLinkListsTheAppsValues() {
    // Storing a key before the link opens shows that the screen lists entries already in the
    // preferences, not only the link's own parameters; the expected text has them sorted by key
    // (earlier, group, mode), not in the link's order of mode then group.
    app.getSharedPreferences("app_config", 0).edit().putString("earlier", "kept").commit()
    assertEquals("earlier: kept\ngroup: b\nmode: dark", body("https://app.example/appconfig?mode=dark&group=b").text.toString())
    assertEquals("dark", app.getSharedPreferences("app_config", 0).getString("mode", null))

    val diagnostics = body("https://app.example/diagnostics")
    assertTrue(diagnostics.isTextSelectable)
    val text = diagnostics.text.toString()
    // Only the start of the text is pinned: the version, the installation id and the two keyboard
    // flags, both false because this test never enables the keyboard; the Android version depends
    // on the emulated SDK, so only its label is checked.
    assertTrue(text, text.startsWith("Version: 17.1.0\nInstallation id: ${AppSettings.getInstance().installationId}\nKeyboard enabled: false\nKeyboard chosen: false\n"))
    assertTrue(text, text.contains("Android version: "))
  }
}
