package app.keyboard.touch

import android.util.Log

/** Marks a layout switch made by a gesture. */
object KeyboardSwitchFeedback {
  @JvmStatic
  fun play(pos: Int) {
    Log.d("Keyboard", "switch from gesture at $pos")
  }
}
