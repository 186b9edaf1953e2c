/*
 * Stamps a sent sticker with the current time and counts it in the recent stickers store under its
 * id.
 */
package history

import app.AppContext
import sticker.Sticker
import sticker.recents.StickerRecentStore

/** The stickers sent, counted in the recents. */
class StickerHistory private constructor() {
  fun record(sticker: Sticker) {
    sticker.sentTimestamp = System.currentTimeMillis()
    StickerRecentStore.getInstance(AppContext.getContext()).record(sticker.getId())
  }

  companion object {
    private val instance = StickerHistory()

    @JvmStatic
    fun getInstance() = instance
  }
}
