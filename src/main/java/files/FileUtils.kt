package files

import android.content.ContentResolver
import android.net.Uri
import java.io.File
import java.io.IOException

object FileUtils {
  /** Copies the file over [to]; false when it cannot be read or written. */
  @JvmStatic
  fun copyFile(from: File, to: File): Boolean = try {
    from.copyTo(to, true)
    true
  } catch (e: IOException) {
    false
  }

  /** Copies the content at [uri] into [to]; the file, or null when it cannot be read or written. */
  @JvmStatic
  fun copyUriToFile(uri: Uri, to: File, resolver: ContentResolver): File? = try {
    resolver.openInputStream(uri)!!.use { input -> to.outputStream().use { input.copyTo(it) } }
    to
  } catch (e: Exception) {
    null
  }
}
