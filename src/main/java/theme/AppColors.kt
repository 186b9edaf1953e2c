/*
 * Derives the menu's indicator and shadow colours from the active keyboard theme and offers them
 * to composables through a composition local.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import app.theme.KeyboardTheme

/** The colours the menu's composables draw with. */
class AppColors(val indicator: Indicator, val tabShadow: Shadow) {
  class Indicator(val selected: Color, val unselected: Color)

  class Shadow(val color: Color)
}

/** The menu's colours, taken from the active keyboard theme. */
fun menuLocalValue(): AppColors {
  val theme = KeyboardTheme.current()
  val accent = Color(theme.my_accent_0.colorInt())
  // The unselected indicator is the accent at 30 percent opacity; the shadow takes the palette's
  // colour.
  return AppColors(
    AppColors.Indicator(selected = accent, unselected = accent.copy(alpha = 0.3f)),
    AppColors.Shadow(Color(theme.palette.color)),
  )
}

val LocalAppColors = staticCompositionLocalOf { menuLocalValue() }

@Composable
fun appColors(): AppColors = LocalAppColors.current
