/*
 * Checks that the deep-link entry activity is the browsable VIEW handler for the app's link host,
 * that it routes each known path to its own screen, and that it hands any other link on that host
 * back as an implicit VIEW intent. The helper open launches the activity through Robolectric's
 * full lifecycle with a browsable VIEW intent. It requires the activity to have finished itself
 * and returns the next intent it started, so each case reads exactly one forwarded intent.
 */
package com.ixtebex.deeplink

import android.content.Intent
import android.net.Uri
import com.ixtebex.appconfig.AppConfigActivity
import com.ixtebex.shortcuts.diagnosticinfo.DiagnosticInfoActivity
import com.ixtebex.stickers.types.importedstickers.ImportStickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkActivityTest {
  private val app = RuntimeEnvironment.getApplication()

  private fun open(link: String): Pair<DeepLinkActivity, Intent> {
    val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
    val activity = Robolectric.buildActivity(DeepLinkActivity::class.java, view).setup().get()
    // The link doubles as the assertion message, so a failure names the case that stayed open.
    assertTrue(link, activity.isFinishing)
    return activity to shadowOf(activity).nextStartedActivity
  }

  @Test
  fun eachLinkPathReachesItsScreenAndOtherLinksOpenInTheBrowser() {
    // The cases cover both the bare host and the www host and three different paths, and the
    // config link carries a query string that must not stop it from matching.
    mapOf(
      "https://app.example/appconfig?key=1" to AppConfigActivity::class.java,
      "https://www.app.example/odia/diagnostics" to DiagnosticInfoActivity::class.java,
      "https://app.example/add-stickers/pack" to ImportStickerActivity::class.java,
    ).forEach { (link, screen) ->
      val filtered = app.packageManager.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE), 0)
      // Resolving through the package manager tests the manifest's intent filter apart from the
      // routing code, so a filter that misses a host or path fails here even when the routing
      // would handle the link.
      assertEquals(link, DeepLinkActivity::class.java.name, filtered?.activityInfo?.name)
      val started = open(link).second
      assertEquals(link, screen.name, started.component?.className)
      // The forwarded intent keeps the whole original URI, query included, for the target screen
      // to read.
      assertEquals(link, started.data.toString())
    }

    val other = "https://app.example/blog/post"
    val started = open(other).second
    assertEquals(Intent.ACTION_VIEW, started.action)
    assertEquals(other, started.data.toString())
    // A null component with ACTION_VIEW marks an implicit intent left to the system to resolve,
    // not one aimed at a screen of this app.
    assertEquals(null, started.component)
  }
}
