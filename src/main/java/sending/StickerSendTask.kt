package sending

import android.content.Context
import com.ixtebex.media.senders.MediaSendTask
import sticker.Sticker
import java.io.File

/** Sends a sticker's image file; once sent, the sticker counts in the recents. */
open class StickerSendTask<S : Sticker>(private val sticker: S, params: MediaSendTask.Params) : MediaSendTask(params) {
  fun getSticker() = sticker

  override suspend fun prepare(outFile: File): Content {
    val source = File(sticker.path)
    if (!source.exists()) throw MediaSendException.CopyFailed()
    source.copyTo(outFile, true)
    return buildContent(getService(), outFile, sticker.getCategoryId(), true)
  }

  /** The content for a copied sticker file, typed by the source's extension. */
  protected fun buildContent(context: Context, file: File, source: String, inline: Boolean): Content {
    val name = sticker.path.lowercase()
    val type = when {
      name.endsWith(".png") -> "image/png"
      name.endsWith(".gif") -> "image/gif"
      else -> "image/webp"
    }
    return Content(file, type, source, inline)
  }

  override fun onSent(result: Result) {
    sticker.recordUse()
  }
}
