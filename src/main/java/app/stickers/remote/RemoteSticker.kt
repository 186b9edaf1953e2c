package app.stickers.remote

import app.stickers.network.NetworkSticker
import com.ixtebex.stickers.common.StickerRepository
import stickerconfig.StickerSet
import java.io.File

/** A sticker of the sticker set, at its path in the set's folder, with the metadata kept for it. */
class RemoteSticker(path: String, private val extras: Map<String, String>) : NetworkSticker(path) {
  override fun getCategoryId() = extras[CATEGORY] ?: File(path).parentFile?.name ?: ""

  override fun getExtras() = extras

  companion object {
    const val CATEGORY = "category"

    @JvmStatic
    fun create(set: StickerSet, path: String, map: Map<String, String>?) =
      RemoteSticker(path, map ?: mapOf(CATEGORY to (File(path).parentFile?.name ?: set.id)))

    @JvmStatic
    fun create(repository: StickerRepository, set: StickerSet, path: String, map: Map<String, String>?) = create(set, path, map)
  }
}
