package tracking

/** Watchers of the keys pressed. */
object KeyPressTracking {
  interface Tracker {
    var armed: Boolean

    fun disarm() {
      armed = false
    }

    fun onKeyPressed(primaryCode: Int)

    fun reset()
  }
}
