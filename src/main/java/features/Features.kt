package features

import app.experiments.FlagsConfig

/** Which optional features this installation offers; each follows its flag. */
object Features {

  enum class Feature(val flag: String) {
    NATIVE_LAYOUT("feature_native_layout"),
    NATIVE_LAYOUT_ALT_1("feature_native_layout_alt_1"),
    NATIVE_VOICE_TYPING("feature_native_voice_typing"),
    ANY_VOICE_TYPING("feature_any_voice_typing"),
    CUSTOM_FONT("feature_custom_font");

    companion object {
      /** The feature whose name is the id, in any case; null for none. */
      @JvmStatic
      fun fromId(id: String?): Feature? = entries.firstOrNull { it.name.equals(id, ignoreCase = true) }
    }
  }

  @JvmStatic
  fun isAvailable(feature: Feature): Boolean = FlagsConfig.isEnabled(feature.flag)

  @JvmStatic
  fun isEnabled(feature: Feature): Boolean = isAvailable(feature)
}
