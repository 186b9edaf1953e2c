package td

import sticker.Sticker

/** Hears a sticker picked from a sticker suggestion. */
fun interface StickerClickListener {
  fun onStickerSelected(sticker: Sticker)
}
