/*
 * Tracks whether in-place transliteration is on and logs analytics events describing where a
 * chosen prediction came from. refresh must run before isEnabled reflects the feature gate and the
 * user setting; until then isEnabled reads false.
 */
package prediction

import analytics.Analytics
import events.AnalyticsEvent
import app.settings.AppSettings
import feature.flags.FeatureGates
import suggestions.words.Prediction
import suggestions.words.SuggestedWords

object PredictionMetrics {
    private var enabled = false

    @JvmStatic
    val isEnabled: Boolean
        get() = enabled

    /**
     * Both the feature gate and the app setting must be on; if either is off, enabled becomes
     * false.
     */
    fun refresh() {
        enabled =
            FeatureGates.instance.isInplaceTransliterationEnabled && AppSettings.getInstance().isInplaceTransliterationEnabled
    }

    @JvmStatic
    fun logPredictionSource(info: SuggestedWords.SuggestedWordInfo?) {
        // A null info, or one without a manglishPrediction, returns without logging anything.
        val prediction = info?.manglishPrediction ?: return

        if (prediction.type == Prediction.PredictionType.LOCAL) {
            Analytics.logEvent(AnalyticsEvent.INPLACE_PREDICTION_ML_SAME_WORD)
            return
        }

        // A spell correction logs two events, the spell-correct one and then the offline one;
        // every other non-local type logs only the offline event.
        if (prediction.type == Prediction.PredictionType.SPELL_CORRECTION) {
            Analytics.logEvent(AnalyticsEvent.INPLACE_PREDICTION_ML_SPELL_CORRECT)
        }
        Analytics.logEvent(AnalyticsEvent.INPLACE_PREDICTION_ML_OFFLINE)
    }
}
