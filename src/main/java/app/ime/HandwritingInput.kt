package app.ime

import android.view.View
import com.ixtebex.R
import com.ixtebex.inputlayout.InputLayoutManager
import com.ixtebex.inputlayout.InputLayoutType
import com.ixtebex.suggestions.englishsuggestions.dict.Dictionary
import handwriting.HandwritingController
import suggestions.words.SuggestedWords.SuggestedWordInfo

/**
 * Handwriting on the keyboard: the pad shows on the handwriting layout; the best candidate of the
 * ink stands in the editor as composing text, and all of them in the top bar's strip. Starting a
 * new word or pressing a key keeps the composed word.
 */
class HandwritingInput(private val service: ImeService) : HandwritingController.Callbacks {
  val controller = HandwritingController(this)

  /** Shows the pad on the handwriting layout, else hides it if it was shown. */
  fun start() {
    val panel = service.mKeyboardSwitcher.getLazyPanel() ?: return
    if (InputLayoutManager.getCurrentLayout() == InputLayoutType.HANDWRITING) {
      panel.getOrInflate(View::class.java)
      controller.show(service.resources.getDimensionPixelSize(R.dimen.handwritingPadHeight))
    } else if (panel.getIfInflated(View::class.java) != null) {
      controller.hide()
    }
  }

  /** A key keeps the written word; on other layouts the composing text is not handwriting's. */
  override fun onDismiss() {
    if (InputLayoutManager.getCurrentLayout() == InputLayoutType.HANDWRITING) service.inputLogic.finishComposingText()
  }

  override fun getInputConnection(): EditorConnection = service.inputLogic.connection

  override fun getCommittedText(): CharSequence? = service.currentInputConnection?.getTextBeforeCursor(1, 0)

  override fun getTextBeforeCursor(depth: Int): String = service.inputLogic.connection.getTextBeforeCursor(depth)

  override fun setSuggestions(words: List<String>) {
    service.currentInputConnection?.setComposingText(words.firstOrNull().orEmpty(), 1)
    service.topViewViewModel?.showSuggestions(words.map { SuggestedWordInfo(it, 0, 0, Dictionary.DICTIONARY_HANDWRITING, false) })
  }

  override fun onDrawingStarted() = service.inputLogic.finishComposingText()

  /** The space that follows learns the word and refreshes the strip (ImeService.onCodeInput). */
  override fun onWordCommitted() {}
}
