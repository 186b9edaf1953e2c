package tooltip

/** A short text shown over one key of the keyboard, and what asked for it. */
class KeyTooltip(val keyCode: Int, val text: CharSequence, val source: Source) {
  enum class Source { HOME_INPUT_LAYOUT_SELECTOR }
}
