package extensions

import android.view.KeyEvent
import android.widget.TextView

/** The editor action listener of this field; null removes it. */
fun TextView.setOnEditorAction(action: ((TextView, Int, KeyEvent?) -> Boolean)?) {
  setOnEditorActionListener(action?.let { TextView.OnEditorActionListener(it) })
}
