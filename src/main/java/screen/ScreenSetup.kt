package screen

import android.app.Activity
import android.content.pm.ActivityInfo

/** Settings every app screen takes before its content is created. */
object ScreenSetup {
  @JvmStatic
  fun apply(activity: Activity) {
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
  }
}
