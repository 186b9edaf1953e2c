package app.stickers.category

import category.StickerCategory

object StickerUtils {
  /** The built-in tabs show an icon; a set's categories show their name. */
  @JvmStatic
  fun isImage(category: StickerCategory) = category is StickerCategory.Builtin
}
