package utils

import android.view.View

/** Click helpers for views. */
object ViewUtils {
  @JvmStatic
  fun setClickListener(view: View, action: (View) -> Unit) = view.onClick(action)
}
