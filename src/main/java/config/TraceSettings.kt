package config

object TraceSettings {
  /** Dictionary loads are always traced; single lookups are not. */
  @JvmStatic
  fun isLookupTracingEnabled(): Boolean = false

  @JvmStatic
  fun isEnabled(): Boolean = isLookupTracingEnabled()
}
