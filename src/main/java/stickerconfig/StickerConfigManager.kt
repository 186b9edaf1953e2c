package stickerconfig

import android.content.Context
import category.StickerCategory

/**
 * The sticker configuration: the built-in tabs, and the set bundled in the app's assets under
 * stickers/: one folder per category, holding its images.
 */
class StickerConfigManager(private val context: Context) {
  fun currentStickerSet(): StickerSet {
    val assets = context.assets
    val categories = (assets.list(ROOT) ?: emptyArray()).map { it.substringBefore('/') }.distinct().sorted().map { id ->
      StickerCategory.Network(id, id, (assets.list("$ROOT/$id") ?: emptyArray()).map { it.substringAfterLast('/') }.sorted())
    }
    return StickerSet(ROOT, categories, categories.firstOrNull()?.id)
  }

  companion object {
    private const val ROOT = "stickers"
    private const val DEFAULT_ID = "popular"

    @JvmField
    val BUILTIN_CATEGORIES: List<StickerCategory> = listOf(
      StickerCategory.Builtin("favourites", "favourites"),
      StickerCategory.Builtin("custom", "custom"),
      StickerCategory.Builtin("whatsapp", "whatsapp"),
    )

    @JvmStatic
    fun defaultCategoryId() = DEFAULT_ID
  }
}
