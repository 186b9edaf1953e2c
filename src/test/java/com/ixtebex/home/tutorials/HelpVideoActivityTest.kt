/*
 * Checks that HelpVideoActivity keeps its player paused until the thumbnail is tapped. The tap
 * loads the URL from the intent extras and starts playback. It also records the feature named by
 * feature_id as enabled in the SETTINGS preferences.
 */
package com.ixtebex.home.tutorials

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.media3.ui.PlayerView
import com.ixtebex.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HelpVideoActivityTest {
  private val app = RuntimeEnvironment.getApplication()
  private val settings = app.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE)

  @Test
  fun tappingTheThumbnailPlaysTheVideoAndTurnsItsFeatureOn() {
    // An empty temp file gives a local file URI for the player; only the media item's URI is
    // compared, not actual playback.
    val url = Uri.fromFile(File.createTempFile("help", ".mp4")).toString()
    val intent = Intent(app, HelpVideoActivity::class.java)
      .putExtra("title", "Voice typing").putExtra("url", url).putExtra("feature_id", "native_voice_typing")
    val activity = Robolectric.buildActivity(HelpVideoActivity::class.java, intent).setup().get()
    val player = activity.findViewById<PlayerView>(R.id.id_exo_player_view).player!!
    // Nothing plays on open; playback waits for the tap below.
    assertFalse(player.playWhenReady)

    activity.findViewById<View>(R.id.thump_layout).performClick()
    assertEquals(url, player.currentMediaItem!!.localConfiguration!!.uri.toString())
    assertTrue(player.playWhenReady)
    // The key is built as feature_ plus feature_id plus _enabled, so native_voice_typing becomes
    // feature_native_voice_typing_enabled.
    assertTrue(settings.getBoolean("feature_native_voice_typing_enabled", false))
  }
}
