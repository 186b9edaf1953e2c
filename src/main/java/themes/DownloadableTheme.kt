package themes

import app.settings.AppSettings

/** A photo theme fetched from the theme catalogue into a file named after its URL. */
class DownloadableTheme(
  id: String,
  name: String,
  alpha: Float,
  val url: String,
  val thumbnail: Int,
  primaryColor: Int,
  secondaryColor: Int,
) : BaseTheme(id, name, alpha, primaryColor, secondaryColor) {

  val fileName: String
    get() = url.substringAfterLast('/')

  val isDownloaded: Boolean
    get() = AppSettings.getInstance().downloadedPhotoThemes.contains(id)
}
