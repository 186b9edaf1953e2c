package composer

/** The look of the top bar's mic icon. */
enum class MicIconType {
  NORMAL,
}
