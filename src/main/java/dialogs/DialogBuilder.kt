package dialogs

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.ixtebex.R

/**
 * Builds and shows an app dialog: a title, a message and up to two buttons. The keyboard's
 * dialogs are built from the service, in the app's theme, and shown by its dialog manager.
 */
class DialogBuilder private constructor(context: Context) {
  private val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AppTheme))

  fun title(title: String) = apply { builder.setTitle(title) }

  fun title(title: Int) = apply { builder.setTitle(title) }

  fun message(message: String) = apply { builder.setMessage(message) }

  fun message(message: Int) = apply { builder.setMessage(message) }

  fun view(view: View) = apply { builder.setView(view) }

  fun positive(text: Int, action: Runnable) = apply { builder.setPositiveButton(text) { _, _ -> action.run() } }

  fun positive(text: String, action: Runnable) = apply { builder.setPositiveButton(text) { _, _ -> action.run() } }

  fun negative(text: Int, action: Runnable) = apply { builder.setNegativeButton(text) { _, _ -> action.run() } }

  fun negative(text: String, action: Runnable = Runnable {}) = apply { builder.setNegativeButton(text) { _, _ -> action.run() } }

  fun show(): AlertDialog = builder.show()

  fun create(): AlertDialog = builder.create()

  companion object {
    @JvmStatic
    fun from(context: Context) = DialogBuilder(context)

    @JvmStatic
    fun create(context: Context) = from(context)
  }
}
