package utils

import androidx.core.graphics.ColorUtils as CoreColorUtils

object ColorUtils {
  /** The colour with its alpha set to [alpha] (0 to 1). */
  @JvmStatic
  fun withAlpha(color: Int, alpha: Float): Int = CoreColorUtils.setAlphaComponent(color, (alpha * 255).toInt())

  /** The colour [hex] names, or [fallback] when it is missing or not a colour. */
  @JvmStatic
  fun parseColor(hex: String?, fallback: Int): Int = runCatching { android.graphics.Color.parseColor(hex) }.getOrDefault(fallback)
}
