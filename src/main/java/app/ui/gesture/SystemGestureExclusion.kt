package app.ui.gesture

import android.graphics.Rect
import android.os.Build
import android.view.View

/** Keeps the system's edge gestures off a view, so swipes on the keys reach the keyboard. */
object SystemGestureExclusion {
  class Exclusion(val view: View) {
    init {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        view.addOnLayoutChangeListener { v, l, t, r, b, _, _, _, _ ->
          v.systemGestureExclusionRects = listOf(Rect(0, 0, r - l, b - t))
        }
      }
    }
  }

  @JvmStatic
  fun of(view: View) = Exclusion(view)
}
