package utils

import android.view.View

/** Click helpers for views. */
object ViewUtils {
  /** Sets the click listener with the view's haptic feedback off. */
  @JvmStatic
  fun setOnClickListenerWithoutHaptics(view: View, listener: View.OnClickListener?) {
    view.isHapticFeedbackEnabled = false
    view.setOnClickListener(listener)
  }

  @JvmStatic
  fun setOnClick(view: View, listener: (View) -> Unit) {
    view.setOnClickListener { listener(it) }
  }

  @JvmStatic
  fun setClickListener(view: View, listener: (View) -> Unit) = setOnClick(view, listener)
}
