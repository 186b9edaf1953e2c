package utils

import android.content.Context
import android.util.TypedValue

object ScreenUtils {
  /** How many items of the dimen's width fit across the screen, at least [minSpans]. */
  @JvmStatic
  fun calculateSpanCount(context: Context, itemSizeRes: Int, minSpans: Int): Int {
    val width = context.resources.displayMetrics.widthPixels
    return maxOf(minSpans, width / context.resources.getDimensionPixelSize(itemSizeRes))
  }

  /** The integer the context's theme gives [attr], or [default] when it gives none. */
  @JvmStatic
  fun resolveInt(context: Context, attr: Int, default: Int): Int {
    val value = TypedValue()
    return if (context.theme.resolveAttribute(attr, value, true)) value.data else default
  }
}
