package keyboard

/** What a panel of the keyboard is opened with. */
interface KeyboardLayoutParams {
  enum class EmojiPanel : KeyboardLayoutParams { EMOJI, MORE_EMOJI }

  enum class StickerPanel : KeyboardLayoutParams { STICKER }

  class SearchQueryEvent(val query: String) : KeyboardLayoutParams {
    companion object {
      @JvmField val GIF = SearchQueryEvent("")
    }
  }
}
