package app.keyboard.state

/** The layout kind a prediction waits to be shown in, or null. */
object PendingState {
  private var pending: Int? = null

  @JvmStatic
  fun set(kind: Int?) {
    pending = kind
  }

  @JvmStatic
  fun get(): Int? = pending

  @JvmStatic
  fun matches(source: Int) = pending == source
}
