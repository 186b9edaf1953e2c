package app.input

/** A change in the editor, and where it came from. */
class InputUpdate(@JvmField val source: Int) {
  companion object {
    const val SELECTION = 1
  }
}
