package download

import android.content.Context
import android.net.Uri
import app.experiments.FlagsConfig
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request

/** Fetches a theme image into a file, from the catalogue server the "theme_download_url" flag names. */
object ThemeDownloader {
  private val client by lazy { OkHttpClient() }

  /** True when the whole image was written; on any failure no partial file is left. */
  fun download(context: Context, uri: Uri, file: File): Boolean {
    val ok = runCatching {
      client.newCall(Request.Builder().url(FlagsConfig.getString("theme_download_url") + uri.lastPathSegment).build()).execute().use { response ->
        val body = response.body
        if (!response.isSuccessful || body == null) return@use false
        file.outputStream().use { body.byteStream().copyTo(it) }
        true
      }
    }.getOrDefault(false)
    if (!ok) file.delete()
    return ok
  }
}
