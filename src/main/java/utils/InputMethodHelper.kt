package utils

import android.content.Context

/** Whether this keyboard is enabled in the system's input method settings. */
object InputMethodHelper {
  @JvmStatic
  fun isImeEnabled(context: Context): Boolean = ActivityUtils.isKeyboardEnabled(context)

  @JvmStatic
  fun isEnabledForContext(context: Context): Boolean = isImeEnabled(context)

  @JvmStatic
  fun isKeyboardEnabled(context: Context): Boolean = isImeEnabled(context)
}
