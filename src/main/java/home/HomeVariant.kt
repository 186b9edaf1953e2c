package home

/** The home screen variants an activity may be opened for (extra "home_variant"). */
object HomeVariant {
  const val ALTERNATE_THEME_VARIANT = 1L
}
