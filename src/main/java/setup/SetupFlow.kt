package setup

import android.app.Activity
import android.view.View

/**
 * Starts the wizard once its content is laid out: fades the steps in and hands over to onReady.
 */
class SetupFlow(
  activity: Activity,
  private val stepContainer: View,
  private val contentLayout: View,
  private val onReady: Runnable,
) {
  private val duration = activity.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()

  private val start = Runnable {
    stepContainer.alpha = 0f
    stepContainer.animate().alpha(1f).duration = duration
    onReady.run()
  }

  init {
    contentLayout.post(start)
  }

  /** Ends the fade, so the steps are fully shown when the wizard comes back. */
  fun pause() {
    stepContainer.animate().cancel()
    stepContainer.alpha = 1f
  }

  fun destroy() {
    contentLayout.removeCallbacks(start)
  }
}
