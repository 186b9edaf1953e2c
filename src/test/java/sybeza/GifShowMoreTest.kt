/*
 * Checks the GIF panel's show-more tile against a local GIF server. A "happy" search first shows
 * 11 items whose last has view type 1. Clicking that item leaves 11 items whose last is no longer
 * type 1.
 */
package sybeza

import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.experiments.serveFlags
import app.ime.KeyboardOnEditor
import app.ime.waitFor
import app.keyboard.SetupPresenter
import com.ixtebex.R
import gifsearch.GifSearchServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The GIF panel's "show more" tile on the local GIF server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class GifShowMoreTest {
  private val server = GifSearchServer(0)
  private val ime = KeyboardOnEditor()

  @After
  fun stop() = server.stop()

  @Test
  fun showMoreAddsTheQuerysFurtherResults() {
    serveFlags("gif_search_url" to server.url())
    ime.open()
    ime.service.mKeyboardSwitcher.onPanelSelected(SetupPresenter.GIF)
    ime.input.findViewById<EditText>(R.id.mediaSearchField).setText("happy")
    val row = ime.input.findViewById<RecyclerView>(R.id.mediaSearchResults)
    // shows(count, more) holds when there are count items and the last one's view type being 1
    // matches more.
    val shows = { count: Int, more: Boolean -> row.adapter!!.itemCount == count && (row.adapter!!.getItemViewType(count - 1) == 1) == more }
    waitFor { shows(11, true) }
    assertTrue(shows(11, true))
    // A holder exists only for laid-out positions, so position 10 is scrolled into view and laid
    // out before it is clicked.
    row.scrollToPosition(10)
    shadowOf(Looper.getMainLooper()).idle()
    row.findViewHolderForAdapterPosition(10)!!.itemView.performClick()
    waitFor { shows(11, false) }
    assertTrue(shows(11, false))
  }
}
