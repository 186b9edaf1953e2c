package styles

import android.content.Context
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import app.theme.KeyboardTheme

/** The colours the promoted apps panel is drawn in. */
interface ResolvedStyle {
  val textColor: Int
  val backgroundColor: Int
  val dividerColor: Int
  val cardColor: Int
}

/** The colours of the context's theme: its text over its window background. */
data class ThemeStyle(
  override val textColor: Int,
  override val backgroundColor: Int,
  override val dividerColor: Int,
  override val cardColor: Int,
) : ResolvedStyle {
  constructor(context: Context) : this(context.obtainStyledAttributes(intArrayOf(android.R.attr.colorBackground, android.R.attr.textColorPrimary)))

  private constructor(attrs: android.content.res.TypedArray) : this(
    attrs.getColor(1, Color.BLACK), attrs.getColor(0, Color.WHITE),
    ColorUtils.setAlphaComponent(attrs.getColor(1, Color.BLACK), 0x1f), attrs.getColor(0, Color.WHITE),
  ) {
    attrs.recycle()
  }
}

/** The keyboard theme's colours, its background taken over by [accentColor] when there is one. */
class KeyboardThemeStyle(accentColor: Int?) : ResolvedStyle {
  private val palette = KeyboardTheme.getInstance().palette
  override val textColor = palette.color
  override val backgroundColor = accentColor ?: palette.getPrimary()
  override val dividerColor = ColorUtils.setAlphaComponent(palette.color, 0x1f)
  override val cardColor = palette.getPrimary()
}
