/*
 * Provides TwoPages, a two-page adapter of empty views that other pager tests also use. It then
 * checks that CustomViewPager stops taking touches once swiping is turned off. The same
 * ACTION_DOWN at (50, 50) is sent before and after setSwipingBehavior(false).
 */
package com.ixtebex.home.common.fragments

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Two plain pages for the pagers under test. */
class TwoPages : PagerAdapter() {
  override fun getCount() = 2
  /**
   * Each page's key object is the view itself, so the match is by identity.
   */
  override fun isViewFromObject(view: View, obj: Any) = view === obj
  override fun instantiateItem(container: ViewGroup, position: Int): Any =
    View(container.context).also { container.addView(it) }
  /**
   * Removes the view that instantiateItem added for this page.
   */
  override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
}

@RunWith(RobolectricTestRunner::class)
class CustomViewPagerTest {

  @Test
  fun swipingOffStopsASwipe() {
    val pager = CustomViewPager(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())
    pager.adapter = TwoPages()
    val down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 50f, 50f, 0)
    // With swiping on and pages present, the pager consumes the down event.
    assertTrue(pager.onTouchEvent(down))

    pager.setSwipingBehavior(false)
    assertFalse(pager.onTouchEvent(down))
    // With swiping off, both the touch path and the intercept path return false, so touches pass
    // to child and parent views instead.
    assertFalse(pager.onInterceptTouchEvent(down))
  }
}
