/*
 * Replaces ViewPager's private mScroller field through reflection with SlowScroller. If the
 * reflection fails, the stack trace is printed and the default scroller stays.
 */
package com.ixtebex.easyconfig.howtotype.writingmodes

import android.content.Context
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import java.lang.reflect.Field

class WritingModesViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
  init {
    replaceScroller()
  }

  // Swaps the pager's scroller for one with a fixed scroll duration
  private fun replaceScroller() {
      val mScroller: Field
      try {
          mScroller = ViewPager::class.java.getDeclaredField("mScroller")
          mScroller.isAccessible = true
          mScroller[this] = SlowScroller(context)
      } catch (e: Exception) {
          e.printStackTrace()
      }
  }

  inner class SlowScroller constructor(context: Context) :
      Scroller(context, DecelerateInterpolator()) {
      override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
          // The requested duration is ignored: a smooth page change asking for 200 ms still takes
          // 500 ms, easing out through DecelerateInterpolator.
          super.startScroll(startX, startY, dx, dy, 500)
      }
  }

  interface ScrollListener {
    fun onScrollFinished()
  }
}
