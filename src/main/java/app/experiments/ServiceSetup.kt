package app.experiments

import app.menu.UnifiedMenuTabsVariant
import app.settings2.LanguagePickerMenuVariant

/** The keyboard's set-up that experiments choose, read from the flags. */
object ServiceSetup {
  class UnifiedMenuTabs(val variant: UnifiedMenuTabsVariant) {
    val isEnabled get() = variant != UnifiedMenuTabsVariant.OFF

    /** Tabs that wrap their content can be taller than the keys. */
    val requiresAdditionalHeight get() = variant == UnifiedMenuTabsVariant.TABS_WRAP_CONTENT
  }

  val unifiedMenuTabs: UnifiedMenuTabs
    get() = UnifiedMenuTabs(
      UnifiedMenuTabsVariant.entries.firstOrNull { it.name.equals(FlagsConfig.getString("unified_menu_tabs_variant"), true) }
        ?: UnifiedMenuTabsVariant.OFF
    )

  val currentImageChooserType: LanguagePickerMenuVariant
    get() = FlagsConfig.getEnumFlag("language_picker_menu_settings_variant", LanguagePickerMenuVariant::class, LanguagePickerMenuVariant.values())
      ?: LanguagePickerMenuVariant.OFF
}
