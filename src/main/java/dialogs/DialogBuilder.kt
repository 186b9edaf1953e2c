package dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Builds and shows an app dialog: a title, a message and up to two buttons. */
class DialogBuilder private constructor(activity: Activity) {
  private val builder = AlertDialog.Builder(activity)

  fun title(title: String) = apply { builder.setTitle(title) }

  fun message(message: String) = apply { builder.setMessage(message) }

  fun positive(text: String, action: Runnable) = apply { builder.setPositiveButton(text) { _, _ -> action.run() } }

  fun negative(text: Int, action: Runnable) = apply { builder.setNegativeButton(text) { _, _ -> action.run() } }

  fun show(): AlertDialog = builder.show()

  companion object {
    @JvmStatic
    fun from(activity: Activity) = DialogBuilder(activity)
  }
}
