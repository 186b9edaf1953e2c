package logging

import android.util.Log

/** The app's debug log, under the tag "App". */
object Logger {
  private const val TAG = "App"

  @JvmStatic
  fun log(format: String, vararg args: Any?) {
    Log.d(TAG, if (args.isEmpty()) format else String.format(format, *args))
  }

  @JvmStatic
  fun debug(message: String) = log(message)

  @JvmStatic
  fun error(throwable: Throwable, message: String) {
    Log.e(TAG, message, throwable)
  }
}
