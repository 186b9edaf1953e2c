package app.util

import android.os.StrictMode
import app.resources.ResourceMarker

/** Turns StrictMode's thread checks on for debugging, or leaves them as they are. */
object StrictModeHelper {
  @JvmStatic
  fun enforce(enabled: Boolean, level: Int, marker: ResourceMarker) {
    if (enabled) StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build())
  }
}
