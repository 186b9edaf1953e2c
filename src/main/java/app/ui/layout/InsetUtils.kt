package app.ui.layout

import android.view.View

/** Sizes a view to the bottom inset of the window. */
object InsetUtils {
  @JvmStatic
  fun setBottomInset(view: View, bottom: Int) {
    val params = view.layoutParams
    if (params.height != bottom) {
      params.height = bottom
      view.layoutParams = params
    }
  }
}
