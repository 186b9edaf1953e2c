package app.keyboard.log

import android.util.Log

/** Logs the layout each keyboard switch is made in. */
object KeyboardLog {
  @JvmStatic
  fun log(layout: String) {
    Log.d("Keyboard", "switch in $layout")
  }
}
