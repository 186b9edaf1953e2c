package app.util

import android.graphics.Color
import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat

/** Colours the navigation bar under the keyboard like the keyboard, with icons that stay readable. */
object WindowStyleHelper {
  @JvmStatic
  fun apply(window: Window, backgroundVisible: Boolean, darkMode: Boolean?, color: Int, imeFlags: Int) {
    @Suppress("DEPRECATION")
    window.navigationBarColor = if (backgroundVisible) color else Color.TRANSPARENT
    val dark = darkMode ?: (Color.luminance(color) < 0.5f)
    WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightNavigationBars = !dark
  }
}
