/*
 * Shows the emoji panel or the GIF-search panel inside the one container given by attach. attach
 * must come first, because apply does nothing without a container. For an EmojiPanel or
 * SearchQueryEvent, apply stores the params, hides the other panel and makes the container
 * visible. hideAll drops the params and hides the container. isShowing needs both stored params
 * and a visible container.
 */
package app.keyboard.panel

import android.view.View
import android.view.ViewGroup
import app.input.session.InputSessionImpl
import app.keyboard.KeyboardController
import keyboard.KeyboardLayoutParams
import sybeza.GifMediaSearchController

/** Shows the panel a KeyboardLayoutParams asks for in the panels' container: the emoji or the GIF panel. */
class PanelStateManager(private val controller: KeyboardController, private val session: InputSessionImpl) {
  private var container: ViewGroup? = null
  private var params: KeyboardLayoutParams? = null
  private var emojiPanel: EmojiPanelView? = null
  private val gifSearch by lazy { GifMediaSearchController(controller.inputService) }

  fun attach(container: ViewGroup) {
    this.container = container
    // A new container starts empty, so the old emoji panel is dropped and rebuilt on the next
    // emoji request.
    emojiPanel = null
    container.removeAllViews()
  }

  fun apply(params: KeyboardLayoutParams) {
    val container = container ?: return
    this.params = params
    if (params is KeyboardLayoutParams.EmojiPanel) {
      // The emoji panel is built once per container and reused. Its back key goes to the main
      // keyboard, and each emoji sent is reported to the emoji row.
      val panel = emojiPanel ?: EmojiPanelView(container.context, session, controller::showMainKeyboard, controller.inputService.emojiRowSource::onEmojiSent).also {
        emojiPanel = it
        container.addView(it)
      }
      gifSearch.hide()
      // Each opening returns the panel to its first category.
      panel.showCategory(0)
      panel.visibility = View.VISIBLE
      container.visibility = View.VISIBLE
    }
    if (params is KeyboardLayoutParams.SearchQueryEvent) {
      emojiPanel?.visibility = View.GONE
      gifSearch.show(container, params.query)
      container.visibility = View.VISIBLE
    }
  }

  fun getView(): View? = container

  fun isShowing() = params != null && container?.visibility == View.VISIBLE

  fun hideAll() {
    params = null
    container?.visibility = View.GONE
    gifSearch.hide()
  }

  fun reset() = hideAll()

  fun clear() = hideAll()
}
