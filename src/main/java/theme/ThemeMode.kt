/*
 * Turns a panel's theme choice into a context and holds one-call view styling helpers. create
 * forces night mode on or off for LIGHT and DARK, and returns the given context unchanged for
 * FOLLOW_SYSTEM and FOLLOW_KEYBOARD.
 */
package theme

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView

/** Which theme a panel follows. */
enum class ThemeMode { FOLLOW_SYSTEM, LIGHT, DARK, FOLLOW_KEYBOARD }

object ThemeContextFactory {
  /** The context in the light or dark configuration [mode] asks for; the others keep it as is. */
  @JvmStatic
  fun create(context: Context, mode: ThemeMode): Context {
    val night = when (mode) {
      ThemeMode.LIGHT -> Configuration.UI_MODE_NIGHT_NO
      ThemeMode.DARK -> Configuration.UI_MODE_NIGHT_YES
      else -> return context
    }
    // A copy, so the original context's configuration is left as it is.
    val config = Configuration(context.resources.configuration)
    // Clears only the night bits, then sets the chosen one; the UI mode type bits stay.
    config.uiMode = night or (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
    return context.createConfigurationContext(config)
  }
}

object ViewStyles {
  @JvmStatic
  fun tintIcon(view: ImageView, color: Int) = view.setColorFilter(color)

  @JvmStatic
  fun setCardColor(card: CardView, color: Int) = card.setCardBackgroundColor(color)

  @JvmStatic
  fun setBottomPadding(view: View, bottom: Int) = view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
}
