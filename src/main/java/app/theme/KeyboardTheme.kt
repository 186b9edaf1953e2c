package app.theme

import android.view.ContextThemeWrapper
import app.AppContext
import app.settings.AppSettings
import com.ixtebex.R

/** The colours of the active keyboard theme, read from its style over the app theme. */
class KeyboardTheme private constructor(
  val palette: Palette,
  val primaryButton: ThemeColor,
  val my_accent_0: ThemeColor,
) {

  class Palette(val color: Int, private val highlightColor: Int) {
    fun getHighlightColor(): Int = highlightColor
  }

  class ThemeColor(val color: Int) {
    fun colorInt(): Int = color
  }

  companion object {
    // Sorted by attribute id, as obtainStyledAttributes needs.
    private val ATTRS = intArrayOf(
      android.R.attr.textColorPrimary,
      android.R.attr.textColorPrimaryInverse,
      android.R.attr.colorAccent,
      R.attr.selectedLayoutBackground,
    )

    @JvmStatic
    fun getInstance(): KeyboardTheme {
      val context = AppContext.getContext()
      val style = AppSettings.getInstance().activeTheme.resolve(context).getNoKeyBorderThemeRes()
      val attrs = ContextThemeWrapper(context, style).obtainStyledAttributes(ATTRS)
      try {
        return KeyboardTheme(
          Palette(attrs.getColor(0, 0), attrs.getColor(3, 0)),
          ThemeColor(attrs.getColor(1, 0)),
          ThemeColor(attrs.getColor(2, 0)),
        )
      } finally {
        attrs.recycle()
      }
    }

    @JvmStatic
    fun current(): KeyboardTheme = getInstance()
  }
}
