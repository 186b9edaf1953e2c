package utils

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports each item a list shows once, until reset: those on screen when checked, then each that
 * comes into view. An item view carries its item as its tag.
 */
class ImpressionTracker<T>(private val onImpression: (T?) -> Unit) {
  private val seen = mutableSetOf<T>()
  private var watched: RecyclerView? = null

  fun check(list: RecyclerView) {
    if (watched !== list) {
      watched = list
      list.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) = report(view)

        override fun onChildViewDetachedFromWindow(view: View) {}
      })
    }
    for (i in 0 until list.childCount) report(list.getChildAt(i))
  }

  @Suppress("UNCHECKED_CAST")
  private fun report(view: View) {
    val item = view.tag as T? ?: return
    if (seen.add(item)) onImpression(item)
  }

  fun reset(list: RecyclerView) {
    seen.clear()
  }
}
