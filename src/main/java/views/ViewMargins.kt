/*
 * Sets a view's top or bottom margin in place; the view's layout params must be
 * MarginLayoutParams, or the cast fails.
 */
package views

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams

object ViewMargins {
  @JvmStatic
  fun setTopMargin(view: View, margin: Int) = view.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = margin }

  @JvmStatic
  fun setBottomMargin(view: View, margin: Int) = view.updateLayoutParams<ViewGroup.MarginLayoutParams> { bottomMargin = margin }
}
