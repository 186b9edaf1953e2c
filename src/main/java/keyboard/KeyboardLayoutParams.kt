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

  /** The icons of the layout switcher: the usual ones, or a sticker app's. */
  class SwitcherIcons private constructor(val id: String) {
    companion object {
      @JvmStatic
      fun of(id: String) = SwitcherIcons(id)
    }
  }

  /** How the sticker panel opens: on a category, or on a search. */
  class OpenParams(val categoryId: String, val isRemote: Boolean, val searchQuery: String) : KeyboardLayoutParams {
    val searchSource: String? get() = if (searchQuery.isBlank()) null else "keyboard"

    companion object {
      @JvmField val DEFAULT = OpenParams("", false, "")
      @JvmField val STORE = OpenParams("store", true, "")

      @JvmStatic
      fun forCategory(id: String) = OpenParams(id, false, "")

      @JvmStatic
      fun fromSearchQuery(query: String) = OpenParams("", true, query)
    }
  }
}
