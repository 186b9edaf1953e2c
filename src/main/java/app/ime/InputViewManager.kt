package app.ime

import android.text.InputType
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import app.keyboard.request.KeyboardRequest
import app.settings.AppSettings
import app.ui.binding.KeyboardWindowRoot
import com.ixtebex.R
import com.ixtebex.inputlayout.InputLayoutManager
import com.ixtebex.inputlayout.InputLayoutType
import themes.Theme

/**
 * Builds the keyboard window in the active theme, and names the letters layout of the chosen
 * input layout: the native one for the native layout, else Latin.
 */
class InputViewManager(private val service: ImeService) {
  class Entry(val name: String)

  private var theme: Theme? = null
  private var keyBorder = false

  fun getCurrentEntry(): Entry =
    Entry(if (InputLayoutManager.getCurrentLayout() == InputLayoutType.NATIVE_LAYOUT) "native" else "latin")

  fun create(request: KeyboardRequest?): KeyboardWindowRoot {
    val settings = AppSettings.getInstance()
    theme = settings.activeTheme
    keyBorder = settings.keyboardState.keyBorder
    val style = if (keyBorder) theme!!.getKeyBorderThemeRes() else theme!!.getNoKeyBorderThemeRes()
    // The keyboard's colours over the app's theme, which the panels' widgets need.
    val themed = ContextThemeWrapper(ContextThemeWrapper(service, R.style.AppTheme), style)
    return KeyboardWindowRoot.inflate(LayoutInflater.from(themed))
  }

  /** True when the theme or the key borders changed since the window was built. */
  fun shouldRecreate(service: ImeService): Boolean {
    val settings = AppSettings.getInstance()
    return settings.activeTheme !== theme || settings.keyboardState.keyBorder != keyBorder
  }

  /** The window is drawn over by the theme's background. */
  fun isBackgroundVisible() = true

  fun isNumberField(editorInfo: EditorInfo): Boolean {
    val cls = editorInfo.inputType and InputType.TYPE_MASK_CLASS
    return cls == InputType.TYPE_CLASS_NUMBER || cls == InputType.TYPE_CLASS_PHONE
  }
}
