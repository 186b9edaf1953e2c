package layout

import android.view.View
import android.view.ViewGroup

/** Sets this view's width and height to [size] pixels. */
fun View.setSize(size: Int) {
  val params = layoutParams
  params.width = size
  params.height = size
  layoutParams = params
}

/** Sets the end margin of this view, keeping the others. */
fun View.setMargins(end: Int) {
  val params = layoutParams as ViewGroup.MarginLayoutParams
  params.marginEnd = end
  layoutParams = params
}
