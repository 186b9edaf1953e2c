package stickerconfig

import category.StickerCategory

/** The sticker set the panel shows after the built-in tabs. */
class StickerSet(
  val id: String,
  val categories: List<StickerCategory>,
  val selectedCategoryId: String?,
  val hasPendingChanges: Boolean = false,
) {}
