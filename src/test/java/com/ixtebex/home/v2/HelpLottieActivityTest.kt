/*
 * Checks that HelpLottieActivity loads the Lottie asset named in its extras, plays it, and sets
 * the featureId key to true in the SETTINGS preferences. The key is still false right after setup.
 * The test advances the looper and waits for the composition to load, then tells the view it is
 * visible.
 */
package com.ixtebex.home.v2

import android.content.Context
import android.content.Intent
import android.os.Looper
import app.ime.waitFor
import com.airbnb.lottie.LottieAnimationView
import com.ixtebex.R
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpLottieActivityTest {
  private val app = RuntimeEnvironment.getApplication()
  private val settings = app.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE)

  @Test
  fun theHelpAnimationPlaysItsAssetAndMarksTheFeatureSeen() {
    val intent = Intent(app, HelpLottieActivity::class.java)
      .putExtra("lottieAssetName", "enable_toast_tap.json").putExtra("title", "Swipe").putExtra("featureId", "swipe_help_seen")
    val activity = Robolectric.buildActivity(HelpLottieActivity::class.java, intent).setup().get()
    val animation = activity.findViewById<LottieAnimationView>(R.id.animation_view)
    // The flag is not written at setup; it must appear only once the animation is running.
    assertFalse(settings.getBoolean("swipe_help_seen", false))

    // A second of looper time runs the scheduled loading work, and waitFor then polls until the
    // composition has been parsed.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    waitFor { animation.composition != null }
    // Robolectric's window never turns visible; a device tells the view so once it shows.
    animation.onVisibilityAggregated(true)
    assertTrue(animation.isAnimating)
    // The seen flag is written by the time the animation plays after the visibility call.
    assertTrue(settings.getBoolean("swipe_help_seen", false))
  }
}
