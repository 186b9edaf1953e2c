package logging

import android.util.Log

/** The app's debug log, under the tag "Logger". */
object Logger {
  @JvmStatic
  fun log(message: String, vararg args: Any?) {
    Log.d("Logger", if (args.isEmpty()) message else message.format(*args))
  }
}
