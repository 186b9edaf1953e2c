package app.stickers.network

import com.ixtebex.media.senders.MediaSendTask
import sending.StickerSendTask
import sticker.Sticker

/** A sticker image file the keyboard keeps: a custom sticker, or (as a RemoteSticker) a set's. */
open class NetworkSticker(override val path: String) : Sticker() {
  override fun getCategoryId() = "custom"

  override fun createSendTask(params: MediaSendTask.Params): MediaSendTask = StickerSendTask(this, params)

  companion object {
    @JvmStatic
    fun fromPath(path: String) = NetworkSticker(path)

    @JvmStatic
    fun create(path: String) = NetworkSticker(path)
  }
}
