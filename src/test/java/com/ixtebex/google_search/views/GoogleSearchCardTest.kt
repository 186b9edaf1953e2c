/*
 * Drives the keyboard's search card end to end against a local SearchServer, which the
 * google_search_url flag points the card at. Text typed into the editor moves into the card's
 * search field, later keys type there, and the server's suggestions fill the card's list. A chip
 * changes the query, and tapping a row starts ChromeTabActivity, which opens the results URL. The
 * test ends by hiding the keyboard and reopening the card to check that it comes back with no
 * leftover translation. The server's replies arrive asynchronously, so rows polls until the
 * expected one is shown. The nokeys qualifier simulates a device without a hardware keyboard.
 */
package com.ixtebex.google_search.views

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.experiments.serveFlags
import app.ime.KeyboardOnEditor
import com.ixtebex.R
import googlesearch.SearchServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class GoogleSearchCardTest {
  private val server = SearchServer(0)

  @After
  fun stopServer() = server.stop()

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /** The suggestion rows once the server's reply for [first] is shown (waiting up to 30 s). */
  private fun rows(card: GoogleSearchCard, first: String): List<TextView> {
    val list = card.binding.suggestions.recyclerView
    // 3000 rounds of a 10 ms sleep plus a looper drain give the roughly 30 s bound; matching the
    // first row against first tells this reply apart from rows left over from an earlier query.
    repeat(3000) {
      val shown = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_text) }
      if (shown.firstOrNull()?.text == first) return shown
      Thread.sleep(10)
      idle()
    }
    // Reached only when the expected first row never appeared within the limit.
    error("no suggestions")
  }

  @Test
  fun theCardTakesTheTypedQueryShowsSuggestionsPerChipAndOpensOne() {
    serveFlags("google_search_url" to server.url())
    val ime = KeyboardOnEditor()
    ime.open()
    // Each character goes through the service's key-input path as a key press would, so the editor
    // holds "odia" before the card opens.
    for (c in "odia") ime.service.onCodeInput(c.code, 0, 0, false)
    ime.service.openSearchCard()
    idle()
    val card = ime.input.findViewById<GoogleSearchCard>(R.id.googleSearchCard)
    assertEquals(View.VISIBLE, card.binding.root.visibility)
    // The typed text moved into the card, and the keys type on there.
    assertEquals("" to "odia", ime.editor.text.toString() to card.binding.searchBar.searchInput.etSearch.text.toString())
    // With the card open, the same key path types into the card's field, making the query "odia
    // n"; the expected reply is the single row "odia news".
    for (c in " n") ime.service.onCodeInput(c.code, 0, 0, false)
    assertEquals(listOf("odia news"), rows(card, "odia news").map { it.text.toString() })

    // The images chip runs the query again with its own suffix, so the first row becomes "odia
    // news images".
    card.binding.chips.imagesChip.performClick()
    val images = rows(card, "odia news images")
    (images[0].parent as View).performClick()
    val tab = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals(ChromeTabActivity::class.java.name, tab.component!!.className)
    // The tab intent carries three strings: the results URL, with the query percent-encoded and
    // tab=images added by the chip; what the user typed, "odia n"; and the suggestion that was
    // tapped.
    assertEquals(listOf(server.url() + "search?q=odia%20news%20images&tab=images", "odia n", "odia news images"),
      listOf(tab.getStringExtra("url"), tab.getStringExtra("typed_query"), tab.getStringExtra("suggested_query")))

    // The tab opens the results page in the browser.
    Robolectric.buildActivity(ChromeTabActivity::class.java, tab).setup()
    val page = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    // ChromeTabActivity passes the same URL on as an implicit VIEW intent.
    assertEquals(Intent.ACTION_VIEW to tab.getStringExtra("url"), page.action to page.dataString)

    // Closed with the keyboard and opened again, the card slides in whole: neither it nor its
    // content stays shifted.
    ime.service.onFinishInputView(true)
    idle()
    // onFinishInputView(true) tells the service that the keyboard's input view is closing, and
    // after idling the card must be gone.
    assertEquals(View.GONE, card.binding.root.visibility)
    ime.open()
    ime.service.openSearchCard()
    idle()
    assertEquals(View.VISIBLE, card.binding.root.visibility)
    // Both the card and its binding root are checked because either one could keep a slide offset
    // left over from the earlier show.
    assertEquals(0f to 0f, card.translationY to card.binding.root.translationY)
  }
}
