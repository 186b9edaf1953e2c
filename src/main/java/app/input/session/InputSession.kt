package app.input.session

/** The editor the keyboard types into. */
interface InputSession {
  fun commitText(text: CharSequence)
}
