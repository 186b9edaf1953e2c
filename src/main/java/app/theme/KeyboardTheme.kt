package app.theme

import app.AppContext
import app.settings.AppSettings
import com.ixtebex.R

/** The colours of the active keyboard theme, read from its style. */
class KeyboardTheme private constructor(val palette: Palette) {

  class Palette(private val highlightColor: Int) {
    fun getHighlightColor(): Int = highlightColor
  }

  companion object {
    @JvmStatic
    fun getInstance(): KeyboardTheme {
      val context = AppContext.getContext()
      val style = AppSettings.getInstance().activeTheme.resolve(context).getNoKeyBorderThemeRes()
      val attrs = context.obtainStyledAttributes(style, R.styleable.keyboardTheme)
      try {
        return KeyboardTheme(Palette(attrs.getColor(R.styleable.keyboardTheme_selectedLayoutBackground, 0)))
      } finally {
        attrs.recycle()
      }
    }
  }
}
