package app.keyboard.request

/** Why an input view is built. */
class KeyboardRequest(val reason: String)
