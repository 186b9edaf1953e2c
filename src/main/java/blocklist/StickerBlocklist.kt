package blocklist

import app.AppContext
import android.content.Context

/** Received stickers the user removed from the panel, by path; they stay out of its lists. */
class StickerBlocklist private constructor() {
  private val prefs = AppContext.getContext().getSharedPreferences("sticker_blocklist", Context.MODE_PRIVATE)

  fun isBlocked(path: String) = prefs.contains(path)

  companion object {
    private val lazyInstance = lazy { StickerBlocklist() }

    @JvmStatic
    fun getInstance() = lazyInstance.value
  }
}
