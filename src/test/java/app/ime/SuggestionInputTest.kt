/*
 * Opens the keyboard service on an editor, waits for the shared dictionary facilitator from
 * getInstance to load, then feeds characters straight into onCodeInput. The suggestion strip is
 * read as the TextViews under the suggestion row's first child, in order, so shown() compares
 * exact rankings. Words learned during a test stay in that shared facilitator for the test's later
 * lookups.
 */
package app.ime

import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.suggestions.dictionary.DictionaryFacilitatorHolder
import com.ixtebex.R
import history.UserHistoryDictionary
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.system.measureTimeMillis
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The suggestions of the keyboard service on an editor: dictionaries, the strip, learning. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class SuggestionInputTest {
  private val ime = KeyboardOnEditor()
  private val dictionaries = DictionaryFacilitatorHolder.getInstance()

  private fun open() {
    ime.open()
    dictionaries.awaitLoaded(5, TimeUnit.SECONDS)
  }

  private fun type(text: String) {
    for (c in text) {
      // Code -1 goes before each uppercase letter, and the letter is always sent as its lowercase
      // code. For "Hel" the sequence is -1, 'h', 'e', 'l'.
      if (c.isUpperCase()) ime.service.onCodeInput(-1, 0, 0, false)
      ime.service.onCodeInput(c.lowercaseChar().code, 0, 0, false)
    }
    shadowOf(Looper.getMainLooper()).idle()
  }

  private fun strip() = ime.input.findViewById<ViewGroup>(R.id.suggestionRow).getChildAt(0) as LinearLayout

  private fun shown() = (0 until strip().childCount).map { (strip().getChildAt(it) as TextView).text.toString() }

  @Test
  fun startOfInputLoadsTheEnglishAndNativeWordListsAndReleasesWaitingCallers() {
    open()
    assertTrue(dictionaries.isMainLoaded)
    assertTrue(dictionaries.isValidWordIn("hello", "ENGLISH"))
    assertTrue(dictionaries.isValidWordIn("ନମସ୍କାର", "AOSP_NATIVE_LAYOUT"))
    assertFalse(dictionaries.isValidWordIn("hello", "AOSP_NATIVE_LAYOUT"))

    // A word list that fails to load (test resources' dictionaries/xx.txt) still releases them.
    val failing = DictionaryFacilitatorHolder.createFacilitator()
    failing.reloadDictionaries(ime.service, Locale("xx"), true, false, null)
    // The word list for locale xx fails to load. awaitLoaded must still return well inside its
    // five-second limit, with isMainLoaded false.
    assertTrue(measureTimeMillis { failing.awaitLoaded(5, TimeUnit.SECONDS) } < 4000)
    assertFalse(failing.isMainLoaded)
  }

  @Test
  fun typedLettersShowRankedSuggestionsInTheirCasingAndPickingOneCommitsIt() {
    open()
    type("Hel")
    assertTrue(strip().isShown)
    // The typed text sits in cell 0, ahead of the ranked suggestions. Clicking cell 1 commits
    // Hello followed by a space.
    assertEquals(listOf("Hel", "Hello", "Help"), shown())
    strip().getChildAt(1).performClick()
    assertEquals("Hello ", ime.editor.text.toString())

    type("good morning good ")
    assertEquals("morning", shown().first())
    // After a capitalised word the same words come in their own casing.
    type("M")
    assertTrue("Morning" in shown())
    // After code -16, the strip again leads with lowercase morning, as it did before M.
    ime.service.onCodeInput(-16, 0, 0, false)
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals("morning", shown().first())
  }

  @Test
  fun committedWordsAreLearnedAndSuggestedLater() {
    open()
    assertFalse(dictionaries.isValidWordIn("zorblax", "ENGLISH"))
    type("zorblax ")
    assertTrue(dictionaries.isValidWordIn("zorblax", "ENGLISH"))
    type("zor")
    assertEquals(listOf("zor", "zorblax"), shown())

    // A word taken out of the history is suggested no more.
    UserHistoryDictionary.removeWord(dictionaries.userHistoryDictionary, "zorblax")
    type("b")
    assertEquals(listOf("zorb"), shown())
    assertFalse(dictionaries.isValidWordIn("zorblax", "ENGLISH"))
  }
}
