/*
 * Reports which native layout is in use: NONE when the native input layout is off, otherwise ALT_1
 * or PRIMARY from the saved nativeLayoutType.
 */
package app.layout

import app.settings.AppSettings
import com.ixtebex.inputlayout.InputLayoutManager
import com.ixtebex.inputlayout.InputLayoutType
import nativelayout.NativeLayoutType

/** Which native layout the keyboard is on, if any. */
object InputLayout {

  enum class Mode {
    NONE,
    PRIMARY,
    ALT_1,
  }

  @JvmStatic
  fun getMode(): Mode = when {
    InputLayoutManager.getCurrentLayout() != InputLayoutType.NATIVE_LAYOUT -> Mode.NONE
    // Any other saved type counts as PRIMARY.
    AppSettings.getInstance().nativeLayoutType == NativeLayoutType.ALT_1 -> Mode.ALT_1
    else -> Mode.PRIMARY
  }
}
