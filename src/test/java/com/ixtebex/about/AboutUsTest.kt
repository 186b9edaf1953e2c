/*
 * Checks that the About page's root TextView, the content view's first child, ends with a newline
 * and 17.1.0. The full text is the assertion message.
 */
package com.ixtebex.about

import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AboutUsTest {
  @Test
  fun theAboutPageShowsTheAppsVersion() {
    val activity = Robolectric.buildActivity(AboutUs::class.java).setup().get()
    val text = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text
    assertTrue(text.toString(), text.endsWith("\n17.1.0"))
  }
}
