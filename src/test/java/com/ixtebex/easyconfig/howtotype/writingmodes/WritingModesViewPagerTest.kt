/*
 * Checks that WritingModesViewPager slows its animated page changes. It does this by reading the
 * duration of ViewPager's private scroller after a smooth scroll to page 1 of a two-page adapter.
 */
package com.ixtebex.easyconfig.howtotype.writingmodes

import android.app.Activity
import android.os.Looper
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager
import com.ixtebex.home.common.fragments.TwoPages
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WritingModesViewPagerTest {

  @Test
  fun pageScrollsTakeTheSlowDuration() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val pager = WritingModesViewPager(activity, null)
    pager.adapter = TwoPages()
    activity.setContentView(pager)
    // Idling the main looper lets the pager lay out, so the smooth scroll has a width to travel
    // across.
    shadowOf(Looper.getMainLooper()).idle()
    pager.setCurrentItem(1, true)

    // mScroller is a private ViewPager field reached by reflection, so a renamed field in the
    // library makes this line fail before the assertion runs.
    val scroller = ViewPager::class.java.getDeclaredField("mScroller").apply { isAccessible = true }.get(pager) as Scroller
    assertEquals(500, scroller.duration)
  }
}
