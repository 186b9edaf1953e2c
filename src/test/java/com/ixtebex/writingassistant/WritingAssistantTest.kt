package com.ixtebex.writingassistant

import aiwriting.AiWritingServer
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.experiments.serveFlags
import app.ime.KeyboardOnEditor
import com.ixtebex.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The writing assistant from the keyboard on an editor, asking the local AI server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class WritingAssistantTest {
  private val server = AiWritingServer(0, 3)
  private val ime = KeyboardOnEditor()
  private val pager get() = ime.input.findViewById<ViewPager>(R.id.vp_suggestion)

  @After
  fun stop() = server.stop()

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  private fun waitUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < deadline) {
      Thread.sleep(20)
      idle()
    }
    assertTrue(done())
  }

  private fun openOn(text: String) {
    serveFlags("ai_writing_assistant_url" to server.url())
    ime.open()
    ime.editor.setText(text)
    idle()
    ime.service.topViewViewModel.openWritingAssistant()
    idle()
  }

  private fun page(i: Int): View = pager.getChildAt(i)

  @Test
  fun rewriteFetchesSuggestionsInPagesAndUseReplacesTheTextAndIsReported() {
    openOn("the file was send yesterday ,but no response")
    waitUntil { pager.isShown && pager.childCount > 0 }
    assertEquals("The file was send yesterday, but no response.", page(0).findViewById<TextView>(R.id.tv_suggestion).text.toString())
    page(0).findViewById<View>(R.id.btn_use).performClick()
    idle()
    assertEquals("The file was send yesterday, but no response.", ime.editor.text.toString())
    waitUntil { server.reports.any { it.startsWith("/ai/choose") && "\"chosen_index\":0" in it } }
  }
}
