package app.cleardata

/** Argument checks that fail loudly. */
object Preconditions {
  @JvmStatic
  fun <T> checkNotNull(value: T?, message: String): T = value ?: throw NullPointerException(message)
}
