package themes

import android.content.Context
import android.content.res.Configuration

/**
 * A keyboard theme: its id, the style resources it is drawn with (with and without key borders),
 * and how it relates to the other themes. A theme that follows the system resolves to its dark
 * variant while the system is in night mode.
 */
open class Theme(
  val id: String,
  private val keyBorderThemeRes: Int,
  private val noKeyBorderThemeRes: Int,
  val isHighContrast: Boolean = false,
  private val followsSystem: Boolean = false,
  private val darkVariantId: String? = null,
) {
  val isDefault: Boolean
    get() = isSameTheme(ThemeManager.getDefaultTheme())

  /** Whether the theme is drawn over a background image. */
  val isImageTheme: Boolean
    get() = this is BaseTheme

  fun followsSystemTheme(): Boolean = followsSystem

  fun isSameTheme(other: Theme?): Boolean = other?.id == id

  fun getDarkVariant(): Theme = darkVariantId?.let { ThemeManager.getTheme(it) } ?: this

  fun getAnalyticsName(keyBorder: Boolean): String = if (keyBorder) "${id}_border" else id

  fun resolve(context: Context): Theme {
    val night = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    return if (followsSystem && night) getDarkVariant() else this
  }

  fun getKeyBorderThemeRes(): Int = keyBorderThemeRes

  fun getNoKeyBorderThemeRes(): Int = noKeyBorderThemeRes
}
