package utils

import android.view.View
import androidx.core.view.doOnLayout

/** Click helpers for views. */
object ViewUtils {
  @JvmStatic
  fun setClickListener(view: View, action: (View) -> Unit) = view.onClick(action)

  /** Runs the action once the view has been laid out. */
  @JvmStatic
  fun setOnViewReady(view: View, action: (View) -> Unit) = view.doOnLayout(action)
}
