package app.keyboard.touch

import app.input.InputUpdate
import app.keyboard.KeyboardController

/**
 * Follows a touch that goes on past its key (a swipe over the keys): handling from its down to
 * its up, with the field's selection kept so the touch knows where the cursor is.
 */
class TouchHandler(private val controller: KeyboardController) {
  private var handling = false
  private var startX = 0
  private var lastX = 0
  private var selection = 0
  private var composingStart = -1
  private var composingEnd = -1
  private var spellCheckCandidates = 0
  private var sameTextLayout = 0

  fun setSize(spellCheckCandidates: Int, sameTextLayout: Int) {
    this.spellCheckCandidates = spellCheckCandidates
    this.sameTextLayout = sameTextLayout
  }

  fun onInput(event: InputUpdate, oldSelStart: Int, newSelStart: Int) {
    selection = newSelStart
  }

  fun onComposing(start: Int, end: Int) {
    composingStart = start
    composingEnd = end
  }

  fun onTouchDown(x: Int, self: Boolean, rawX: Int, rawY: Int) {
    handling = true
    startX = rawX
    lastX = rawX
  }

  fun onTouchUp(x: Int, self: Boolean, rawX: Int, rawY: Int) {
    lastX = rawX
    handling = false
  }

  fun onMove(currentX: Int, currentY: Int) {
    if (handling) lastX = currentX
  }

  fun onSwipeUp(type: Int, xPos: Int) = reset()

  fun onSwipe(type: Int, xPos: Int) = reset()

  fun reset() {
    handling = false
  }

  fun isHandling() = handling
}
