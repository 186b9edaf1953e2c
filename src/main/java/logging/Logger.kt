/*
 * Writes the app's messages to the Android log under one tag. The short-named functions all go
 * through log, and error logs at error level with the stack trace.
 */
package logging

import android.util.Log

/** The app's debug log, under the tag "Logger". */
object Logger {
  private const val TAG = "Logger"

  @JvmStatic
  fun log(message: String, vararg args: Any?) {
    // Formatting happens only when arguments are given, so a message holding a bare % and no
    // arguments is logged as it stands.
    Log.d(TAG, if (args.isEmpty()) message else message.format(*args))
  }

  @JvmStatic
  fun debug(message: String) = log(message)

  @JvmStatic
  fun d(message: String) = log(message)

  @JvmStatic
  fun i(message: String) = log(message)

  @JvmStatic
  fun error(throwable: Throwable, message: String) {
    Log.e(TAG, message, throwable)
  }
}
