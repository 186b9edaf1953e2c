package com.ixtebex.stickers.types.textsticker

import app.AppContext
import com.ixtebex.media.senders.MediaSendTask
import sending.StickerSendTask
import sticker.Sticker
import sticker.recents.StickerRecentStore
import java.io.File

/** A sticker made from typed text, saved as an image file. */
class TextSticker(val file: File) : Sticker() {
  override val path: String get() = file.absolutePath

  override fun getCategoryId() = "custom"

  override fun createSendTask(params: MediaSendTask.Params): MediaSendTask = StickerSendTask(this, params)

  /** Counts in the recents, and in the text-sticker recents. */
  override fun recordUse() {
    super.recordUse()
    StickerRecentStore.getInstance(AppContext.getContext()).textStickerRecents.record(path)
  }

  companion object {
    @JvmStatic
    fun fromFile(file: File) = TextSticker(file)

    @JvmStatic
    fun create(file: File) = TextSticker(file)
  }
}
