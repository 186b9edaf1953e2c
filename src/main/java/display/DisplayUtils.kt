package display

import android.content.Context
import kotlin.math.roundToInt

object DisplayUtils {
  @JvmStatic
  fun dpToPx(context: Context, dp: Number): Int =
    (dp.toFloat() * context.resources.displayMetrics.density).roundToInt()

  @JvmStatic
  fun inpx(context: Context, dp: Int): Int = dpToPx(context, dp)
}
