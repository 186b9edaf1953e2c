/*
 * Runs handwriting input on the keyboard: the unified menu switches to the handwriting layout and
 * shows its pad. Synthetic strokes on the pad turn into a committed word and candidates, and a
 * space ends the word.
 */
package handwriting

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.ime.KeyboardOnEditor
import app.ime.waitFor
import app.settings.AppSettings
import com.ixtebex.R
import inputmode.LayoutMode
import java.time.Duration
import kotlin.math.cos
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Handwriting from the keyboard: the layout chosen in the unified menu, strokes on its pad. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class HandwritingTest {
  private val ime = KeyboardOnEditor()

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /**
   * Every event shares one down time and is stamped 10 ms after the previous one. The first point
   * is a DOWN, the last an UP and those between MOVEs.
   */
  private fun stroke(pad: View, points: List<Pair<Float, Float>>) {
    val t = SystemClock.uptimeMillis()
    points.forEachIndexed { i, (x, y) ->
      val action = when (i) {
        0 -> MotionEvent.ACTION_DOWN
        points.lastIndex -> MotionEvent.ACTION_UP
        else -> MotionEvent.ACTION_MOVE
      }
      pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10L, action, x, y, 0))
    }
  }

  /**
   * 13 points on a circle of radius 60 around (100, 100) in 30-degree steps. The first and last
   * both sit at angle 0, so the stroke closes.
   */
  private val loop = (0..12).map { 100f + 60 * cos(it * Math.PI / 6).toFloat() to 100f + 60 * sin(it * Math.PI / 6).toFloat() }
  /**
   * A near-vertical stroke at x 300, running from y 40 to 160.
   */
  private val line = listOf(300f to 40f, 300f to 100f, 302f to 160f)

  private fun space() {
    // Key code 32 is a space.
    ime.service.onCodeInput(32, 0, 0, false)
    idle()
  }

  @Test
  fun choosingHandwritingShowsThePadWhoseStrokesBecomeCandidatesAndSpaceCommitsTheWord() {
    ime.open()
    ime.service.hideClipboardPreview.switchInputMethod(LayoutMode.HANDWRITING)
    idle()
    val pad = ime.input.findViewById<View>(R.id.handwritingWritingPad)
    assertTrue(pad.isShown)
    assertTrue(ime.input.findViewById<View>(R.id.handwritingHelperAnimationLl).isShown)

    stroke(pad, loop)
    stroke(pad, line)
    // The loop and the line together are written into the editor as "ol", with "OI" and "01"
    // offered as other candidates.
    waitFor { ime.editor.text.toString() == "ol" }
    assertEquals("ol", ime.editor.text.toString())
    assertEquals(listOf("ol", "OI", "01"), ime.service.topViewViewModel.state.suggestionState.suggestions.map { it.word })
    // A pause ends the word: the next stroke starts a new one.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    space()
    assertEquals("ol ", ime.editor.text.toString())

    // The second word stands after a space, so it counts as a written word too.
    stroke(pad, line)
    waitFor { ime.editor.text.toString() == "ol l" }
    space()
    assertEquals("ol l ", ime.editor.text.toString())
    // Both committed words are counted in the English handwriting count.
    assertEquals(2, AppSettings.getInstance().handwritingEnglishCount)

    ime.service.hideClipboardPreview.switchInputMethod(LayoutMode.ENGLISH)
    idle()
    // Switching back to English hides the pad.
    assertFalse(pad.isShown)
  }
}
