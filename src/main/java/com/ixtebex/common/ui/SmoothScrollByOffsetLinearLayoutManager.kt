/*
 * Replaces smooth scrolling so the target item's start always lands offsetPx past the start of the
 * list's visible box, whatever the snap preference.
 */
package com.ixtebex.common.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** Smooth scrolls bring the item to the start, [offsetPx] in from the edge. */
class SmoothScrollByOffsetLinearLayoutManager(
  private val offsetPx: Int,
  context: Context,
  orientation: Int,
  reverseLayout: Boolean,
) : LinearLayoutManager(context, orientation, reverseLayout) {

  override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
    val scroller = object : LinearSmoothScroller(recyclerView.context) {
      // Returns the distance to move the item. With the box starting at 0, an offset of 16 and the
      // item at 300, it returns -284, which moves the item back to 16.
      override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int =
        boxStart + offsetPx - viewStart
    }
    scroller.targetPosition = position
    startSmoothScroll(scroller)
  }
}
