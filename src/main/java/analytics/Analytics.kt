/*
 * Turns the app's analytics calls into log lines. Most helpers name their parameters and pass
 * alternating key and value strings to logEvent, which pairs them into a map and writes one line
 * for each event. Billing results, user properties, language openings and control values write
 * their own lines directly. Nothing is kept between calls.
 */
package analytics

import android.content.Context
import android.util.Log
import android.view.View
import events.AnalyticsEvent

/**
 * The analytics facade. There is no analytics server: each event and user property goes to the
 * log under the tag "Analytics", as the event's lower-case name followed by its parameters.
 */
object Analytics {
  private const val TAG = "Analytics"

  @JvmStatic
  fun logEvent(event: AnalyticsEvent, vararg params: String) {
    // Pairs the strings in order: ("key", "k", "value") becomes {key=k, value=""}, so an odd last
    // key gets an empty value. A repeated key keeps its last value, and no strings at all give an
    // empty map.
    log(event, params.toList().chunked(2).associate { it[0] to it.getOrElse(1) { "" } })
  }

  @JvmStatic
  fun logEvent(context: Context, event: AnalyticsEvent) = logEvent(event)

  @JvmStatic
  fun logEvent(context: Context, event: AnalyticsEvent, value: String) = logEventWithValue(event, value)

  /**
   * With no parameters, the line is the event name alone.
   */
  @JvmStatic
  fun log(event: AnalyticsEvent) = logEvent(event)

  @JvmStatic
  fun logBillingResult(status: String) {
    Log.i(TAG, "billing_result status=$status")
  }

  @JvmStatic
  fun logEventWithParams(event: AnalyticsEvent, vararg params: String) = logEvent(event, *params)

  @JvmStatic
  fun logEventWithValue(event: AnalyticsEvent, value: String) = logEvent(event, "value", value)

  @JvmStatic
  fun logChange(event: AnalyticsEvent, value: String) = logEvent(event, "value", value)

  /** A settings event carries the changed key and its new value. */
  @JvmStatic
  fun logSetting(event: AnalyticsEvent, key: String, value: String) = logEvent(event, "key", key, "value", value)

  @JvmStatic
  fun trackEvent(event: AnalyticsEvent) = logEvent(event)

  /** Marks the start of a timed step. */
  @JvmStatic
  fun start(event: AnalyticsEvent) = logEvent(event, "step", "start")

  @JvmStatic
  fun track(event: AnalyticsEvent) = logEvent(event)

  @JvmStatic
  fun logMilestone(event: AnalyticsEvent) = logEvent(event)

  @JvmStatic
  fun logStep(event: AnalyticsEvent, vararg params: String) = logEvent(event, *params)

  @JvmStatic
  fun setUserProperty(name: String, value: String?) {
    Log.i(TAG, "user_property $name=$value")
  }

  @JvmStatic
  fun logCategorySelected(swiped: Boolean, categoryId: String, position: Int) =
    logEvent(AnalyticsEvent.STICKER_CATEGORY_SELECTED, "swiped", swiped.toString(), "category", categoryId, "position", position.toString())

  /**
   * A null target package is logged as an empty value.
   */
  @JvmStatic
  fun trackStickerSent(type: String, categoryId: String, inline: Boolean, search: Boolean, targetPackage: String?) =
    logEvent(AnalyticsEvent.STICKER_SENT, "type", type, "category", categoryId, "inline", inline.toString(),
      "search", search.toString(), "package", targetPackage ?: "")

  @JvmStatic
  fun trackAction(event: AnalyticsEvent, category: String, action: String) = logEvent(event, "category", category, "action", action)

  @JvmStatic
  fun trackWithParam(event: AnalyticsEvent, key: String, value: String) = logEvent(event, key, value)

  @JvmStatic
  fun logLanguagesOpened(source: String) = Log.i(TAG, "languages_opened source=$source")

  /**
   * Returns the object itself, so Java callers that ask for an instance reach the same methods.
   */
  @JvmStatic
  fun getInstance() = this

  /** A value picked on a control, under the control's code. */
  fun track(code: Int, value: Float, view: View?) {
    Log.i(TAG, "track code=$code value=$value")
  }

  private fun log(event: AnalyticsEvent, params: Map<String, String>) {
    // Example: STICKER_SENT with {type=gif} logs "sticker_sent {type=gif}". An empty map logs only
    // the lower-cased name.
    Log.i(TAG, event.name.lowercase() + if (params.isEmpty()) "" else " $params")
  }
}
