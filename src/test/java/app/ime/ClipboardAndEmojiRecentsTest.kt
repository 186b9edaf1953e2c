/*
 * Runs the keyboard on an editor through KeyboardOnEditor and checks two recents lists. Texts
 * copied in the editor come back in the clipboard panel, and emoji picked in the emoji panel come
 * back in the emoji row. The panels are opened directly through the keyboard switcher.
 */
package app.ime

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.keyboard.SetupPresenter
import app.keyboard.panel.EmojiPanelView
import com.ixtebex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** What the user copies and the emoji sent from the emoji panel come back in the keyboard. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class ClipboardAndEmojiRecentsTest {
  private val ime = KeyboardOnEditor()

  /**
   * Selecting all before the copy action puts the whole text on the clipboard.
   */
  private fun copy(text: String) {
    ime.editor.setText(text)
    ime.editor.selectAll()
    ime.editor.onTextContextMenuItem(android.R.id.copy)
  }

  @Test
  fun copiedTextsShowNewestFirstInTheClipboardPanelAndATapCommitsOne() {
    ime.open()
    copy("Meet at 5")
    copy("Bring the map")
    ime.editor.setText("")
    ime.service.mKeyboardSwitcher.onPanelSelected(SetupPresenter.CLIPBOARD)
    // The items sit two levels under the clipboard container; ABC leads the list without being
    // copied here, ahead of the two copies, newest first.
    val items = (ime.input.findViewById<ViewGroup>(R.id.clipboardContainer).getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
    assertEquals(listOf("ABC", "Bring the map", "Meet at 5"), (0 until items.childCount).map { (items.getChildAt(it) as TextView).text.toString() })
    items.getChildAt(2).performClick()
    assertEquals("Meet at 5", ime.editor.text.toString())
  }

  @Test
  fun emojiSentFromTheEmojiPanelShowInTheEmojiRow() {
    ime.open()
    ime.service.mKeyboardSwitcher.onPanelSelected(SetupPresenter.EMOJI)
    val panel = ime.input.findViewById<ViewGroup>(R.id.panelsContainer).getChildAt(0) as EmojiPanelView
    // Picks grid positions 0 and 1 in that order, which the editor shows as 😀 then 😃.
    panel.grid.performItemClick(null, 0, 0)
    panel.grid.performItemClick(null, 1, 1)
    // The last tab leaves the panel; the idle runs what the clicks posted before the row is read.
    panel.tabs.getChildAt(panel.tabs.childCount - 1).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    val row = ime.input.findViewById<RecyclerView>(R.id.rvEmojiRow)
    assertEquals("😀😃", ime.editor.text.toString())
    // Picked 😀 then 😃, so newest first gives 😃 ahead of 😀.
    assertEquals(listOf("😃", "😀"), (0..1).map { (row.getChildAt(it) as TextView).text.toString() })
  }
}
