package rawdata

/** Raw typing-data events; there is no server to push them to, so they start switched off. */
object RawDataEvents {
  @JvmStatic
  fun isEnabledByDefault(): Boolean = false
}
