package network

import app.ime.ImeService
import app.stickers.remote.RemoteSticker
import category.StickerCategory
import com.ixtebex.stickers.common.StickerScreenViewModel
import java.io.File
import sticker.Sticker

/**
 * The stickers of a set's category, unpacked from the app's assets (stickers/<category>/) into
 * its files on first use. A search category holds every sticker of the set whose name has the
 * query.
 */
class NetworkStickerRepository(
  private val viewModel: StickerScreenViewModel,
  private val ime: ImeService,
  val name: String,
) {
  fun load(category: StickerCategory.Network): List<Sticker> {
    val query = category.query ?: return category.stickers.map { sticker(category.id, it) }
    val set = viewModel.getStickerSet() ?: return emptyList()
    return set.categories.filterIsInstance<StickerCategory.Network>().flatMap { c ->
      c.stickers.filter { it.contains(query, true) }.map { sticker(c.id, it) }
    }
  }

  private fun sticker(categoryId: String, name: String): Sticker {
    val file = File(ime.filesDir, "stickers/$categoryId/$name")
    if (!file.exists()) {
      file.parentFile?.mkdirs()
      ime.assets.open("stickers/$categoryId/$name").use { input -> file.outputStream().use { input.copyTo(it) } }
    }
    return RemoteSticker.create(viewModel.getStickerSet()!!, file.absolutePath, mapOf(RemoteSticker.CATEGORY to categoryId))
  }
}
