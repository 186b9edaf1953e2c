package files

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
}
