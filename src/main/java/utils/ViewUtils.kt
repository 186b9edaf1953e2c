package utils

import android.view.View
import androidx.core.view.doOnLayout

/** Click helpers for views. */
object ViewUtils {
  /** Sets the click listener with the view's haptic feedback off. */
  @JvmStatic
  fun setOnClickListenerWithoutHaptics(view: View, listener: View.OnClickListener?) {
    view.isHapticFeedbackEnabled = false
    view.setOnClickListener(listener)
  }

  @JvmStatic
  fun setOnClick(view: View, listener: View.OnClickListener) {
    view.setOnClickListener(listener)
  }

  @JvmStatic
  fun setClickListener(view: View, listener: (View) -> Unit) = setOnClick(view) { listener(it) }

  @JvmStatic
  fun onClick(view: View, listener: (View) -> Unit) = setClickListener(view, listener)

  /** A click on a view's background, without its haptic feedback. */
  @JvmStatic
  fun onBackgroundClick(view: View, listener: (View) -> Unit) = setOnClickListenerWithoutHaptics(view) { listener(it) }

  /** Runs the action once the view has been laid out. */
  @JvmStatic
  fun setOnViewReady(view: View, action: (View) -> Unit) = view.doOnLayout(action)
}
