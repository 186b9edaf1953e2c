/*
 * Shows a message by making this view visible and scheduling a Runnable that hides it again.
 */
package com.ixtebex.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView

/** A toast drawn inside the activity's own window, placed by gravity in its FrameLayout parent. */
class ActivityToast @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  AppCompatTextView(context, attrs) {

  /**
   * A single shared Runnable, so removeCallbacks can cancel a hide that is still pending.
   */
  private val hide = Runnable { visibility = GONE }

  fun showMessage(message: String, gravity: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, duration: Long = 2000L, yOffset: Int = 0) {
    text = message
    (layoutParams as? FrameLayout.LayoutParams)?.let {
      it.gravity = gravity
      layoutParams = it
    }
    translationY = yOffset.toFloat()
    visibility = VISIBLE
    // A new message cancels the earlier hide, so its duration counts from now. For example, two
    // calls 1 s apart with 2000 ms hide the toast 3 s after the first.
    removeCallbacks(hide)
    postDelayed(hide, duration)
  }
}
