/*
 * Keeps at most one keyboard dialog open at a time, attached to the input method's window.
 */
package dialogs

import androidx.appcompat.app.AlertDialog
import android.view.WindowManager
import app.ime.ImeService

/** Shows the keyboard's dialogs over the input window, one at a time. */
class DialogManager(private val service: ImeService) {
  private var shown: Pair<DialogType, AlertDialog>? = null

  fun show(type: DialogType, builder: DialogBuilder) {
    dismiss()
    val dialog = builder.create()
    // A service has no activity window, so the dialog borrows the input window's token and the
    // attached-dialog type; the token is null while that window is absent.
    val token = service.window.window?.attributes?.token
    dialog.window?.let { window ->
      window.attributes = window.attributes.also {
        it.token = token
        it.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG
      }
    }
    dialog.show()
    shown = type to dialog
  }

  fun dismiss() {
    shown?.second?.dismiss()
    shown = null
  }
}
