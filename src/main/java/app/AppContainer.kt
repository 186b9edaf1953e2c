package app

import android.graphics.Color
import app.theme.KeyboardTheme

/** Reaches the app-wide settings objects. */
object AppContainer {
  @JvmStatic
  fun get() = this

  val themeSettings = ThemeSettings()

  class ThemeSettings {
    /** The keyboard's background colour. */
    val defaultBackgroundColor: Int
      get() = KeyboardTheme.getInstance().palette.getPrimary()
  }

  /** The active keyboard theme's accent and background colours. */
  fun colors() = Colors(KeyboardTheme.getInstance())

  class Colors(theme: KeyboardTheme) {
    val accent: Color = Color.valueOf(theme.my_accent_0.colorInt())
    val background: Color = Color.valueOf(theme.palette.getPrimary())
  }
}
