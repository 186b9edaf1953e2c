/*
 * Defines how stored sticker path strings become Sticker objects, with loadStickers as a shared
 * default built on the other members. It walks getStickerPaths in order and routes each path by
 * type: WhatsApp paths to getStickerPack, custom paths to getNetworkSticker, text paths to
 * getTextSticker, and any other path to createRemoteSticker, which gets the view model's current
 * StickerSet and getMappings. A path is skipped when its file or document is missing, when
 * WhatsApp access is absent, or when no set is loaded.
 */
package com.ixtebex.stickers.common

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import app.ime.ImeService
import app.stickers.whatsapp.ReceivedSticker as WaSticker
import app.stickers.whatsapp.WaStickerPaths
import com.ixtebex.stickers.types.textsticker.TextSticker
import app.stickers.network.NetworkSticker as CustomSticker
import sticker.Sticker
import app.stickers.network.NetworkSticker
import stickerconfig.StickerSet
import stickerpaths.StickerPaths
import utils.ActivityUtils
import java.io.File

interface StickerRepository {

  fun saveMapping(id: String, value: String)

  fun getMappings(id: String): Map<String, String>?

  fun getStickerPack(id: String): WaSticker

  fun getNetworkSticker(id: String): CustomSticker

  fun createRemoteSticker(
    repository: StickerRepository,
    set: StickerSet,
    id: String,
    mappings: Map<String, String>?
  ): NetworkSticker?

  fun getTextSticker(file: File): TextSticker

  fun getStickerPaths(): List<String>

  fun loadStickers(
    deshSoftKeyboard: ImeService,
    viewModel: StickerScreenViewModel
  ): ArrayList<Sticker> {
    // Paths are copied once, so the loop walks a fixed list.
    val paths = ArrayList(getStickerPaths())
    val stickers = ArrayList<Sticker>()
    // Access and the WhatsApp root are read once, not for each path.
    val whatsAppAvailable = WaStickerPaths.hasWaAccess(deshSoftKeyboard)
    val waPath = WaStickerPaths.getWaRootPath(deshSoftKeyboard)
    for (path in paths) {
      if (StickerPaths.isWhatsApp(path)) {
        if (!whatsAppAvailable) continue
        // Only the file name of the stored path is kept; it is rebased onto the current WhatsApp
        // root.
        val parentPath = waPath + File(path).name
        // Business and regular WhatsApp stickers must come from the matching app folder
        val isParentBusiness = parentPath.contains("Business")
        val isPathBusiness = path.contains("w4b")
        if (isParentBusiness != isPathBusiness) continue
        val pack = getStickerPack(parentPath)
        // With scoped storage, the path is checked first as a document Uri. If that document is
        // missing, the plain File check below still runs.
        if (ActivityUtils.usesScopedStorage()) {
          val docFile = DocumentFile.fromSingleUri(deshSoftKeyboard, Uri.parse(parentPath))!!
          if (docFile.exists()) {
            stickers += pack
            continue
          }
        }
        if (File(parentPath).exists()) stickers += pack
        continue
      }
      if (StickerPaths.isCustom(path) && File(path).exists()) {
        stickers += getNetworkSticker(path)
        continue
      }
      if (StickerPaths.isText(path) && File(path).exists()) {
        stickers += getTextSticker(File(path))
        continue
      }
      // Remote stickers need a loaded set. While loadStickerSet has not run, such paths are
      // dropped.
      val stickerSet = viewModel.getStickerSet()
      if (stickerSet == null) continue
      val stickerImage = createRemoteSticker(
        this,
        stickerSet, path, getMappings(path)
      )
      if (stickerImage != null) stickers += stickerImage
    }
    return stickers
  }
}
