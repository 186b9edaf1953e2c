package utils

import android.view.View

/** Click helpers for views. */
object ViewUtils {
  @JvmStatic
  fun setOnClick(view: View, listener: (View) -> Unit) {
    view.setOnClickListener { listener(it) }
  }

  @JvmStatic
  fun setClickListener(view: View, listener: (View) -> Unit) = setOnClick(view, listener)
}
