/*
 * Feeds Latin characters to the keyboard service in its default layout and checks the Odia words
 * offered in the strip and committed to the editor. The first test follows the commits into
 * analytics. Each committed prediction logs an Analytics event. A later open, with the upload
 * flags pointing at a local UserHistoryServer, sends one row of counts. Switching to the English
 * layout then removes the Odia candidates.
 */
package app.ime

import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.experiments.serveFlags
import app.suggestions.dictionary.DictionaryFacilitatorHolder
import com.ixtebex.R
import inputmode.LayoutMode
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import userhistory.UserHistoryServer

/** The default layout, Odia in English letters: typed Latin letters give Odia words. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class TransliterationTest {
  private val ime = KeyboardOnEditor()

  private fun type(text: String) {
    text.forEach { ime.service.onCodeInput(it.code, 0, 0, false) }
    shadowOf(Looper.getMainLooper()).idle()
  }

  private fun strip() = ime.input.findViewById<ViewGroup>(R.id.suggestionRow).getChildAt(0) as LinearLayout

  private fun shown() = (0 until strip().childCount).map { (strip().getChildAt(it) as TextView).text.toString() }

  @Test
  fun typedLatinLettersShowOdiaWordsAndPickingOrSpaceCommitsThemCountedForTheUpload() {
    ime.open()
    DictionaryFacilitatorHolder.getInstance().awaitLoaded(5, TimeUnit.SECONDS)
    type("namaskar")
    // The Odia candidates rank before the typed Latin text, which comes last. Clicking cell 0
    // commits the top candidate and a space.
    assertEquals(listOf("ନମସ୍କାର", "ନମସ୍କାରେ", "ନମସ୍କାରଟି", "namaskar"), shown())
    strip().getChildAt(0).performClick()
    assertEquals("ନମସ୍କାର ", ime.editor.text.toString())
    // A space commits dhanya's top Odia candidate, while xyzq is committed in Latin letters. That
    // makes two committed predictions, hence two Analytics events.
    type("dhanya xyzq ")
    assertEquals("ନମସ୍କାର ଧନ୍ୟବାଦ xyzq ", ime.editor.text.toString())
    assertEquals(2, ShadowLog.getLogsForTag("Analytics").count { it.msg.startsWith("inplace_prediction_ml_offline") })

    // The next start's one-time upload counts both selections.
    val server = UserHistoryServer(0)
    try {
      serveFlags("enable_native_user_history_analytics_v2" to "true", "user_history_analytics_url" to server.url())
      ime.open()
      waitFor { server.rows().isNotEmpty() }
      val row = JSONObject(server.rows().single())
      // All three count fields record the two selections.
      assertEquals(listOf(2, 2, 2), listOf(row.getInt("word_en_count"), row.getInt("word_ml_count"), row.getInt("word_en_full_count")))
    } finally {
      server.stop()
    }

    // The English layout gives no Odia.
    ime.service.hideClipboardPreview.switchInputMethod(LayoutMode.ENGLISH)
    ime.editor.text.clear()
    type("namaskar")
    assertEquals(listOf("namaskar"), shown())
    type(" ")
    assertEquals("namaskar ", ime.editor.text.toString())
  }

  @Test
  fun theStripShowsOnEachFieldWithEachWordOnOneLineForATouchToPick() {
    ime.open()
    DictionaryFacilitatorHolder.getInstance().awaitLoaded(5, TimeUnit.SECONDS)
    type("kemi")
    assertEquals("କେମିତି", shown()[0])
    ime.tap(strip().getChildAt(0))
    // Opening again after the pick must bring the strip back. Every cell must fit its word on a
    // single line.
    ime.open()
    type("bha")
    val cells = (0 until strip().childCount).map { strip().getChildAt(it) as TextView }
    assertTrue(cells.all { it.lineCount == 1 })
    ime.tap(cells.first { it.text.toString() == "ଭାତ" })
    assertEquals("କେମିତି ଭାତ ", ime.editor.text.toString())
  }
}
