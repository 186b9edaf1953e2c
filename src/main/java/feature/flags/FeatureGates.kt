/*
 * Answers feature-on questions through the FeatureGate interface. Each answer is read live from
 * app settings, layout mode, feature availability or named config flags on every access, so only
 * the single instance is cached. Two gates are constant false.
 */
package feature.flags

import app.experiments.FlagsConfig
import features.Features as FeatureAvailability
import app.layout.InputLayout
import app.settings.AppSettings

class FeatureGates private constructor() : FeatureGate {
    override val isDisabled: Boolean
        get() = false

    override val isSmartPredictionEnabled: Boolean
        get() = AppSettings.getInstance().isSmartPrediction()

    /**
     * All three checks must pass, so turning smart prediction off also turns this gate off,
     * whatever the layout mode.
     */
    override val isNativeLayoutEnabled: Boolean
        get() = InputLayout.getMode() != InputLayout.Mode.NONE && FeatureAvailability.isAvailable(FeatureAvailability.Feature.NATIVE_LAYOUT) && AppSettings.getInstance().isSmartPrediction()

    override val isNeverEnabled: Boolean
        get() = false

    override val isLegacyFeatureEnabled: Boolean
        get() = AppSettings.getInstance().isLegacyFeatureOn()

    /**
     * Also requires the offline flag, so enabling only the v2 flag leaves this false.
     */
    override val isInplaceTransliterationEnabled: Boolean
        get() = isOfflineTransliterationEnabled && FlagsConfig.isEnabled("enable_inplace_transliteration_v2")

    override val isOfflineTransliterationEnabled: Boolean
        get() = FlagsConfig.isEnabled("offline_t13n")

    override fun useAutoSelectLanguageTitle(): Boolean = FlagsConfig.isEnabled("use_auto_select_language_title")

    override fun isAutoCapitaliseConfirmationEnabled(): Boolean = FlagsConfig.isEnabled("auto_capitalise_confirmation")

    companion object {
        private var cachedInstance: FeatureGate? = null

        @JvmStatic
        val instance: FeatureGate
            get() {
                // The instance is created on first access and reused after that; the private
                // constructor makes this getter the only way to get one.
                if (cachedInstance == null) {
                    cachedInstance = FeatureGates()
                }
                return cachedInstance!!
            }
    }
}
