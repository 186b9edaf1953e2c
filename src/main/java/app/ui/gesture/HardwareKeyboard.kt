/*
 * Reports true only when the current configuration shows a physical keyboard that is present and
 * not hidden.
 */
package app.ui.gesture

import android.content.Context
import android.content.res.Configuration

/** Whether a hardware keyboard is attached. */
object HardwareKeyboard {
  @JvmStatic
  fun isAttached(context: Context): Boolean {
    val config = context.resources.configuration
    return config.keyboard != Configuration.KEYBOARD_NOKEYS && config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO
  }
}
