package network

/** What the sticker editor opens with. */
interface StickerOptionsHost {
  class StickerOptions(val categoryId: String, val isLocal: Boolean, val searchQuery: String)
}
