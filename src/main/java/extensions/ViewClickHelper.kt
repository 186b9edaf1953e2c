package extensions

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.settings.AppSettings

/** Click listeners: a button's click gives the keyboard's key feedback, a background's does not. */
object ViewClickHelper {
  fun onClick(view: View, action: (View) -> Unit) {
    view.setOnClickListener {
      AppSettings.getInstance().refreshView(0, it)
      action(it)
    }
  }

  fun onBackgroundClick(view: View, action: (View) -> Unit) {
    view.setOnClickListener(action)
  }
}

/** The editor action listener of this field; null removes it. */
fun TextView.setOnEditorAction(action: ((TextView, Int, KeyEvent?) -> Boolean)?) {
  setOnEditorActionListener(action?.let { TextView.OnEditorActionListener(it) })
}
