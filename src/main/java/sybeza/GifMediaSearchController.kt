/*
 * Runs GIF searches for the keyboard's search panel and sends a tapped GIF. A query reaches
 * search, which throttles it on a background coroutine, turns the repository's callback into a
 * suspending call through searchGifs and then fills GifResultsAdapter on the main thread. Taps
 * come back from the adapter to onClickContent, which starts a MediaSendTask. While that task
 * runs, the shared sendInProgress flag blocks query changes, searches and show-more until the task
 * reports success or error. onViewBound must run before setupRecyclerView, search or onReset,
 * since it creates the lateinit adapter and layout manager they use.
 */
package sybeza

import androidx.recyclerview.widget.LinearLayoutManager
import app.R
import app.ui.binding.MediaSearchBinding
import com.ixtebex.media.senders.MediaSendTask
import app.ime.ImeService
import keyboard.KeyboardLayoutParams.SearchQueryEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import model.ImageObject
import similarity.BaseMediaSearchController
import source.SearchSource
import tenor.GifSearchRepository
import tenor.GifSearchResult
import utils.ResultCallback

class GifMediaSearchController(private val deshSoftKeyboard: ImeService) :
    BaseMediaSearchController<SearchQueryEvent>() {
    private lateinit var adapter: GifResultsAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private var itemSpacing = 0
    /**
     * Set when a send starts and cleared by the send's callbacks, by onReset and by
     * setupRecyclerView.
     */
    private var sendInProgress = false
    /**
     * Kept so that show-more can repeat the same query with a larger limit.
     */
    private var lastQuery = ""

    override val softKeyboard: ImeService
        get() = deshSoftKeyboard

    /**
     * Bridges the repository's callback to a suspending call. The coroutine resumes with whatever
     * result the callback delivers, and cancelling the coroutine cancels the pending request when
     * the repository returned a handle.
     */
    private suspend fun searchGifs(
        query: String,
        limit: Int,
    ): GifSearchResult =
        suspendCancellableCoroutine { continuation ->
            val cancelable =
                GifSearchRepository.search(
                    softKeyboard,
                    SearchSource.GIF_SEARCH_KEY,
                    query,
                    true,
                    false,
                    limit,
                    object : ResultCallback<GifSearchResult> {
                        override fun invoke(searchResult: GifSearchResult) {
                            continuation.resume(searchResult)
                        }
                    },
                )
            continuation.invokeOnCancellation { cancelable?.cancel() }
        }

    /**
     * Returns true only when a send was started, and the adapter uses that value to show its
     * progress bar. recordSend runs before any check, so a tap without a media URL, or during a
     * running send, is still recorded.
     */
    private fun onClickContent(item: ImageObject, position: Int): Boolean {
        GifSearchRepository.recordSend(item)
        if (item.mediaUrl == null) {
            softKeyboard.refreshPendingState()
            return false
        }
        // Ignores further taps while a send runs. Query changes, searches and show-more are also
        // blocked until the send ends.
        if (sendInProgress) {
            return false
        }
        sendInProgress = true
        // Any earlier task is cancelled before the new one replaces it.
        sendTask?.cancel()
        val params = buildMap<String, Any> {
            put("gif_category", "search")
            // The position is the 1-based place that the adapter passes in.
            put("gif_position", position)
        }
        sendTask = MediaSendTask.create(softKeyboard)
            .withParams(params)
            .onSuccess {
                sendInProgress = false
                softKeyboard.refreshPendingState()
            }
            .onError {
                sendInProgress = false
                softKeyboard.refreshPendingState()
            }
            .setSendMode(MediaSendTask.SendMode.INLINE_OR_SHARE_TO_ANY_APP)
            .send(item.mediaUrl)
        return true
    }

    override fun onViewBound(binding: MediaSearchBinding) {
        super.onViewBound(binding)
        adapter =
            GifResultsAdapter(
                onShowMoreClick = ::onShowMoreClick,
                onClick = ::onClickContent,
            )
        layoutManager = LinearLayoutManager(softKeyboard, LinearLayoutManager.HORIZONTAL, false)
        itemSpacing = binding.root.context.resources.getDimensionPixelSize(R.dimen.gif_item_spacing)
    }

    /**
     * Blank queries leave the layout as it is. Any other query refreshes the pending state and
     * switches the keyboard layout with a SearchQueryEvent.
     */
    override fun onQueryChanged(query: String) {
        if (sendInProgress) return

        if (query.isBlank()) return
        softKeyboard.refreshPendingState()
        softKeyboard.mKeyboardSwitcher.switchLayout(SearchQueryEvent(query))
    }

    override fun onReset() {
        super.onReset()
        adapter.clear()
        sendInProgress = false
    }

    override fun onSearch(query: String) = search(query, MAX_SHOWN_RESULTS)

    /** Shows the first [count] results of [query]; one more is asked for to know whether to offer show-more. */
    private fun search(query: String, count: Int) {
        // lastQuery is stored and the pending job is cancelled before the guard. So even a blocked
        // call stops an older search and leaves its query for show-more.
        lastQuery = query
        searchJob?.cancel()
        if (!canSearch || sendInProgress) return
        searchJob =
            CoroutineScope(Dispatchers.Default).launch {
                // Each new call cancels the previous job during this delay, so only a query left
                // unchanged for 300 ms reaches the repository.
                delay(SEARCH_THROTTLE_TIME)
                ensureActive()
                // A blank query asks for the trending term instead, and trending results never
                // offer show-more.
                val isTrending = query.isBlank()
                val safeQuery = if (isTrending) TRENDING_QUERY_TERM else query
                withContext(Dispatchers.Main) {
                    setLoading(true)
                    adapter.showShimmer()
                    setSearchStatus(SearchStatus.INITIAL_SHOW)
                }
                // One more result than shown is requested. With count 10 the call asks for 11, and
                // if 11 come back, 10 are shown plus a show-more entry.
                val result = searchGifs(safeQuery, count + 1)
                // A job cancelled while waiting stops here without touching the list.
                ensureActive()
                withContext(Dispatchers.Main) {
                    setLoading(false)
                    // Only a first-page search jumps back to the start, so show-more keeps the
                    // scroll position.
                    if (count == MAX_SHOWN_RESULTS) recyclerView.scrollToPosition(0)
                    when (result) {
                        is GifSearchResult.SearchSuccess -> {
                            val gifs = result.gifs
                            if (!gifs.isNullOrEmpty()) {
                                adapter.setItems(
                                    list = gifs.take(count),
                                    hasMore = !isTrending && gifs.size > count,
                                )
                                setSearchStatus(SearchStatus.RESULTS_SHOWN)
                            } else {
                                adapter.clear()
                                setSearchStatus(SearchStatus.NO_RESULT)
                            }
                        }
                        // A failed or cancelled search empties the list and shows the error
                        // status.
                        GifSearchResult.SearchFailed, GifSearchResult.SearchCancelled -> {
                            adapter.clear()
                            setSearchStatus(SearchStatus.ERROR)
                        }
                    }
                }
            }
    }

    override fun setupRecyclerView(): Int {
        // Returns 0 without configuring the list when the keyboard is no taller than itemSpacing.
        // Otherwise it wires up the list and returns itemSpacing.
        if (softKeyboard.getKeyboardHeight() <= itemSpacing) {
            // Keyboard too short to fit the results row
            return 0
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        recyclerView.itemAnimator = null
        recyclerView.setItemViewCacheSize(2)
        sendInProgress = false
        return itemSpacing
    }

    /** The query's next results join the list. */
    override fun onShowMoreClick() {
        if (sendInProgress) return
        // The whole list is fetched again with a larger limit. Show-more is present only when
        // hasMore is true, so itemCount - 1 is the number of GIFs shown. With 10 shown the count
        // is 11, which gives 10 + 10 = 20 and a request for 21.
        search(lastQuery, adapter.itemCount - 1 + MAX_SHOWN_RESULTS)
    }

    companion object {
        private const val SEARCH_THROTTLE_TIME = 300L
        private const val TRENDING_QUERY_TERM = "trending"
        private const val MAX_SHOWN_RESULTS = 10
    }
}
