/*
 * Represents a sticker taken from received WhatsApp media and creates the send task for it. The
 * path serves as its id, as the source for getUri and as the input for the recent-sticker record,
 * so every consumer works from that one string. The Factory methods fix the category to "whatsapp"
 * and choose the animated and sendable flags. Only withTimestamps sets a real size and date.
 */
package app.stickers.whatsapp

import utils.ActivityUtils
import android.net.Uri
import com.ixtebex.media.senders.MediaSendTask
import sticker.Sticker
import java.io.File
import history.StickerHistory

class ReceivedSticker(
    override val path: String,
    val sizeBytes: Long,
    val dateAddedMillis: Long,
    private val categoryId: String,
    override val animated: Boolean,
    override val sendable: Boolean = false,
) : Sticker() {
    override val copyable = true
    override fun getCategoryId() = categoryId

    /**
     * Both private constructors set size and date to zero. The named sendable argument decides
     * which of them a factory call uses.
     */
    private constructor(
        path: String,
        categoryId: String,
        animated: Boolean = false
    ) : this(path, 0L, 0L, categoryId, animated, sendable = false)

    private constructor(
        path: String,
        categoryId: String,
        animated: Boolean = false,
        sendable: Boolean
    ) : this(path, 0L, 0L, categoryId, animated, sendable)

    override fun createSendTask(params: MediaSendTask.Params) =
        ReceivedStickerSendTask(
            this,
            params,
        )

    /**
     * Two instances with the same path share an id.
     */
    override fun getId(): String = path
    override fun getExtras(): Map<String, String>? = null

    override var sentTimestamp = 0L

    override fun recordUse() {
        StickerHistory.getInstance().record(this)
    }

    /**
     * Under scoped storage the path is parsed as a URI string. Otherwise it is treated as a
     * filesystem path and wrapped as a file URI.
     */
    override fun getUri(): Uri {
        return if (ActivityUtils.usesScopedStorage()) {
            Uri.parse(this.path)
        } else {
            Uri.fromFile(File(this.path))
        }
    }

    companion object Factory {

        fun fromWhatsApp(path: String): ReceivedSticker =
            ReceivedSticker(path, "whatsapp", animated = false)

        fun fromWhatsAppWithSend(path: String): ReceivedSticker =
            ReceivedSticker(
                path,
                "whatsapp",
                animated = false,
                sendable = true,
            )

        fun fromWhatsAppLegacy(path: String): ReceivedSticker =
            ReceivedSticker(path, "whatsapp", animated = true)

        fun withTimestamps(
            path: String,
            sizeBytes: Long,
            dateAddedMillis: Long,
        ): ReceivedSticker =
            ReceivedSticker(
                path,
                sizeBytes,
                dateAddedMillis,
                "whatsapp",
                animated = false,
                sendable = false,
            )

        fun toRecentSticker(receivedSticker: ReceivedSticker): RecentStickerRecord {
            return RecentStickerRecord(
                WaStickerPaths.toWaDocumentPath(receivedSticker.path)
            )
        }
    }
}
