/*
 * Keeps the favourite stickers as an insertion-ordered map from a WhatsApp document path to that
 * sticker's metadata. The map is read once, from the JSON in AppSettings, when the single shared
 * instance is built. Each change writes the whole map back to settings. Adding, removing and
 * testing a sticker all convert its path with WaStickerPaths first, so all three use the same key.
 * The remaining repository methods hand their arguments on to sticker factories.
 */
package zalrenex

import app.settings.AppSettings
import app.stickers.whatsapp.ReceivedSticker
import app.stickers.whatsapp.WaStickerPaths
import com.ixtebex.stickers.common.StickerRepository
import com.ixtebex.stickers.types.textsticker.TextSticker
import app.stickers.network.NetworkSticker
import app.stickers.remote.RemoteSticker
import stickerconfig.StickerSet as StickerConfig
import sticker.Sticker
import utils.AppJson
import java.io.File

internal class ZalreNexStore private constructor() : StickerRepository {
  /**
   * Keys are WhatsApp document paths. Values are the metadata saved when the sticker was added.
   * Order follows insertion, so getStickerPaths lists favourites oldest first.
   */
  private val stickerMetadata: LinkedHashMap<String, Map<String, String>> =
    AppJson.json.fromJson(
      AppSettings.instance.zalreNex,
      AppJson.mapType,
    )

  override fun saveMapping(oldKey: String, newKey: String) {}

  override fun getMappings(key: String): Map<String, String>? = stickerMetadata[key]

  override fun getStickerPack(stickerFilePath: String): ReceivedSticker =
    ReceivedSticker.fromWhatsApp(stickerFilePath)

  override fun getNetworkSticker(stickerFilePath: String) = NetworkSticker.create(stickerFilePath)

  override fun createRemoteSticker(
    metadataProvider: StickerRepository,
    config: StickerConfig,
    stickerName: String,
    map: Map<String, String>?
  ) = RemoteSticker.create(config, stickerName, map)

  override fun getTextSticker(file: File) = TextSticker.create(file)

  override fun getStickerPaths(): List<String> = stickerMetadata.keys.toList()

  /**
   * Clearing also overwrites the stored JSON, so the favourites are gone after a restart.
   */
  fun clearAll() {
    stickerMetadata.clear()
    saveToPreferences()
  }

  /**
   * A sticker with no path is ignored. Adding one that is already present replaces its metadata
   * and keeps its place in the order.
   */
  fun addFavourite(sticker: Sticker) {
    val key = sticker.path ?: return
    stickerMetadata[WaStickerPaths.toWaDocumentPath(key)] = sticker.metadata
    saveToPreferences()
  }

  fun isEmpty() = stickerMetadata.isEmpty()

  /**
   * A sticker with no path never counts as a favourite.
   */
  operator fun contains(sticker: Sticker): Boolean {
    val key = sticker.path ?: return false
    return stickerMetadata.containsKey(WaStickerPaths.toWaDocumentPath(key))
  }

  fun removeFavourite(sticker: Sticker) {
    val key = sticker.path ?: return
    stickerMetadata.remove(WaStickerPaths.toWaDocumentPath(key))
    saveToPreferences()
  }

  /**
   * Serialises the whole map each time, not only the entry that changed.
   */
  private fun saveToPreferences() {
    AppSettings.instance.zalreNex =
      AppJson.json.toJson(stickerMetadata, AppJson.mapType)
  }

  companion object {
    /** Lazily created shared instance of [ZalreNexStore]. */
    private val lazyInstance: Lazy<ZalreNexStore> = lazy { ZalreNexStore() }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still share one instance.
     */
    fun getInstance(): ZalreNexStore = lazyInstance.value
  }
}
