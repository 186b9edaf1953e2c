package app.keyboard.gesture

import android.view.View
import app.keyboard.KeyboardController

/** The promoted-app panel: a tap outside its content goes back to the keys. */
class GestureHandler(private val controller: KeyboardController) {
  private var panel: View? = null
  var presented: PendingAction? = null
    private set

  fun attachGestures(view: View) {
    panel = view
    view.setOnClickListener { controller.showMainKeyboard() }
  }

  fun present(action: PendingAction?) {
    presented = action
  }
}
