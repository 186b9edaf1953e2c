package com.ixtebex.stickers.types.textsticker

import com.ixtebex.media.senders.MediaSendTask
import sending.StickerSendTask
import sticker.Sticker
import java.io.File

/** A sticker made from typed text, saved as an image file. */
class TextSticker(val file: File) : Sticker() {
  override val path: String get() = file.absolutePath

  override fun getCategoryId() = "custom"

  override fun createSendTask(params: MediaSendTask.Params): MediaSendTask = StickerSendTask(this, params)

  companion object {
    @JvmStatic
    fun fromFile(file: File) = TextSticker(file)

    @JvmStatic
    fun create(file: File) = TextSticker(file)
  }
}
