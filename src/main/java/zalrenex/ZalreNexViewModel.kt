/*
 * Builds the sticker page state from the recent-sticker store and the favourites store. Lists
 * already loaded are reused unless one is empty or a shared reload flag asks for it. A reload runs
 * on the Default dispatcher in the given scope, cancels any earlier reload, and posts the new
 * state to the listener on the main thread. forceRefresh is set by requestRefresh and cleared by
 * reset. It keeps the favourites list expanded in every state built meanwhile.
 */
package zalrenex

import android.content.Context
import android.view.View
import app.ime.ImeService
import com.ixtebex.stickers.common.StickerPageViewModel
import com.ixtebex.stickers.common.StickerScreenViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger
import sticker.recents.StickerRecentStore
import category.StickerCategory
import sticker.Sticker
import utils.MainThreadRunner

internal class ZalreNexViewModel(
  val deshSoftKeyboard: ImeService,
  val scope: CoroutineScope,
  private val category: StickerCategory,
  private val stickerScreenViewModel: StickerScreenViewModel
) : StickerPageViewModel<ZalreNexState>(ZalreNexState.Loading) {
  /**
   * Only the latest reload is kept, so an older one can't overwrite newer data.
   */
  private var refreshJob: Job? = null
  private var forceRefresh = false

  override fun onCleared() {
    super.onCleared()
    refreshJob?.cancel()
  }

  override fun getCategory(): StickerCategory = category

  override fun getScreenViewModel(): StickerScreenViewModel = stickerScreenViewModel

  /**
   * Returns nothing while the state is still Loading.
   */
  override fun getStickers(categoryId: String): List<Sticker> =
    when (val state = data) {
      is ZalreNexState.Loaded ->
        if (categoryId == "favourites") state.zalreNex else state.recentStickers
      ZalreNexState.Loading -> emptyList()
    }

  override fun createView(context: Context, position: Int): View =
    ZalreNexView(this, position, context)

  /**
   * Detaching drops any pending reload requests, and the flags are shared by every instance.
   */
  override fun detachListener() {
    super.detachListener()
    forceReloadFavourites = false
    forceReloadRecent = false
  }

  fun reset() {
    forceRefresh = false
  }

  override fun loadStickers() {
    Logger.i("Refreshed")
    val loadedData = data as? ZalreNexState.Loaded
    val recent = loadedData?.recentStickers ?: emptyList()
    // An empty list always counts as needing a reload, so the first call after Loading fetches
    // both lists.
    val reloadRecents = forceReloadRecent || recent.isEmpty()

    val favs = loadedData?.zalreNex ?: emptyList()
    val reloadFavs = forceReloadFavourites || favs.isEmpty()

    if (!reloadFavs && !reloadRecents) {
      // no reload needed
      data = ZalreNexState.Loaded(recent, favs, forceRefresh || recent.isEmpty())
      listener?.bindData(data)
      return
    }
    // Flags are cleared before the load starts, so a flag set while it runs causes another reload
    // on the next call.
    forceReloadFavourites = false
    forceReloadRecent = false
    refreshJob?.cancel()
    // Reload the stickers off the main thread
    refreshJob =
      scope.launch(Dispatchers.Default) {
        val reloadedRecents =
          if (reloadRecents)
            StickerRecentStore.of(deshSoftKeyboard.applicationContext)
              .loadStickers(deshSoftKeyboard, getScreenViewModel())
          else recent
        val reloadedFavs =
          if (reloadFavs)
            ZalreNexStore.getInstance().loadStickers(deshSoftKeyboard, getScreenViewModel())
          else favs

        // data is assigned on the background thread, and only the bind is moved to the main
        // thread.
        data =
          ZalreNexState.Loaded(
            reloadedRecents, reloadedFavs, forceRefresh || reloadedRecents.isEmpty())
        MainThreadRunner.post { listener?.bindData(data) }
      }
  }

  fun requestRefresh() {
    forceRefresh = true
    loadStickers()
  }

  companion object {
    /** When set, the next [loadStickers] call reloads the corresponding list. */
    @JvmField var forceReloadFavourites = false
    /**
     * Same rule as forceReloadFavourites, for the recents list.
     */
    @JvmField var forceReloadRecent = false
  }
}
