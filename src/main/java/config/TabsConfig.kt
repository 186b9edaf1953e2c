package config

import app.experiments.FlagsConfig
import app.menu.UnifiedMenuTabsVariant

/** How the menu's tabs lay out, as the unified_menu_tabs_variant flag says. */
class TabsConfig private constructor(variant: UnifiedMenuTabsVariant) {
  /** The tabs take the keyboard's height and scroll inside it. */
  val isScrollable = variant == UnifiedMenuTabsVariant.TABS_MATCH_KB_HEIGHT_SCROLL_TOP ||
    variant == UnifiedMenuTabsVariant.TABS_MATCH_KB_HEIGHT_SCROLL_BOTTOM

  val scrollToBottom = variant == UnifiedMenuTabsVariant.TABS_MATCH_KB_HEIGHT_SCROLL_BOTTOM

  companion object {
    val current: TabsConfig
      get() = TabsConfig(
        UnifiedMenuTabsVariant.entries.firstOrNull { it.name == FlagsConfig.getString("unified_menu_tabs_variant") }
          ?: UnifiedMenuTabsVariant.OFF,
      )
  }
}
