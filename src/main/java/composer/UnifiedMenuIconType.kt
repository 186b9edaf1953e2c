package composer

/** The look of the top bar's menu button. */
enum class UnifiedMenuIconType {
  MENU,
}
