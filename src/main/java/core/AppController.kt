/*
 * Reads the screen orientation from the app context's resources anew on each getScreenConfig call.
 */
package core

import android.content.res.Configuration
import app.AppContext

/** App-wide state read by the keyboard's views. */
object AppController {
  fun getInstance(): AppController = this

  fun getScreenConfig(): ScreenConfig = ScreenConfig(AppContext.getContext().resources.configuration.orientation)

  class ScreenConfig(private val orientation: Int) {
    // Only landscape counts as not portrait, so an undefined orientation reads as portrait.
    fun isPortrait(): Boolean = orientation != Configuration.ORIENTATION_LANDSCAPE
  }
}
