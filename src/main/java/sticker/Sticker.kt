package sticker

import android.net.Uri
import app.stickers.network.NetworkSticker
import com.ixtebex.media.senders.MediaSendTask
import history.StickerHistory
import sticker.recents.StickerRecentStore
import zalrenex.ZalreNexStore
import java.io.File

/** One sticker the panel shows: an image file (or document) the keyboard can send. */
abstract class Sticker {
  abstract val path: String
  open val animated: Boolean get() = false
  open val sendable: Boolean get() = true
  open val copyable: Boolean get() = true
  open var sentTimestamp = 0L

  /** What the favourites store keeps with the path. */
  val metadata: Map<String, String> get() = getExtras() ?: emptyMap()

  abstract fun getCategoryId(): String

  abstract fun createSendTask(params: MediaSendTask.Params): MediaSendTask

  open fun getId(): String = path

  open fun getExtras(): Map<String, String>? = null

  open fun getUri(): Uri = Uri.fromFile(File(path))

  /** Counts this send in the recents. */
  open fun recordUse() {
    StickerHistory.getInstance().record(this)
  }

  fun isFavourite() = ZalreNexStore.getInstance().contains(this)

  fun isRecent() = StickerRecentStore.getInstance(app.AppContext.getContext()).contains(getId())

  open fun delete() = File(path).delete()

  override fun equals(other: Any?) = other is Sticker && other.javaClass == javaClass && other.getId() == getId()

  override fun hashCode() = getId().hashCode()

  companion object {
    /** A sticker of the keyboard's own image file at [path]. */
    @JvmStatic
    fun fromPath(path: String): Sticker = NetworkSticker.fromPath(path)
  }
}
