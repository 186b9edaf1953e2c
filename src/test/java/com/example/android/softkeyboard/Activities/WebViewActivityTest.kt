/*
 * Opens the web view activity on a URL with its action bar shown and checks the page load, the
 * title and the revoke-consent menu item. Revoking updates consent on a local ConsentServer and
 * then starts an activity whose data is a consent page address.
 */
package com.example.android.softkeyboard.Activities

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import app.experiments.serveFlags
import app.ime.waitFor
import app.settings.AppSettings
import com.ixtebex.R
import com.ixtebex.easyconfig.privacy.PrivacyDialogActivity
import consent.ConsentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
  private val app = RuntimeEnvironment.getApplication()

  @Test
  fun thePageLoadsItsUrlAndItsActionBarMenuRevokesConsentThroughTheConsentServer() {
    val server = ConsentServer(0)
    try {
      // The consent endpoint flag points at the local server, and an accepted consent is stored
      // first so the revoke has something to change.
      serveFlags("consent_update_url" to server.url())
      AppSettings.getInstance().setNewConsent(PrivacyDialogActivity.CONSENT_ACCEPTED)

      val url = "https://help.example/privacy"
      val intent = Intent(app, WebViewActivity::class.java).putExtra("url", url).putExtra("show_action_bar", true).putExtra("title_text", app.getString(R.string.consent_title))
      val activity = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
      assertEquals(url, shadowOf(activity.requireViewById<WebView>(R.id.webview)).lastLoadedUrl)

      shadowOf(Looper.getMainLooper()).idle()
      assertEquals(app.getString(R.string.consent_title), activity.supportActionBar!!.title)
      val menu = activity.requireViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu
      assertTrue(menu.findItem(R.id.revoke_consent).isVisible)
      menu.performIdentifierAction(R.id.revoke_consent, 0)
      val installationId = AppSettings.getInstance().installationId
      var page: Intent? = null
      // The page activity may start only after background work, so waitFor polls until one appears
      // and keeps it. The server must then hold no for this installation id.
      waitFor { shadowOf(activity).nextStartedActivity?.also { page = it } != null }
      assertEquals("no", server.consentOf(installationId))
      assertTrue(page!!.dataString!!.startsWith("https://consent.example/odia/"))
    } finally {
      server.stop()
    }
  }
}
