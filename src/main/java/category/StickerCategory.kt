package category

/** A tab of the sticker panel: a built-in one (favourites, custom, whatsapp) or a set's category. */
sealed class StickerCategory(val id: String, val name: String) {
  open val isPoweredByStickify: Boolean get() = false

  /** Categories that load their stickers only when their page is shown. */
  open fun loadsOnShow() = false

  open fun openByDefault() = false

  class Builtin(id: String, name: String) : StickerCategory(id, name) {
    override fun loadsOnShow() = id == "whatsapp"

    /** Favourites (with the recents) open first once stickers have been sent. */
    override fun openByDefault() = id == "favourites"
  }

  /** A category of a sticker set; [stickers] are the names of its stickers, [query] a search. */
  class Network(
    id: String,
    name: String,
    val stickers: List<String>,
    val query: String? = null,
    val searchSource: String? = null,
  ) : StickerCategory(id, name) {
    override val isPoweredByStickify get() = query != null
  }

  override fun equals(other: Any?) = other is StickerCategory && other.javaClass == javaClass && other.id == id && other.name == name

  override fun hashCode() = id.hashCode()

  override fun toString() = id

  companion object {
    @JvmStatic
    fun forSearch(query: String, source: String?): StickerCategory =
      Network("search:$query", query, emptyList(), query = query, searchSource = source)
  }
}
