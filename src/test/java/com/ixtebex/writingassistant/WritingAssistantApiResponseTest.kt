/*
 * Parses a success JSON through the response's Moshi adapter and reads the subscription's free
 * attempts. It then builds suggestions from the typed text and checks the one kept: its index in
 * outputs, its group, and an underline over the changed word.
 */
package com.ixtebex.writingassistant

import android.text.Spanned
import android.text.style.UnderlineSpan
import app.settings.AppSettings
import keyboard.KeyboardCallbacks
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import utils.MoshiProvider
import writing.assistant.WritingOption

@RunWith(RobolectricTestRunner::class)
class WritingAssistantApiResponseTest {
  @Test
  fun successResponseGivesTheNewOutputsWithTheChangedWordsUnderlined() {
    // The keyboard service sets up the keyboard state whose theme colours the underline.
    AppSettings.getInstance().initKeyboardState(RuntimeEnvironment.getApplication(), object : KeyboardCallbacks {})
    val json = """{"outputs":["", "The file was sent", " the file was send "],"status":"success",
      "inference":"success","subscription_state":{"free_attempts_left":2},"group":"g1"}"""
    val response = WritingAssistantApiResponse.Adapter(MoshiProvider.moshi).fromJson(json)
      as WritingAssistantApiResponse.Success
    assertEquals(2, response.subscriptionState?.freeAttemptsLeft)

    response.buildSuggestions("The file was send", WritingOption.ProofRead, "r1")
    // Only output 1 becomes a suggestion; the empty output and the one equal to the input apart
    // from case and outer spaces give none.
    val suggestion = response.suggestions.single()
    assertEquals(1, suggestion.getIndex())
    assertEquals("g1", suggestion.getGroup())
    val styled = suggestion.getStyledText() as Spanned
    val underline = styled.getSpans(0, styled.length, UnderlineSpan::class.java).single()
    // Against the input, send became sent, so only that word is underlined.
    assertEquals("sent", styled.subSequence(styled.getSpanStart(underline), styled.getSpanEnd(underline)).toString())
  }
}
