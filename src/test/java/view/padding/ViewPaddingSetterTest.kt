/*
 * Checks that ViewPaddingSetter, used through PaddingSetter, passes left, top, right and bottom to
 * the view's padding in that order.
 */
package view.padding

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewPaddingSetterTest {

  @Test
  fun paddingReachesTheView() {
    val view = View(RuntimeEnvironment.getApplication())
    val setter: PaddingSetter = ViewPaddingSetter(view)
    setter.setPadding(1, 2, 3, 4)
    assertEquals(listOf(1, 2, 3, 4), listOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom))
  }
}
