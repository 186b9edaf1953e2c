/*
 * Keeps recently used stickers in one recent store and text stickers in a second, smaller store
 * created at construction. Close and remove are forwarded to both stores so they stay in step.
 * Recents are read by merging a fresh load with the in-memory map, ranking the result by frecency
 * and capping the count. The repository methods build sticker objects from paths through their
 * factory methods.
 */
package sticker.recents

import android.content.Context
import crash.CrashReporter
import stickerconfig.StickerSet as StickerSize
import app.stickers.network.NetworkSticker
import app.stickers.paths.StickerPathFilter
import app.stickers.remote.RemoteSticker
import app.stickers.whatsapp.ReceivedSticker
import app.stickers.whatsapp.WaStickerPaths
import com.ixtebex.stickers.common.StickerRepository
import com.ixtebex.stickers.types.textsticker.TextSticker
import java.io.File
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StickerRecentManager(context: Context) : StickerRecentStore(context, "sticker", 41, 60), StickerRepository {
    val textStickerRecents: StickerRecentStore

    /**
     * Entries from loadRecents(5) are merged with recentMap, whose values replace loaded ones on
     * matching keys. The ranked list is cut to at most 41 entries: 50 ranked paths give the first
     * 41, while 12 give all 12.
     */
    public override fun getRecents(): MutableList<String> {
        val recents = loadRecents(5)
        recents?.putAll(recentMap)

        val frecency = getEntriesSortedByFrecency(recents)
        return frecency.subList(0, min(frecency.size, 41))
    }


    override fun close() {
        super.close()
        this.textStickerRecents.close()
    }

    public override fun remove(path: String) {
        super.remove(path)
        this.textStickerRecents.remove(path)
    }

    /**
     * Matching keys are collected first and removed afterwards, because removing from
     * recentMap.keys while iterating over it throws ConcurrentModificationException. Keys are
     * tested after conversion by WaStickerPaths, and save persists the reduced map.
     */
    fun removeMissingStickers() {
        this.textStickerRecents.close()
        val queue = ArrayList<String>()
        for (key in recentMap.keys) {
            val path = WaStickerPaths.toWaDocumentPath(key)
            if (StickerPathFilter.matches(path)) {
                queue.add(key)
            }
        }
        for (recent in queue) {
            recentMap.remove(recent)
        }
        save()
    }

    override fun getStickerPack(stickerFilePath: String): ReceivedSticker {
        return ReceivedSticker.fromWhatsApp(stickerFilePath)
    }

    override fun getTextSticker(file: File): TextSticker {
        return TextSticker.fromFile(file)
    }

    override fun getNetworkSticker(stickerFilePath: String): NetworkSticker {
        return NetworkSticker.fromPath(stickerFilePath)
    }

    override fun createRemoteSticker(
        metadataProvider: StickerRepository,
        config: StickerSize,
        stickerName: String,
        fallbackPath: Map<String, String>?
    ): RemoteSticker {
        return RemoteSticker.create(
            metadataProvider,
            config,
            stickerName,
            fallbackPath
        )
    }

    /**
     * Returns the same ordered, capped list as getRecents.
     */
    override fun getStickerPaths(): MutableList<String> {
        return getRecents()
    }

    /**
     * Paths are looked up on the calling thread, then deleted on an IO coroutine. A delete that
     * throws is reported and the loop moves on to the next path. The caller gets no result either
     * way.
     */
    fun deleteTextStickerFiles(textStickerName: String) {
        val gifFiles = textStickerRecents.pathsFor(textStickerName)
        CoroutineScope(Dispatchers.IO).launch {
            for (path in gifFiles) {
                //Delete the gifFiles from the directory
                try {
                    File(path).delete()
                } catch (e: Exception) {
                    CrashReporter.getInstance().report(e)
                }
            }
        }
    }

    init {
        // The text-sticker store is given the application context rather than the context passed
        // in.
        this.textStickerRecents = StickerRecentStore(context.applicationContext, "text_sticker", 10, 10)
    }

    companion object
}
