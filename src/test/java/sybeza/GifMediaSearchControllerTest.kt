/*
 * Drives the keyboard's GIF panel against a local GIF search server, served through the
 * "gif_search_url" flag. The tests cover trending results, matches ending in a view-type-1 item,
 * the no-result and error states, sending a tapped GIF, and typing the query on the keys. Each
 * test gets its own server and KeyboardOnEditor, and stop() shuts the server after the test. row
 * and status are getters, so every use looks the view up again in the current input view, even
 * after ime.open builds a new one.
 */
package sybeza

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.recyclerview.widget.RecyclerView
import app.experiments.serveFlags
import app.ime.KeyboardOnEditor
import app.ime.waitFor
import app.keyboard.SetupPresenter
import com.ixtebex.R
import com.ixtebex.gifs.gifex.view.GifImageView
import gifsearch.GifSearchServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The GIF panel from the keyboard's GIF button, searching the local GIF server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class GifMediaSearchControllerTest {
  private val server = GifSearchServer(0)
  private val ime = KeyboardOnEditor()
  private val row get() = ime.input.findViewById<RecyclerView>(R.id.mediaSearchResults)
  private val status get() = ime.input.findViewById<TextView>(R.id.mediaSearchStatus)

  @After
  fun stop() = server.stop()

  /**
   * Asserts the condition again after waiting, so a condition that never holds fails the test
   * here.
   */
  private fun waitUntil(done: () -> Boolean) {
    waitFor(done)
    assertTrue(done())
  }

  private fun search(query: String) {
    ime.input.findViewById<EditText>(R.id.mediaSearchField).setText(query)
    // Lets the field's text-change handling run, which starts the search.
    shadowOf(Looper.getMainLooper()).idle()
  }

  /** Opens the GIF panel on the local server's trending GIFs. */
  private fun openPanel() {
    serveFlags("gif_search_url" to server.url())
    ime.open()
    ime.service.mKeyboardSwitcher.onPanelSelected(SetupPresenter.GIF)
    // The local server's trending list has five GIFs.
    waitUntil { row.adapter!!.itemCount == 5 }
  }

  @Test
  fun gifPanelShowsTrendingThenMatchesWithShowMoreAndItsNoResultAndErrorStates() {
    openPanel()
    assertTrue(row.isShown)
    assertEquals(View.GONE, status.visibility)

    search("happy")
    // The search is done when there are 11 items and the last one, at index 10, has view type 1.
    waitUntil { row.adapter!!.itemCount == 11 && row.adapter!!.getItemViewType(10) == 1 }

    search("zebra")
    waitUntil { status.isShown }
    assertEquals(ime.input.context.getString(R.string.gifNoResult), status.text.toString())
    assertEquals(0, row.adapter!!.itemCount)

    // With the server down, the next search must show the error text and an empty list.
    server.stop()
    search("cat")
    waitUntil { status.text.toString() == ime.input.context.getString(R.string.gifSearchError) }
    assertEquals(0, row.adapter!!.itemCount)
  }

  /** Opens the GIF panel and taps its first GIF once it has loaded. */
  private fun tapFirstGif() {
    ime.service.mKeyboardSwitcher.onPanelSelected(SetupPresenter.GIF)
    // Waits until the first GIF has loaded its image, so the click acts on a ready tile.
    waitUntil { row.adapter!!.itemCount == 5 && row.childCount > 0 && row.getChildAt(0).findViewById<GifImageView>(R.id.gif_view).isReady() }
    row.getChildAt(0).performClick()
  }

  @Test
  fun aTappedGifIsSentInlineWhereTheEditorTakesItElseSharedAndEachTapSendsOnce() {
    serveFlags("gif_search_url" to server.url())
    val received = mutableListOf<Uri>()
    // Only image/gif content reaches this listener; it records the URI and returns null, meaning
    // the whole payload was taken.
    ime.editor.setOnReceiveContentListener(arrayOf("image/gif")) { _, payload -> received += payload.clip.getItemAt(0).uri; null }
    ime.open()
    tapFirstGif()
    waitUntil { received.size == 1 }
    row.getChildAt(0).performClick()
    // The second tap sends the GIF again and the server counts two shares of "cat-wave": one per
    // tap.
    waitUntil { received.size == 2 && server.shares("cat-wave") == 2 }
    assertEquals("cat-wave.gif", received[1].lastPathSegment)

    // Once the editor no longer takes GIFs, the tap must start a share activity whose EXTRA_INTENT
    // carries the GIF.
    ime.editor.setOnReceiveContentListener(null, null)
    ime.open()
    tapFirstGif()
    val app = shadowOf(RuntimeEnvironment.getApplication())
    waitUntil { app.peekNextStartedActivity() != null }
    val share = app.nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    assertEquals("image/gif", share.type)
    // The shared GIF must not also reach the editor.
    assertEquals(2, received.size)
  }

  private fun typeOnTheKeys(text: String) = text.forEach { c ->
    val kb = ime.keys.keyboard!!
    // Taps the centre of each key's cell, assuming the keys in a row have equal width. For
    // example, key 2 of a 10-key row on a 1000 px keyboard is tapped at x = 2.5 × 100 = 250.
    val r = kb.layout.rows.indexOfFirst { row -> row.any { it.code == c.code } }
    val i = kb.layout.rows[r].indexOfFirst { it.code == c.code }
    ime.tap(ime.keys, (i + 0.5f) * ime.keys.width / kb.layout.rows[r].size, kb.topPadding + (r + 0.5f) * kb.rowHeight)
  }

  private fun tapMenuIcon() {
    // The first child of featureIcons is a Compose view. The first semantics node with a click
    // action is invoked directly.
    val icons = ime.input.findViewById<ViewGroup>(R.id.featureIcons).getChildAt(0) as ViewRootForTest
    icons.semanticsOwner.getAllSemanticsNodes(true).first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
    shadowOf(Looper.getMainLooper()).idle()
  }

  @Test
  fun aTapOnTheFieldBringsTheKeysBelowThePanelAndTheyTypeTheQueryUntilThePanelIsLeft() {
    openPanel()
    // While the panel shows, the keys are hidden until the search field is tapped.
    assertFalse(ime.keys.isShown)
    val field = ime.input.findViewById<EditText>(R.id.mediaSearchField)
    ime.tap(field)
    // Window coordinates: the keys' top must sit at or below the bottom of the results row.
    val rowBottom = IntArray(2).also(row::getLocationInWindow)[1] + row.height
    assertTrue(ime.keys.isShown && IntArray(2).also(ime.keys::getLocationInWindow)[1] >= rowBottom)

    typeOnTheKeys("happy")
    assertEquals("happy", field.text.toString())
    waitUntil { row.adapter!!.itemCount == 11 && row.adapter!!.getItemViewType(10) == 1 }
    // Typing the query must fill only the search field, never the editor.
    assertEquals("", ime.editor.text.toString())

    // Two menu-icon taps leave the panel, after which the keys type into the editor and the field
    // keeps "happy".
    tapMenuIcon()
    tapMenuIcon()
    typeOnTheKeys("hi")
    assertEquals("hi", ime.editor.text.toString())
    assertEquals("happy", field.text.toString())
  }
}
