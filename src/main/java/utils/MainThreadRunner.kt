/*
 * Queues actions to run later on the main thread, through one Handler bound to its Looper.
 */
package utils

import android.os.Handler
import android.os.Looper

/** Posts work to the main thread. */
object MainThreadRunner {
  private val handler = Handler(Looper.getMainLooper())

  @JvmStatic
  fun post(action: () -> Unit) {
    handler.post(action)
  }

  @JvmStatic
  fun runOnMainThread(action: () -> Unit) = post(action)
}
