package suggestionbar

/** How the suggestion strip lays out its words. */
enum class SuggestionType(val isFixedWidthNoScroll: Boolean) {
  PROD(false),
  FIXED_WIDTH(true),
}
