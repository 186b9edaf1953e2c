package app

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
}
