/*
 * Converts density-independent pixels to pixels.
 */
package display

import android.content.Context
import android.content.res.Resources
import kotlin.math.roundToInt

object DisplayUtils {
  /**
   * Rounds to nearest: 10dp at density 2.625 gives 26.25, so 26.
   */
  @JvmStatic
  fun dpToPx(context: Context, dp: Number): Int =
    (dp.toFloat() * context.resources.displayMetrics.density).roundToInt()

  /**
   * Unrounded, using the system's density.
   */
  @JvmStatic
  fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

  @JvmStatic
  fun inpx(context: Context, dp: Int): Int = dpToPx(context, dp)
}
