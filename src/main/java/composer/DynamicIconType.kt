package composer

/** What the top bar's changing icon stands for. */
enum class DynamicIconType {
  SETTINGS,
}
