/*
 * Keeps one send counter per target package in private preferences.
 */
package usage

import android.content.Context
import java.io.File

/** Counts the stickers sent to each app. */
class StickerUsageRecorder(context: Context) {
  private val prefs = context.getSharedPreferences("sticker_usage", Context.MODE_PRIVATE)

  fun record(file: File, targetPackage: String?) {
    // A null package counts under "unknown", so two such sends store unknown=2.
    val key = targetPackage ?: "unknown"
    prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply()
  }
}
