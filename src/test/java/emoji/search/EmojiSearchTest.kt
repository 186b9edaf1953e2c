package emoji.search

import android.os.Looper
import app.experiments.serveFlags
import app.ime.ImeService
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Emoji search over the keyboard service's asset map and the flag's extra map. */
@RunWith(RobolectricTestRunner::class)
class EmojiSearchTest {
  private val search = EmojiSearch(Robolectric.buildService(ImeService::class.java).create().get())

  /** The emoji a query finds, and whether they came on the main thread; null if none came. */
  private fun find(query: String, debounce: Boolean = false, cancel: Boolean = false): Pair<List<String>, Boolean>? {
    var result: Pair<List<String>, Boolean>? = null
    search.search(query, debounce) { items -> result = items.map { it.getCode() } to (Looper.myLooper() == Looper.getMainLooper()) }
    if (cancel) search.cancelSearch()
    repeat(if (cancel) 25 else 1500) {
      if (result != null) return result
      Thread.sleep(20)
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
    return result
  }

  @Test
  fun queriesFindTheirEmojiAndNearSpellingsOnTheMainThreadAndCancelStopsASearch() {
    serveFlags("emoji_search_map_extra_json" to """{"namaskar": ["🙏"]}""")
    search.loadIfNeeded()

    val (hearts, onMain) = find("heart")!!
    assertTrue(onMain)
    assertTrue(hearts.containsAll(listOf("❤", "💔", "💕")))
    assertTrue(find("grining")!!.first.containsAll(listOf("😀", "😁")))
    // A near spelling of a tag of the flag's extra map.
    assertEquals(listOf("🙏"), find("namaskr")!!.first)
    assertNull(find("face", debounce = true, cancel = true))
  }
}
