/*
 * Finds emoji for a typed query by matching it against tag-to-emoji maps, then widening the search
 * with tags that are spelled similarly. loadIfNeeded must be called first: it reads the bundled
 * map on a background coroutine, and search waits for that job before matching. Each search
 * cancels the previous one and can optionally debounce. It then collects direct matches from the
 * flag-supplied extra map and the loaded map, adds matches for similar tags in order of descending
 * similarity, and passes the deduplicated list to the callback on the main dispatcher.
 */
package emoji.search

import app.AppContext
import app.experiments.FlagsConfig
import app.ime.ImeService
import tracing.PerfTrace as PerformanceTracker
import config.TraceSettings as PerformanceTracking
import emoji.model.EmojiItem
import com.ixtebex.emoji.emojirow.EmojiRow
import similarity.JaroWinklerSimilarity
import utils.AppJson
import com.ixtebex.util.ModelManager
import com.ixtebex.util.readJsonAsset
import com.google.gson.reflect.TypeToken
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.serializer

class EmojiSearch(
    private val deshSoftKeyboard: ImeService,
) {
    /**
     * Replaced on every search, so cancelSearch can only cancel the latest one.
     */
    private var searchJob: Job? = null
    /**
     * Becomes non-null once loading starts. It keeps loading to a single run and tells search
     * whether loading was ever requested.
     */
    private var loadJob: Job? = null
    private val similarityModel by lazy { JaroWinklerSimilarity() }
    /**
     * The load coroutine replaces this map wholesale. Searches read it only after joining loadJob.
     */
    private var searchMap = hashMapOf<String, List<String>>()

    private val extraMapStore =
        ModelManager<Map<String, List<String>>>(
            AppJson.module.serializer<Map<String, List<String>>>(),
        )

    private class EmojiMapTypeToken : TypeToken<HashMap<String, List<String>>>()

    private data class TagsAndSimilarity(
        val word: String,
        val similarity: Double,
    )

    /**
     * Orders by highest similarity first. Null entries are not expected and would throw.
     */
    private class SimilarityComparator : Comparator<TagsAndSimilarity> {
        override fun compare(o1: TagsAndSimilarity?, o2: TagsAndSimilarity?) =
            o2!!.similarity.compareTo(o1!!.similarity)
    }

    private fun emptyExtraMap(): Map<String, List<String>> = emptyMap()

    /**
     * Scores every loaded tag against the word and keeps those scoring 0.8 or above, best first.
     * An exact tag match scores highest and so leads the list. Returns null instead of an empty
     * list when nothing qualifies.
     */
    private suspend fun findSimilarWords(word: String): List<String>? {
        val similarWords = mutableListOf<TagsAndSimilarity>()
        for (key in searchMap.keys) {
            currentCoroutineContext().ensureActive()
            val similarity = similarityModel.similarity(word, key)
            if (similarity >= 0.8) similarWords.add(TagsAndSimilarity(key, similarity))
        }
        if (similarWords.size > 1) similarWords.sortWith(SimilarityComparator())
        return similarWords.takeIf { it.isNotEmpty() }?.map { it.word }
    }

    private suspend fun getEmojiMatchesForWord(word: String): List<EmojiItem> {
        // Quoting treats regex metacharacters in the query, such as "+1", as literal text.
        val quoted = Pattern.quote(word.trim())
        // Matches the query at the start of any word in a tag
        val wordBoundaryRegex = Regex("""(?:\b|(?<!\w)(?!\w))$quoted""", RegexOption.IGNORE_CASE)
        // Deduplicates emoji across both maps within one call. Duplicates across separate calls
        // are removed later in search.
        val seen = mutableSetOf<String>()
        val matches = mutableListOf<EmojiItem>()
        suspend fun collect(map: Map<String, List<String>>) {
            for ((key, emojis) in map) {
                currentCoroutineContext().ensureActive()
                if (wordBoundaryRegex.containsMatchIn(key)) {
                    for (emoji in emojis) {
                        currentCoroutineContext().ensureActive()
                        if (seen.add(emoji)) {
                            matches.add(
                                EmojiItem.create(
                                    emoji,
                                    EmojiItem.Type.SEARCH,
                                ),
                            )
                        }
                    }
                }
            }
        }
        // The extra map is read first, so its emoji come first. It is parsed again from the flag
        // on every call.
        collect(loadExtraMap())
        collect(searchMap)
        return matches
    }

    private fun loadExtraMap(): Map<String, List<String>> =
        extraMapStore.parse(FlagsConfig.getString("emoji_search_map_extra_json"))
            ?: emptyExtraMap()

    fun cancelSearch() {
        searchJob?.cancel()
    }

    fun loadIfNeeded() {
        if (loadJob != null) return
        loadJob =
            CoroutineScope(Dispatchers.Default).launch {
                val loadTracker = AppContext.performanceMonitor().newTrace("emoji_search_load")
                loadTracker.start()
                searchMap =
                    deshSoftKeyboard.readJsonAsset("emoji_search_map.json", EmojiMapTypeToken())
                        ?: hashMapOf()
                // Extra entries overwrite loaded tags with the same key, which also makes them
                // candidates for similarity matching.
                searchMap.putAll(loadExtraMap())
                loadTracker.stop()
            }
    }

    fun search(
        query: String,
        debounce: Boolean,
        onComplete: (List<EmojiItem>) -> Unit,
    ) {
        cancelSearch()
        // An empty query returns the default emoji at once, on the caller's thread, even if
        // loading never started.
        if (query.isEmpty()) {
            onComplete(EmojiRow.getDefaultEmojis(deshSoftKeyboard))
            return
        }
        // If loadIfNeeded was never called, search returns here and onComplete is never invoked.
        if (loadJob == null) return

        searchJob =
            CoroutineScope(Dispatchers.Default).launch {
                loadJob?.join()
                // If another keystroke arrives within 300 ms, cancelSearch cancels this job before
                // any matching work starts.
                if (debounce) delay(300)

                val searchTracker: PerformanceTracker? =
                    if (PerformanceTracking.isEnabled()) {
                        val tracker = AppContext.performanceMonitor().newTrace("emoji_search_lookup")
                        tracker.start()
                        tracker
                    } else {
                        null
                    }
                // This handler also runs on cancellation, so a search replaced by a newer one
                // records has_completed as false.
                coroutineContext.job.invokeOnCompletion { cause ->
                    searchTracker?.putAttribute("has_completed", (cause == null).toString())
                    searchTracker?.stop()
                }

                currentCoroutineContext().ensureActive()
                val emojiItems = mutableListOf<EmojiItem>()
                emojiItems.addAll(getEmojiMatchesForWord(query))
                val similarWords = findSimilarWords(query)
                if (similarWords != null) {
                    for (similarWord in similarWords) {
                        currentCoroutineContext().ensureActive()
                        emojiItems.addAll(getEmojiMatchesForWord(similarWord))
                    }
                }

                // Removes emoji found both directly and through similar tags, based on EmojiItem
                // equality, while keeping the order in which they were first found.
                val results = emojiItems.distinct()
                // Checked one last time so that a cancelled search does not deliver its results.
                currentCoroutineContext().ensureActive()
                withContext(Dispatchers.Main) {
                    onComplete(results)
                }
            }
    }
}
