package app.ui.util

import android.view.View
import android.view.ViewGroup

/** Lets touches pass through an overlay view. */
object ViewSetup {
  @JvmStatic
  fun apply(view: View) {
    view.isClickable = false
    view.isFocusable = false
    (view as? ViewGroup)?.isMotionEventSplittingEnabled = false
  }
}
