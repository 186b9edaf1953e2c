package app.keyboard.state

/** The typing mode of an editable layout. */
object KeyboardModes {
  @JvmStatic
  var current = 0
}
