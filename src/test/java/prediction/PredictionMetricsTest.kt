/*
 * Checks that opening the keyboard with in-place transliteration turned on, by flags and by
 * setting, enables PredictionMetrics. Each logged prediction pick then writes prediction source
 * events under the Analytics log tag.
 */
package prediction

import app.experiments.serveFlags
import app.ime.KeyboardOnEditor
import app.settings.AppSettings
import com.ixtebex.suggestions.englishsuggestions.dict.Dictionary
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import suggestions.words.Prediction
import suggestions.words.SuggestedWords.SuggestedWordInfo

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class PredictionMetricsTest {
  /**
   * Logs a pick of a fixed suggestion from the offline dictionary, whose Prediction carries the
   * given type.
   */
  private fun pick(type: Prediction.PredictionType) = PredictionMetrics.logPredictionSource(
    SuggestedWordInfo("ନମ", 1, 0, Dictionary.DICTIONARY_MANGLISH_OFFLINE, Prediction(type, "nam", "ନମ"), "ନମ", false))

  @Test
  fun withInplaceTransliterationOnTheKeyboardsStartTurnsOnThePredictionSourceEvents() {
    // Both flags and the in-place transliteration setting are set before the keyboard opens, so
    // PredictionMetrics is enabled when the keyboard starts.
    serveFlags("offline_t13n" to "true", "enable_inplace_transliteration_v2" to "true")
    AppSettings.getInstance().setInplaceTransliteration(true)
    KeyboardOnEditor().open()
    assertEquals(true, PredictionMetrics.isEnabled)
    pick(Prediction.PredictionType.LOCAL)
    pick(Prediction.PredictionType.SPELL_CORRECTION)
    // Only the first word of each Analytics message is compared. The two picks give three in-place
    // prediction events, in this order.
    assertEquals(
      listOf("inplace_prediction_ml_same_word", "inplace_prediction_ml_spell_correct", "inplace_prediction_ml_offline"),
      ShadowLog.getLogsForTag("Analytics").map { it.msg.substringBefore(' ') }.filter { it.startsWith("inplace_prediction") })
  }
}
