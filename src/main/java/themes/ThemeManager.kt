package themes

import com.ixtebex.R
import theme.model.ThemeRepository
import themes.downloadable.DownloadableThemeController

/** The built-in themes; the default is the light one. */
object ThemeManager {
  private val LIGHT = Theme("light", R.style.KeyboardTheme_Light_Border, R.style.KeyboardTheme_Light, darkVariantId = "dark")
  private val DARK = Theme("dark", R.style.KeyboardTheme_Dark_Border, R.style.KeyboardTheme_Dark)
  private val SYSTEM = Theme(
    "system", R.style.KeyboardTheme_Light_Border, R.style.KeyboardTheme_Light, followsSystem = true, darkVariantId = "dark",
  )
  private val HIGH_CONTRAST_LIGHT = Theme(
    "high_contrast_light", R.style.KeyboardTheme_HighContrastLight, R.style.KeyboardTheme_HighContrastLight, isHighContrast = true,
  )
  private val HIGH_CONTRAST_DARK = Theme(
    "high_contrast_dark", R.style.KeyboardTheme_HighContrastDark, R.style.KeyboardTheme_HighContrastDark, isHighContrast = true,
  )
  private val themes = listOf(LIGHT, DARK, SYSTEM, HIGH_CONTRAST_LIGHT, HIGH_CONTRAST_DARK)

  @JvmStatic
  fun getDefaultTheme(): Theme = LIGHT

  @JvmStatic
  fun isDefaultThemeDark(): Boolean = false

  /** The theme stored under this id (built-in, from the photo catalogue or the user's photos), or the default one. */
  @JvmStatic
  fun getTheme(id: String?): Theme =
    (themes + DownloadableThemeController.getCategories().flatMap { it.themes } + ThemeRepository.userPhotoThemes)
      .firstOrNull { it.id == id } ?: getDefaultTheme()

  @JvmStatic
  fun getHighContrastThemes(): List<Theme> = themes.filter { it.isHighContrast }

  @JvmStatic
  fun getHighContrastTheme(id: String): Theme = getHighContrastThemes().firstOrNull { it.id == id } ?: getHighContrastThemes()[0]

  /** Themes are stored under their own ids. */
  @JvmStatic
  fun toStorageId(id: String): String = id
}
