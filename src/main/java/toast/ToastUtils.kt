/*
 * Shows short toasts through the app-wide context, so callers need no context of their own.
 */
package toast

import android.widget.Toast
import app.AppContext

object ToastUtils {
  @JvmStatic
  fun show(message: String) {
    Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show()
  }

  @JvmStatic
  fun showToast(message: String) = show(message)

  /**
   * Looks up the string, then shows it.
   */
  @JvmStatic
  fun show(messageRes: Int) = show(AppContext.getContext().getString(messageRes))
}
