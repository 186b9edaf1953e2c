/*
 * The first open inflates the sticker screen into the container, binds it to a lazily made view
 * model and keeps it, and later opens reuse it. hide and isShowing work only on the container's
 * visibility. As the view model's callback, it reopens the screen for returned open params and
 * goes back to the main keyboard on cancel.
 */
package media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ime.ImeService
import com.ixtebex.R
import com.ixtebex.stickers.common.StickerScreenViewModel
import com.ixtebex.stickers.common.StickersScreen
import keyboard.KeyboardLayoutParams
import similarity.ResultCallback
import stickerconfig.StickerConfigManager

/** Shows the sticker panel in the keyboard's sticker container and answers its requests. */
class MediaPageController(private val ime: ImeService, private val container: ViewGroup) : ResultCallback {
  /**
   * The view model is built on first use, with this controller as its result callback.
   */
  private val viewModel by lazy { StickerScreenViewModel(ime, StickerConfigManager(ime), this) }
  private var screen: StickersScreen? = null

  fun open(params: KeyboardLayoutParams.OpenParams) {
    // The view is inflated without attaching and then added by hand, and only once, because the
    // screen field keeps it.
    val shown = screen ?: (LayoutInflater.from(container.context)
      .inflate(R.layout.stickers_screen, container, false) as StickersScreen).also {
      it.bindViewModel(viewModel, this)
      container.addView(it)
      screen = it
    }
    container.visibility = View.VISIBLE
    shown.open(params)
  }

  /** The category tabs hide while stickers are selected. */
  fun setTabsVisible(visible: Boolean) {
    // Before the first open there is no screen yet, so this does nothing.
    screen?.findViewById<View>(R.id.stickerList)?.visibility = if (visible) View.VISIBLE else View.GONE
  }

  fun hide() {
    container.visibility = View.GONE
  }

  fun isShowing() = container.visibility == View.VISIBLE

  override fun onResult(params: KeyboardLayoutParams) {
    // Any other kind of params is ignored.
    if (params is KeyboardLayoutParams.OpenParams) open(params)
  }

  override fun onCancel() {
    ime.mKeyboardSwitcher.showMainKeyboard()
  }
}
