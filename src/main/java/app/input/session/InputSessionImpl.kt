/*
 * Text committed through the session goes to the service's onText.
 */
package app.input.session

import app.ime.ImeService

/** The service's current editor. */
class InputSessionImpl(private val service: ImeService) : InputSession {
  override fun commitText(text: CharSequence) = service.onText(text)
}
