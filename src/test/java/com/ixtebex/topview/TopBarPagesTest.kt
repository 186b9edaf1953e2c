/*
 * Opens the keyboard on an editor, clicks the top bar's Compose icons through their semantics
 * click actions, and presses keys with touch events placed from the layout's rows. One test picks
 * the bold chip on the custom font page and checks that typed letters and digits come out bold
 * until the first chip is picked. The other points the translation flag at a local
 * TranslationServer, types English, waits for the Odia result and commits it. It then stops the
 * server to see the failure text. Each test has its own KeyboardOnEditor.
 */
package com.ixtebex.topview

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.experiments.serveFlags
import app.ime.KeyboardOnEditor
import app.ime.waitFor
import app.settings.AppSettings
import com.ixtebex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import translation.TranslationServer

/** The top bar's custom font and translation pages, opened from their icons on the keyboard's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class TopBarPagesTest {
  private val ime = KeyboardOnEditor()
  /**
   * This is a getter, so each use reads the ime's current input view instead of one captured when
   * the field was created.
   */
  private val input get() = ime.input

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /** Clicks the top bar's icon at [index]: menu, sticker, clipboard, custom font, translation, settings. */
  private fun clickIcon(index: Int) {
    val bar = input.findViewById<ViewGroup>(R.id.featureIcons)
    // The bar's first child hosts Compose; its merged semantics nodes that carry an OnClick action
    // are the icons, in order.
    val icons = (bar.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)
      .filter { SemanticsActions.OnClick in it.config }
    // Invokes the click action directly instead of touching the view.
    icons[index].config[SemanticsActions.OnClick].action!!.invoke()
    idle()
  }

  /** Touches each key with these labels (or codes) down and up. */
  private fun tap(vararg labels: String) = labels.forEach { label ->
    val keys = ime.keys
    val rows = keys.keyboard!!.layout.rows
    // Finds the first row with a key whose label or code string matches; if none matches, r is -1
    // and rows[r] throws.
    val r = rows.indexOfFirst { row -> row.any { it.label == label || it.code.toString() == label } }
    val i = rows[r].indexOfFirst { it.label == label || it.code.toString() == label }
    // Keys are taken as equal width, so key i in a row of n keys is centred at (i+0.5)/n of the
    // view width; key 2 of 10 on a 1000 px view gives x=250. y is the top padding plus the centre
    // of row r.
    val x = (i + 0.5f) * keys.width / rows[r].size
    val y = keys.keyboard!!.topPadding + (r + 0.5f) * keys.keyboard!!.rowHeight
    val t = SystemClock.uptimeMillis()
    keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    // The up comes 50 ms after the down at the same point, making a short tap.
    keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    idle()
  }

  @Test
  fun boldFontTypesBoldLettersAndDigitsUntilNormal() {
    ime.open()
    clickIcon(3)
    // Opening the page clears the custom font's new flag.
    assertFalse(AppSettings.getInstance().isCustomFontNew)
    val chips = input.findViewById<ViewGroup>(R.id.customFontChips)
    assertTrue(chips.isShown)
    (0 until chips.childCount).map { chips.getChildAt(it) as TextView }.first { it.text == "𝐁𝐨𝐥𝐝" }.performClick()
    // Keys are matched by label or by code string, so the negative codes and 32 pick keys by code;
    // the expected text shows a bold capital H, a space and a bold 5.
    tap("-1", "h", "i", "32", "-2", "5", "-3")
    assertEquals("𝐇𝐢 𝟓", ime.editor.text.toString())

    (chips.getChildAt(0) as TextView).performClick()
    tap("h")
    // After the first chip is picked, h is typed as a plain letter.
    assertEquals("𝐇𝐢 𝟓h", ime.editor.text.toString())
  }

  @Test
  fun translationBarShowsTheOdiaOfTheTypedEnglishAndATapCommitsIt() {
    val server = TranslationServer(0)
    // The flag sends translation requests to this test server's url.
    serveFlags("translation_url" to server.url())
    ime.open()
    clickIcon(4)
    assertFalse(AppSettings.getInstance().isTranslationNew)
    assertTrue(input.findViewById<View>(R.id.translationView).isShown)
    "good morning".forEach { tap(if (it == ' ') "32" else "$it") }
    val field = input.findViewById<EditText>(R.id.translationInput)
    val result = input.findViewById<TextView>(R.id.translationResult)
    assertEquals("good morning", field.text.toString())
    // The translation arrives asynchronously, so the test polls until the Odia text shows.
    waitFor { result.text.toString() == "ଶୁଭ ସକାଳ" }
    result.performClick()
    // Tapping the result commits it to the editor and clears the input field.
    assertEquals("ଶୁଭ ସକାଳ" to "", ime.editor.text.toString() to field.text.toString())

    server.stop()
    // With the server stopped, the next key makes a request that fails, and the result shows the
    // failure text.
    tap("h")
    waitFor { result.text.isNotEmpty() }
    assertEquals("Translation failed", result.text.toString())

    // Back closes the bar; the keys type into the editor again.
    input.findViewById<View>(R.id.translationBack).performClick()
    assertFalse(input.findViewById<View>(R.id.translationView).isShown)
    tap("a")
    // The committed Odia stays, and a is appended directly in the editor.
    assertEquals("ଶୁଭ ସକାଳa", ime.editor.text.toString())
  }
}
