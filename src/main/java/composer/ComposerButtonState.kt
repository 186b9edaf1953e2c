package composer

/** How a top-bar button shows and whether it acts. */
enum class ComposerButtonState {
  NORMAL,
  UNSUPPORTED,
  DISABLED_NO_ACTION,
  DISABLED_FOR_FIELD,
  RED_DOT_HIGHLIGHT,
  ICON_HIGHLIGHT,
}
