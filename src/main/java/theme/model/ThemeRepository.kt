package theme.model

import android.content.Context
import app.settings.AppSettings
import themes.BundledTheme
import themes.DownloadableTheme
import themes.PhotoTheme
import themes.Theme
import themes.ThemeManager
import themes.ThemeStorage
import themes.downloadable.DownloadableThemeController

/** The theme lists the photo theme screen shows. */
object ThemeRepository {
  /** The entry that opens the image picker; never applied as a theme. */
  val ADD_NEW_THEME = PhotoTheme("add_new", "", 0f, 0)

  /** The user's own photo themes, stored by name in the comma-separated photo theme list. */
  val userPhotoThemes: List<PhotoTheme>
    get() = photoThemeNames().map { PhotoTheme(it, it, 0f, 0) }

  fun getMyThemes(): List<Theme>? = listOf("light", "dark", "system").map(ThemeManager::getTheme)

  fun isFilterEnabled(): Boolean = AppSettings.getInstance().isKeyBorder

  fun getDownloadedThemes(): List<Theme>? =
    DownloadableThemeController.getAvailableThemes().filterIsInstance<DownloadableTheme>()

  fun getAddThemes(): List<Theme>? = DownloadableThemeController.getAvailableThemes().filterIsInstance<BundledTheme>()

  /** Deletes the photos and the list; an active photo theme falls back to the default theme. */
  fun deleteUserPhotoThemes(context: Context) {
    photoThemeNames().forEach { ThemeStorage.getThemeFileByName(context, it).delete() }
    val settings = AppSettings.getInstance()
    settings.setPhotoThemeList("")
    if (settings.activeTheme is PhotoTheme) settings.setActiveTheme(ThemeManager.getDefaultTheme())
  }

  private fun photoThemeNames(): List<String> =
    AppSettings.getInstance().photoThemeList.split(',').filter { it.isNotEmpty() }
}
