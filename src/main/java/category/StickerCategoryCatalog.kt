/*
 * Finds the default tab among the built-in categories by its id "whatsapp", and throws if none
 * matches.
 */
package category

import stickerconfig.StickerConfigManager

object StickerCategoryCatalog {
  /** The received-stickers tab. */
  @JvmStatic
  fun defaultCategory(): StickerCategory = StickerConfigManager.BUILTIN_CATEGORIES.first { it.id == "whatsapp" }
}
