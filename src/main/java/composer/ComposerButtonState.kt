package composer

/** How a top-bar button shows and whether it acts. */
enum class ComposerButtonState {
  NORMAL,
  UNSUPPORTED,
  DISABLED_NO_ACTION,
  DISABLED_FOR_FIELD,
  RED_DOT_HIGHLIGHT,
  ICON_HIGHLIGHT;

  /** The button acts on a click. */
  val isEnabled: Boolean
    get() = this != UNSUPPORTED && this != DISABLED_NO_ACTION && this != DISABLED_FOR_FIELD
}
