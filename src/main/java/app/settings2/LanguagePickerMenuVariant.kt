package app.settings2

/** How the settings offer the language picker menu. */
enum class LanguagePickerMenuVariant {
  OFF,
  SWITCH,
  IMAGES,
}
