/*
 * Wraps the service's current input connection, which may be the composer's, and reads the
 * extracted text fresh on each call. With no connection, reads return empty text and writes do
 * nothing.
 */
package app.ime

import android.view.inputmethod.ExtractedText
import android.view.inputmethod.ExtractedTextRequest

/** The editor the keyboard types into: the composer's field while it is open, else the app's. */
class EditorConnection(private val service: ImeService) {
  private val connection get() = service.currentInputConnection

  /**
   * Asks for the whole extracted text. A missing connection or a refused request gives an empty
   * ExtractedText whose offsets are zero.
   */
  private fun extracted(): ExtractedText =
    connection?.getExtractedText(ExtractedTextRequest(), 0) ?: ExtractedText().apply { text = "" }

  val extractedText: ExtractedText get() = extracted()

  fun getFullText(): String = extracted().text?.toString().orEmpty()

  /** The text before the cursor. */
  fun getCurrentText(): String = extracted().let { it.text?.subSequence(0, it.selectionStart.coerceIn(0, it.text.length))?.toString().orEmpty() }

  fun getTextBeforeCursor(length: Int): String = connection?.getTextBeforeCursor(length, 0)?.toString().orEmpty()

  fun hasSelection(): Boolean = extracted().let { it.selectionStart != it.selectionEnd }

  /**
   * Selection offsets are relative to startOffset, so the absolute cursor is their sum: a
   * startOffset of 10 and a selectionEnd of 4 give 14.
   */
  fun cursorPosition(): Int = extracted().let { it.startOffset + it.selectionEnd }

  fun setSelection(start: Int, end: Int) {
    connection?.setSelection(start, end)
  }

  fun getSelectedText(flags: Int): CharSequence? = connection?.getSelectedText(flags)

  fun commitText(text: String) {
    connection?.commitText(text, 1)
  }

  fun finishComposingText() {
    connection?.finishComposingText()
  }
}
