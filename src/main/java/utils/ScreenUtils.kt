package utils

import android.content.Context

object ScreenUtils {
  /** How many items of the dimen's width fit across the screen, at least [minSpans]. */
  @JvmStatic
  fun calculateSpanCount(context: Context, itemSizeRes: Int, minSpans: Int): Int {
    val width = context.resources.displayMetrics.widthPixels
    return maxOf(minSpans, width / context.resources.getDimensionPixelSize(itemSizeRes))
  }
}
