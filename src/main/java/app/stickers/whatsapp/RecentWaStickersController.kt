/*
 * Backs the keyboard's received WhatsApp stickers page. It shows stickers stored in preferences
 * right away, then rescans WhatsApp storage in the background and publishes the fresh list.
 * loadStickers checks access first, moves the shared data field through NoPermission, Loading and
 * Loaded, and pushes each state to the listener. startLoading runs one AsyncTask at a time, which
 * queries a documents tree or scans plain files, keeps at most 50 entries and stores them back as
 * recents. onPermissionClicked stamps lastRefreshTime before requesting access, and
 * checkWhatsAppKeyboard reads and then resets that stamp to decide whether to switch the keyboard
 * icons.
 */
package app.stickers.whatsapp

import utils.ActivityUtils
import utils.AppJson
import utils.MainThreadRunner
import app.ime.ImeService
import app.settings.AppSettings
import prefs.PrefsHelper
import com.google.gson.reflect.TypeToken
import com.ixtebex.stickers.common.StickerPageViewModel
import com.ixtebex.stickers.common.StickerScreenViewModel
import com.ixtebex.stickers.types.receivedsticker.DocumentUriWaStickerPermissionActivity
import sticker.Sticker as StickerItem
import logging.Logger
import category.StickerCategory
import category.StickerCategoryCatalog
import analytics.Analytics
import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope as StickerScope
import toast.ToastUtils
import blocklist.StickerBlocklist
import keyboard.KeyboardLayoutParams
import okio.utf8Size
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.os.AsyncTask
import android.os.FileUtils
import android.provider.DocumentsContract
import android.util.Log
import android.view.View
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class RecentWaStickersController(
    protected val keyboard: ImeService,
    private val scope: StickerScope,
    private val viewModel: StickerScreenViewModel,
) : StickerPageViewModel<ReceivedStickersState>(ReceivedStickersState.Loading) {

  private val stickerCategory = StickerCategoryCatalog.defaultCategory()

  /**
   * -1 means no pending permission request; onPermissionClicked sets it and checkWhatsAppKeyboard
   * resets it.
   */
  private var lastRefreshTime = -1L
  /**
   * Editor package recorded at the last checkWhatsAppKeyboard; isCacheFresh fails when the current
   * editor is in a different package.
   */
  private var lastPackageName: String? = null
  /**
   * Non-null while a background scan runs; loadStickers starts a scan only when this is null, and
   * onPostExecute clears it.
   */
  private var loadTask: AsyncTask<Void?, Void?, Void?>? = null

  override fun loadStickers() {
    Logger.log("Refreshed")
    // Without access nothing is read: the panel gets NoPermission and no scan starts.
    if (!WaStickerPaths.hasWaAccess(keyboard)) {
      data = ReceivedStickersState.NoPermission
      listener?.bindData(data)
      return
    }
    val loadedState = data
    // Stored recents are read only when no non-empty list is loaded yet, so a reload keeps the
    // last scanned list on screen while the new scan runs.
    if (
      loadedState !is ReceivedStickersState.Loaded ||
        loadedState.stickers.isEmpty()
    ) {
      data = ReceivedStickersState.Loading
      listener?.bindData(data)
      // A null result (empty or rejected stored data) leaves the state at Loading until the scan
      // publishes.
      readRecentStickers(keyboard)?.let {
        data = ReceivedStickersState.Loaded(it)
        listener?.bindData(data)
      }
    }
    if (loadTask == null) {
      startLoading()
    }
  }

  private fun startLoading() {
    loadTask =
      object : AsyncTask<Void?, Void?, Void?>() {
          @Deprecated("Deprecated in Java")
          override fun doInBackground(vararg voids: Void?): Void? {
            // With scoped storage the stickers are listed through the documents provider tree;
            // otherwise the directory is read as plain files.
            var mFiles =
                if (ActivityUtils.isScopedStorageRequired()) {
                  queryDocumentsTree(keyboard)
                } else scanWaStickerFiles()

            // Both sources come sorted newest first, so the cap keeps the 50 newest entries with
            // distinct sizes.
            mFiles = dedupeAndLimit(mFiles, 50)
            data = ReceivedStickersState.Loaded(mFiles)

            // data is assigned on the worker thread, but the listener is only called from the main
            // thread.
            MainThreadRunner.post { listener?.bindData(data) }
            // saveRecents uses commit(), which writes synchronously, so it stays on the worker
            // thread here.
            saveRecents(mFiles)

            return null
          }

          @Deprecated("Deprecated in Java")
          override fun onPostExecute(unused: Void?) {
            super.onPostExecute(unused)
            // Runs on the main thread once doInBackground returns, which lets the next
            // loadStickers start a new scan.
            loadTask = null
          }
        }
        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
  }

  override fun onVisible() {
    super.onVisible()
    // Logs the permission event only while access is missing.
    logPermissionShown()
  }

  private fun logPermissionShown() {
    if (WaStickerPaths.hasWaAccess(keyboard)) {
      return
    }
    Analytics.log(AnalyticsEvent.RECEIVED_STICKER_PERMISSION_SHOWN)
  }

  /**
   * Files with equal sizeBytes count as duplicates and the first one wins. Example: sizes 10, 20,
   * 10, 30 with limit 3 give 10, 20, 30. The loop stops at limit, so the map never has to evict.
   */
  private fun dedupeAndLimit(files: List<ReceivedSticker>, limit: Int): ArrayList<ReceivedSticker> {
    val map = LruStickerMap<Long, ReceivedSticker>(limit)

    var result = ArrayList<ReceivedSticker>()

    for (file in files) {
      if (result.size >= limit) break
      if (map.containsKey(file.sizeBytes)) continue
      map[file.sizeBytes] = file
      result.add(file)
    }
    return result
  }

  private fun saveRecents(recents: List<ReceivedSticker>) {
    val pref = AppSettings.getInstance().noBackupPrefs.edit()
    // The 1000 cap is a ceiling for the stored list; this path passes at most 50.
    val staled =
        recents.take(1000).map { ReceivedSticker.toRecentSticker(it) }
    pref.putString(KEY_RECENT_WA_STICKER, AppJson.toJson(staled)).commit()
  }

  override fun getStickers(categoryId: String): List<StickerItem> {
    // Any state other than Loaded yields an empty list; categoryId is ignored.
    return (data as? ReceivedStickersState.Loaded)?.stickers ?: emptyList()
  }

  override fun createView(context: Context, columns: Int): View {
    return ReceivedStickersPanel(this, columns, context)
  }

  override fun getCategory(): StickerCategory = stickerCategory

  override fun getScreenViewModel(): StickerScreenViewModel = viewModel

  /**
   * Fresh means a stamp exists, the editor package matches the recorded one (a null recorded
   * package skips that check) and at most one minute passed. The conversion truncates, so 119
   * seconds counts as 1 minute and still passes.
   */
  private fun isCacheFresh(): Boolean {
    if (lastRefreshTime == -1L) return false

    // same package
    lastPackageName?.let { if (it != keyboard.currentInputEditorInfo?.packageName) return false }

    val diff = System.currentTimeMillis() - lastRefreshTime
    val minutes = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS)
    return minutes <= 1
  }

  /** Scan `.webp` files in the WhatsApp stickers directory, newest first. */
  private fun scanWaStickerFiles(): ArrayList<ReceivedSticker> {
    // An empty list comes back when WhatsApp storage is unavailable, no directory is found or
    // listFiles returns null.
    if (!WaStickerPaths.isWaAvailable()) return arrayListOf()
    val directory = WaStickerPaths.findWaStickerDirectory() ?: return arrayListOf()

    val items = directory.listFiles() ?: return arrayListOf()
    val fileList =
        items
            .filter {
              it.name.endsWith(".webp") &&
                  !StickerBlocklist.getInstance().isBlocked(it.absolutePath)
            }
            .toMutableList()

    val stickers = arrayListOf<ReceivedSticker>()
    // Each timestamp is read once before sorting, so the comparator compares fixed values.
    val lastModifiedMap = HashMap<ReceivedSticker, Long>()
    val startTime = System.currentTimeMillis()
    for (file in fileList) {
      val lastModified = file.lastModified()
      val sticker =
          ReceivedSticker.withTimestamps(file.absolutePath, file.length(), lastModified)
      lastModifiedMap[sticker] = lastModified
      stickers.add(sticker)
    }
    Logger.log((System.currentTimeMillis() - startTime).toString())
    // Comparing f2 to f1 gives descending order, newest first.
    stickers.sortWith { f1, f2 -> lastModifiedMap[f2]!!.compareTo(lastModifiedMap[f1]!!) }
    return stickers
  }

  /**
   * Lists the children of the WhatsApp tree, builds each child URI on the root URI and keeps
   * unblocked .webp entries. Any exception is logged and the entries read so far are still
   * returned, sorted.
   */
  private fun queryDocumentsTree(context: Context): ArrayList<ReceivedSticker> {
    val contentResolver: ContentResolver = context.contentResolver

    val stickersRootUri = WaStickerPaths.getWaRootUri(keyboard)
    val stickersTreeUri = WaStickerPaths.getWaTreeUri()
    val stickers = arrayListOf<ReceivedSticker>()
    val pathInfo = stickersTreeUri ?: return stickers
    val rootUri = stickersRootUri ?: return stickers

    val stickerChildrenUri =
        DocumentsContract.buildChildDocumentsUriUsingTree(
            rootUri,
            DocumentsContract.getTreeDocumentId(pathInfo),
        )
    var cursor: Cursor? = null
    try {
      // The order of these columns fixes the indexes 0, 1 and 2 read in the loop.
      val projection =
          arrayOf(
              DocumentsContract.Document.COLUMN_DOCUMENT_ID,
              DocumentsContract.Document.COLUMN_LAST_MODIFIED,
              DocumentsContract.Document.COLUMN_SIZE,
          )

      cursor = contentResolver.query(stickerChildrenUri, projection, null, null, null)
      if (cursor == null) return stickers
      while (cursor.moveToNext()) {
        val docId = cursor.getString(0)
        val modified = cursor.getLong(1)
        val size = cursor.getLong(2)
        val uri = DocumentsContract.buildDocumentUriUsingTree(rootUri, docId)

        if (
          uri.path!!.endsWith(".webp") &&
            !StickerBlocklist.getInstance().isBlocked(uri.path!!)
        ) {
          stickers.add(
              ReceivedSticker.withTimestamps(uri.toString(), size, modified),
          )
        }
      }
    } catch (e: Exception) {
      Log.w("TAG", "Failed query: $e")
    } finally {
      // Runs on every exit from the try, including the early return on a null cursor.
      FileUtils.closeQuietly(cursor)
    }

    // Newest first
    val queryTimeStampMap = HashMap<ReceivedSticker, Long>()
    for (sticker in stickers) {
      queryTimeStampMap[sticker] = sticker.dateAddedMillis
    }
    // Descending by dateAddedMillis, newest first, matching scanWaStickerFiles.
    stickers.sortWith { f1, f2 ->
      queryTimeStampMap[f2]!!.compareTo(queryTimeStampMap[f1]!!)
    }
    return stickers
  }

  /**
   * Switch the keyboard to the WhatsApp sticker icons when sticker access was requested within the
   * last minute.
   *
   * @return `true` if the icons were switched.
   */
  fun checkWhatsAppKeyboard(): Boolean {
    val currentInputEditorInfo = keyboard.currentInputEditorInfo
    // In editors of FILE_MANAGER_PACKAGES this returns false and leaves lastRefreshTime and
    // lastPackageName untouched, so the stamp survives for a later check.
    if (!DocumentUriWaStickerPermissionActivity.FILE_MANAGER_PACKAGES.contains(
        currentInputEditorInfo?.packageName
      )
    ) {
      var result = false
      if (isCacheFresh()) {
        val switcherIcons = KeyboardLayoutParams.SwitcherIcons.of("whatsapp")
        keyboard.mKeyboardSwitcher.setSwitcherIcons(switcherIcons)

        result = true
      }
      // Reset after every check, so one permission click switches the icons at most once. The
      // recorded package requires the next check to happen in the same editor.
      lastRefreshTime = -1L
      lastPackageName = keyboard.currentInputEditorInfo?.packageName
      return result
    }
    return false
  }

  /** Handle the permission click event. */
  fun onPermissionClicked() {
    Analytics.log(AnalyticsEvent.RECEIVED_STICKER_PERMISSION_CLICKED)
    if (WaStickerPaths.isWaAvailable()) {
      // The stamp is set only when WhatsApp storage exists and before the request, so
      // checkWhatsAppKeyboard can measure the minute from here.
      lastRefreshTime = System.currentTimeMillis()
      WaStickerPaths.requestWaPermission(keyboard)
      return
    }
    ToastUtils.showToast("Please Install WhatsApp")
  }

  companion object {
    private const val KEY_RECENT_WA_STICKER = "RECENT_WHATSAPP_STICKER"

    /**
     * Both stores are cleared because readRecentStickers can pull data back from the regular
     * preferences.
     */
    fun clearRecents(context: Context) {
      val noBackupPrefs = AppSettings.getInstance().noBackupPrefs
      val prefs = PrefsHelper.preferences(context)
      noBackupPrefs.edit().remove(KEY_RECENT_WA_STICKER).apply()
      prefs.edit().remove(KEY_RECENT_WA_STICKER).apply()
    }

    /**
     * Sums the UTF-8 byte length of the stored JSON in both stores; returns 0 when neither holds a
     * value.
     */
    fun getRecentsSize(context: Context): Long {
      val noBackupPrefs = AppSettings.getInstance().noBackupPrefs
      val prefs = PrefsHelper.preferences(context)
      var size = 0L
      noBackupPrefs.getString(KEY_RECENT_WA_STICKER, null)?.let { size += it.utf8Size() }
      prefs.getString(KEY_RECENT_WA_STICKER, null)?.let { size += it.utf8Size() }
      return size
    }

    fun getWaStickers(context: Context): List<ReceivedSticker>? {
      return readRecentStickers(context)
    }

    /** Read previously stored WA sticker paths from prefs. */
    private fun readRecentStickers(context: Context): List<ReceivedSticker>? {
      val noBackupPrefs = AppSettings.getInstance().noBackupPrefs
      val prefs = PrefsHelper.preferences(context)

      var json = noBackupPrefs.getString(KEY_RECENT_WA_STICKER, null)
      val migrated = prefs.getString(KEY_RECENT_WA_STICKER, null)
      // When the no-backup value is blank but the regular one is set, the value is moved over and
      // parsed; with neither set, "[]" parses to an empty list and the function returns null.
      if (json.isNullOrBlank()) {
        if (!migrated.isNullOrBlank()) {
          // migrate
          prefs.edit().remove(KEY_RECENT_WA_STICKER).apply()
          noBackupPrefs.edit().putString(KEY_RECENT_WA_STICKER, migrated).apply()
          json = migrated
        } else {
          json = "[]"
        }
      }
      val records: ArrayList<RecentStickerRecord?> =
          AppJson.fromJson(json, object : TypeToken<ArrayList<RecentStickerRecord>>() {}.type)
              ?: return null
      if (records.isEmpty()) return null
      val list: MutableList<ReceivedSticker> = arrayListOf()
      val rootPrefix = WaStickerPaths.getWaRootPath(context)
      // Null when no WhatsApp root is accessible, so stored recents are not shown.
      val accessibleRoot = WaStickerPaths.getWaRoot(context) ?: return null
      val expectedPath = accessibleRoot.pathInfo.basePath

      for (record in records) {
        if (record == null) continue
        val docPath = WaStickerPaths.toWaDocumentPath(record.path)
        // One record outside the expected base path rejects the whole stored list, not just that
        // record.
        if (!docPath.contains("$expectedPath/")) return null
        // Only the file name is kept and is rebased on the currently accessible root's prefix.
        val path = rootPrefix + File(docPath).name
        if (!StickerBlocklist.getInstance().isBlocked(path)) {
          list.add(ReceivedSticker.fromWhatsApp(path))
        }
      }
      return list
    }
  }

  /**
   * Insertion-ordered map that drops its oldest entry once its size exceeds limit.
   */
  private class LruStickerMap<K, V>(private val limit: Int) : LinkedHashMap<K, V>() {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>) = size > limit
  }
}
