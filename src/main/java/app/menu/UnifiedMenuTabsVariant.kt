package app.menu

/** How the unified menu shows its tabs. */
enum class UnifiedMenuTabsVariant {
  OFF,
  TABS_WRAP_CONTENT,
  TABS_MATCH_KB_HEIGHT_SCROLL_TOP,
  TABS_MATCH_KB_HEIGHT_SCROLL_BOTTOM,
}
