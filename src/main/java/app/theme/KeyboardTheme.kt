/*
 * Builds a KeyboardTheme from the active theme's no-key-border style, wrapped over the app
 * context. It reads theme attributes into a Palette and four ThemeColors. An attribute missing
 * from the style reads as 0, which is a fully transparent colour.
 */
package app.theme

import android.view.ContextThemeWrapper
import app.AppContext
import app.settings.AppSettings
import com.ixtebex.R

/** The colours of the active keyboard theme, read from its style over the app theme. */
class KeyboardTheme private constructor(
  @JvmField val palette: Palette,
  val primaryButton: ThemeColor,
  val my_accent_0: ThemeColor,
  val itemPrimaryColor: ThemeColor,
  val itemSecondaryColor: ThemeColor,
) {

  /**
   * color is textColorPrimary (ATTRS index 0), highlightColor is selectedLayoutBackground (index
   * 3), and primary is keyboardBackgroundColor, which is read separately.
   */
  class Palette(val color: Int, private val highlightColor: Int, private val primary: Int) {
    fun getHighlightColor(): Int = highlightColor

    /** The keyboard's background colour. */
    fun getPrimary(): Int = primary
  }

  class ThemeColor(val color: Int) {
    fun colorInt(): Int = color
  }

  /**
   * Each index into the TypedArray read from ATTRS is its position in this array, so reordering
   * ATTRS changes which colour each getColor call returns.
   */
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
      val themed = ContextThemeWrapper(context, style)
      val attrs = themed.obtainStyledAttributes(ATTRS)
      // keyTextColor is read from a separate TypedArray, so it stays out of the sorted ATTRS list.
      val keys = themed.obtainStyledAttributes(intArrayOf(R.attr.keyTextColor))
      val keyText = keys.getColor(0, 0)
      keys.recycle()
      try {
        // The secondary colour keeps the key text's RGB and masks its alpha with 0xB3. Opaque
        // white 0xFFFFFFFF becomes 0xB3FFFFFF. A colour whose alpha is already 0x80 keeps 0x80,
        // because 0x80 & 0xB3 = 0x80.
        return KeyboardTheme(
          Palette(attrs.getColor(0, 0), attrs.getColor(3, 0), themed.obtainStyledAttributes(intArrayOf(R.attr.keyboardBackgroundColor)).run { getColor(0, 0).also { recycle() } }),
          ThemeColor(attrs.getColor(1, 0)),
          ThemeColor(attrs.getColor(2, 0)),
          ThemeColor(keyText),
          ThemeColor(keyText and 0xB3FFFFFF.toInt()),
        )
      } finally {
        attrs.recycle()
      }
    }

    /**
     * Each call resolves the theme again and returns a new object, so a theme change shows up on
     * the next call.
     */
    @JvmStatic
    fun current(): KeyboardTheme = getInstance()
  }
}
