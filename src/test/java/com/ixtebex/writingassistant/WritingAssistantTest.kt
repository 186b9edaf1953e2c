/*
 * Drives the writing assistant end to end under Robolectric, with the keyboard open on an editor
 * and a local AiWritingServer answering its requests. The "ai_writing_assistant_url" flag points
 * the assistant at that server. Each test opens the assistant through the top view model and idles
 * the main looper. Answers arrive from the server off the main thread, so tests poll with
 * waitUntil until they reach the views. Shared helpers read the suggestion pager, the message text
 * and the option list. The server keeps the reports it receives, which tests search for chosen
 * indices and session payloads, and it is stopped after every test.
 */
package com.ixtebex.writingassistant

import aiwriting.AiWritingServer
import android.app.ActivityManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.viewpager.widget.ViewPager
import app.experiments.serveFlags
import app.ime.KeyboardOnEditor
import app.ime.waitFor
import com.ixtebex.R
import composer.ComposerButtonState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import writing.assistant.WritingOption
import org.robolectric.shadows.ShadowToast

/** The writing assistant from the keyboard on an editor, asking the local AI server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class WritingAssistantTest {
  private val server = AiWritingServer(0, 3)
  private val ime = KeyboardOnEditor()
  /**
   * A getter, so each use looks the pager up in the current input view instead of keeping the
   * first one found.
   */
  private val pager get() = ime.input.findViewById<ViewPager>(R.id.vp_suggestion)

  /**
   * Runs after each test, whether it passed or failed, so every test's server ends with it.
   */
  @After
  fun stop() = server.stop()

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /**
   * The assertion after waitFor makes the test fail when the condition still doesn't hold once
   * waitFor returns, whatever waitFor itself does on a timeout.
   */
  private fun waitUntil(done: () -> Boolean) {
    waitFor(done)
    assertTrue(done())
  }

  /**
   * The flag is served before the keyboard opens so the assistant reads this URL. The text is set
   * and the looper idled before the assistant opens, so it sees the text as it stands. Passing a
   * different url, such as one with an extra path, makes the request fail.
   */
  private fun openOn(text: String, url: String = server.url()) {
    serveFlags("ai_writing_assistant_url" to url)
    ime.open()
    ime.editor.setText(text)
    idle()
    ime.service.topViewViewModel.openWritingAssistant()
    idle()
  }

  private fun message() = ime.input.findViewById<TextView>(R.id.tv_message).text.toString()

  /**
   * Reuses the keyboard already open and its flag, and idles only once: local checks such as word
   * count and length show at once, while server answers still have to be polled.
   */
  private fun reopenOn(text: String) {
    ime.editor.setText(text)
    ime.service.topViewViewModel.openWritingAssistant()
    idle()
  }

  /**
   * Scrolling first lays the row out, because findViewHolderForAdapterPosition gives null for a
   * position not laid out and the !! would then throw.
   */
  private fun clickOption(position: Int) {
    val options = ime.input.findViewById<RecyclerView>(R.id.rv_writing_options)
    options.scrollToPosition(position)
    idle()
    options.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.divider_action_button).performClick()
    idle()
  }

  /**
   * A child index of the pager, which need not equal the adapter position.
   */
  private fun page(i: Int): View = pager.getChildAt(i)

  @Test
  fun rewriteFetchesSuggestionsInPagesAndUseReplacesTheTextAndIsReported() {
    // Lower case, a space before the comma and no final period: the expected suggestion fixes all
    // three but keeps "send".
    openOn("the file was send yesterday ,but no response")
    waitUntil { pager.isShown && pager.childCount > 0 }
    assertEquals("The file was send yesterday, but no response.", page(0).findViewById<TextView>(R.id.tv_suggestion).text.toString())
    page(0).findViewById<View>(R.id.btn_use).performClick()
    idle()
    assertEquals("The file was send yesterday, but no response.", ime.editor.text.toString())
    assertTrue(ime.keys.isShown)
    // Using the first page is reported to the server as a choose request carrying chosen_index 0.
    waitUntil { server.reports.any { it.startsWith("/ai/choose") && "\"chosen_index\":0" in it } }

    // Its back icon leaves the text as it is.
    ime.service.topViewViewModel.openWritingAssistant()
    idle()
    assertFalse(ime.keys.isShown)
    // The back icon returns to the keys, and the editor keeps the text that was used.
    ime.tap(ime.input.findViewById(R.id.bi_writing_assistant))
    assertTrue(ime.keys.isShown)
    assertEquals("The file was send yesterday, but no response.", ime.editor.text.toString())
  }

  @Test
  fun optionSwitchRefetchesAndEachTextProblemShowsItsMessageAndAnErrorOffersRetry() {
    // The extra path makes the request fail, so the error message is shown instead of suggestions.
    openOn("i would like to request you to kindly review the document", server.url() + "/down")
    waitUntil { message() == "Something went wrong. Please try again." }
    // The flag is pointed back at the working server before Retry, and the retried request
    // succeeds with it.
    serveFlags("ai_writing_assistant_url" to server.url())
    ime.input.findViewById<TextView>(R.id.btn_retry).apply { assertEquals("Retry", text) }.performClick()
    waitUntil { pager.isShown && pager.childCount > 0 }
    assertEquals("I would like to request you to kindly review the document.", page(0).findViewById<TextView>(R.id.tv_suggestion).text.toString())

    // Picking the option at position 6 refetches for the same text, and the first page changes to
    // that option's result.
    clickOption(6)
    waitUntil { pager.childCount > 0 && page(0).findViewById<TextView>(R.id.tv_suggestion).text.toString() == "Review the document." }

    reopenOn("two words")
    // Two words fall below the three-word minimum, and the message shows with no wait for the
    // server.
    assertEquals("Write at least 3 words.", message())
    // A selection made backwards is the text checked.
    ime.editor.setText("two words and more")
    // A start of 9 and an end of 0 select "two words" backwards. Only that selection is checked,
    // so it fails the minimum although the whole text has four words.
    ime.editor.setSelection(9, 0)
    ime.service.topViewViewModel.openWritingAssistant()
    idle()
    assertEquals("Write at least 3 words.", message())
    // 1001 characters is one over the limit.
    reopenOn("a".repeat(1001))
    assertEquals("Write at most 1000 characters.", message())
    reopenOn("123 456 789")
    // Digits alone pass the local checks, and the server's answer brings this message, so it is
    // polled.
    waitUntil { message() == "Couldn't understand the text. Try writing it another way." }
    reopenOn("")
    // An empty field shows the examples instead of a message.
    assertTrue(ime.input.findViewById<View>(R.id.layout_examples).isShown)
  }

  @Test
  fun composerChecksTheLengthAndGeneratesFromItsSentenceAndUndoReopensIt() {
    openOn("please review the document")
    waitUntil { pager.childCount > 0 }
    // Option 0 opens the composer instead of fetching for the editor's text.
    clickOption(0)
    val composer = ime.input.findViewById<EditText>(R.id.et_composer)
    assertTrue(composer.isShown)
    val generate = ime.input.findViewById<TextView>(R.id.btn_generate)
    assertEquals("Generate", generate.text.toString())
    ime.service.onText("thank")
    generate.performClick()
    // "thank" is a single word, so Generate only shows the minimum as a toast.
    assertEquals("Write at least 3 words.", ShadowToast.getTextOfLatestToast())
    // Appending makes "thank you note", three words, which passes.
    ime.service.onText(" you note")
    generate.performClick()
    idle()
    assertFalse(composer.isShown)
    waitUntil { pager.childCount > 0 }
    assertEquals("I want to write about thank you note.", page(0).findViewById<TextView>(R.id.tv_suggestion).text.toString())
    // The suggestion is built from the composer's sentence, and the editor's own text stays as it
    // was.
    assertEquals("please review the document", ime.editor.text.toString())
    // Undo on a page hides the result and brings the composer back with its sentence.
    page(0).findViewById<View>(R.id.iv_undo).performClick()
    idle()
    assertTrue(composer.isShown)
    assertEquals("thank you note", composer.text.toString())
  }

  @Test
  fun examplesShowOnABlankFieldAndTryNowOpensTheComposerForItsOption() {
    openOn("")
    val examples = ime.input.findViewById<ViewPager>(R.id.vp_examples)
    assertTrue(examples.isShown)
    // Jumping without animation lays the page out at once. The card is then searched among all
    // children, since the pager also keeps neighbouring pages as children.
    examples.setCurrentItem(6, false)
    idle()
    val card = (0 until examples.childCount).map { examples.getChildAt(it) }
      .first { it.findViewById<TextView>(R.id.card_title_text).text == WritingOption.ShortenText.exampleFrom }
    card.findViewById<View>(R.id.card_action_button).performClick()
    idle()
    val composer = ime.input.findViewById<EditText>(R.id.et_composer)
    assertTrue(composer.isShown)
    assertEquals(WritingOption.ShortenText.hintText, composer.hint.toString())
    ime.service.onText("i would like to kindly review it")
    // Opened from an example card, the composer's button reads "Continue" instead of "Generate".
    ime.input.findViewById<TextView>(R.id.btn_generate).apply { assertEquals("Continue", text.toString()) }.performClick()
    waitUntil { pager.childCount > 0 }
    assertEquals("Review it.", page(0).findViewById<TextView>(R.id.tv_suggestion).text.toString())
  }

  @Test
  fun aLinkPromptOpensItsLinkAndThePremiumPromptShowsWhenTheFreeAttemptsAreOver() {
    val prompt = { ime.input.findViewById<TextView>(R.id.tv_prompt_message).text.toString() }
    openOn("please read http://127.0.0.1/help today")
    waitUntil { prompt() == "Open the link to read it." }
    ime.input.findViewById<View>(R.id.btn_subscribe).performClick()
    // The subscribe button on a link prompt starts an activity whose data is the link found in the
    // text.
    assertEquals("http://127.0.0.1/help", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.dataString)
    reopenOn("please review the document")
    waitUntil { pager.childCount > 0 }
    reopenOn("please review the other document")
    // After two served rewrites the attempts counter reads 0.
    waitUntil { ime.input.findViewById<TextView>(R.id.tv_attempts_left).text == "0" }
    reopenOn("please review the third document")
    // The next opening shows the premium prompt, and the same button is relabelled to subscribe.
    waitUntil { prompt() == "Your free attempts are over." }
    assertTrue(ime.input.findViewById<View>(R.id.layout_prompt).isShown)
    assertEquals("Get PRO", ime.input.findViewById<TextView>(R.id.btn_subscribe).text.toString())
  }

  /**
   * NATIVE graphics mode makes Robolectric draw real pixels, which the icon colour comparison
   * needs.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  fun typingMisspeltWordsHighlightsTheIconAndTheSessionIsReportedOnceWhenTheInputEnds() {
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)).setIsLowRamDevice(true)
    serveFlags("writing_assistant_enable" to "true", "ai_writing_assistant_url" to server.url())
    ime.open()
    val topView = ime.service.topViewViewModel
    // A point of the AI icon (the bar's fifth) between its edge and its picture.
    val bar = ime.input.findViewById<ViewGroup>(R.id.featureIcons)
    // The bar's first child is a Compose view. Its clickable semantics nodes are taken in order,
    // and the one at index 4 gives the icon's bounds in the root.
    val icon = (bar.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)
      .filter { SemanticsActions.OnClick in it.config }[4].boundsInRoot
    // Renders the whole bar into a new bitmap on every call, so the pixel reflects the icon state
    // at that moment. It samples the horizontal centre, a tenth of the height below the top.
    val iconPixel = {
      val shot = Bitmap.createBitmap(bar.width, bar.height, Bitmap.Config.ARGB_8888)
      bar.draw(Canvas(shot))
      shot.getPixel(icon.center.x.toInt(), (icon.top + icon.height / 10).toInt())
    }
    ime.service.onText("the cat sat ")
    // The cursor moves from 0 to 12, the length of "the cat sat ". The candidate range is -1,
    // meaning none.
    ime.service.onUpdateSelection(0, 0, 12, 12, -1, -1)
    // Waits in real time before idling, so work timed on the wall clock has had its chance.
    // Correctly spelt words leave the icon NORMAL.
    Thread.sleep(1100)
    idle()
    assertEquals(ComposerButtonState.NORMAL, topView.state.writingAssistantIconState.typingIconState)
    val plain = iconPixel()
    ime.service.onText("thsi is wrnog")
    // "thsi is wrnog" is 13 characters, moving the cursor from 12 to 25.
    ime.service.onUpdateSelection(12, 12, 25, 25, -1, -1)
    waitUntil { topView.state.writingAssistantIconState.typingIconState == ComposerButtonState.ICON_HIGHLIGHT }
    assertNotEquals(plain, iconPixel())

    // After a result, the text as typed last is reported once when the input ends.
    topView.openWritingAssistant()
    waitUntil { pager.childCount > 0 }
    // After a result, the cursor goes to the end, 25, and " ok" adds 3 characters, to 28. The
    // report when the input ends carries the app's package and the whole sentence.
    ime.editor.setSelection(25)
    ime.service.onText(" ok")
    ime.service.onUpdateSelection(25, 25, 28, 28, -1, -1)
    ime.service.onFinishInput()
    waitUntil { server.reports.any { it.startsWith("/ai/session") && "\"app\":\"${ime.activity.packageName}\"" in it
      && "\"sentence\":\"the cat sat thsi is wrnog ok\"" in it } }
    // A second end of input, with a short wait, still leaves exactly one session report.
    ime.service.onFinishInput()
    Thread.sleep(300)
    assertEquals(1, server.reports.count { it.startsWith("/ai/session") })
  }
}
