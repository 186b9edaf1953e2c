/*
 * Loads a fresh UK-English facilitator, teaches it text with context, and checks which words
 * become valid and how a history-only lookup ranks them.
 */
package app.suggestions.dictionary

import com.android.inputmethod.keyboard.ProximityInfo
import com.ixtebex.keyboard.input.inputconnection.NgramContext
import com.ixtebex.keyboard.input.wordcomposer.WordComposer
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import suggestions.SuggestionRequest

@RunWith(RobolectricTestRunner::class)
class DictionaryFacilitatorTest {
  @Test
  fun learnedWordsBecomeValidAndAreSuggestedMostTypedFirst() {
    val facilitator = DictionaryFacilitatorHolder.createFacilitator()
    // The user history lives for the process, one per locale: its own keeps the keyboard's English one clean.
    facilitator.reloadDictionaries(RuntimeEnvironment.getApplication(), Locale.UK, true, false, null)
    facilitator.awaitLoaded(5, TimeUnit.SECONDS)
    // hello is learned twice and help once, so the history-only lookup for hel lists hello before
    // help. held was never learned and stays invalid.
    facilitator.learnTextWithContext("help hello  hello", false, NgramContext(), 0, false, "ENGLISH")

    assertTrue(facilitator.isValidWordIn("hello", "ENGLISH"))
    assertFalse(facilitator.isValidWordIn("held", "ENGLISH"))

    val result = facilitator.getSuggestions(
      WordComposer("hel"), NgramContext(), ProximityInfo(),
      DictionaryFacilitator.HISTORY_ONLY, SuggestionRequest.Options.DONT_FETCH_MIXED)
    assertEquals(listOf("hello", "help"), result.typedSuggestions.map { it.word })

    // learnText with 1 learns its words too.
    facilitator.learnText("helm", 1)
    assertTrue(facilitator.isValidWordIn("helm", "ENGLISH"))
  }
}
