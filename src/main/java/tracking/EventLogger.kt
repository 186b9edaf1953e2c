/*
 * Every method writes to the Android log under TAG, except two: saveValue stores a string in
 * preferences, and logEventWithInternalAnalytics hands the event to Analytics.
 */
package tracking

import analytics.Analytics
import android.content.Context
import android.util.Log
import events.AnalyticsEvent

/**
 * The raw event log. There is no event server: each event goes to the log under the tag
 * "EventLogger"; saved values are kept in the "event_values" preferences.
 */
object EventLogger {
  private const val TAG = "EventLogger"

  @JvmStatic
  fun log(context: Context, name: String, params: HashMap<String, Any>) {
    Log.i(TAG, "$name $params")
  }

  @JvmStatic
  fun logEvent(context: Context, name: String) {
    Log.i(TAG, name)
  }

  @JvmStatic
  fun logMetricEvent(context: Context, category: String, name: String, value: String) {
    Log.i(TAG, "$category $name $value")
  }

  /**
   * Logs the event name in lower case, so a name KEY_PRESS becomes key_press.
   */
  @JvmStatic
  fun trackEvent(context: Context, event: AnalyticsEvent) = logEvent(context, event.name.lowercase())

  @JvmStatic
  fun trackState(context: Context, state: String) = logEvent(context, "state $state")

  @JvmStatic
  fun saveValue(context: Context, key: String, value: String) {
    // apply writes in the background; saving a key again replaces its earlier value.
    context.getSharedPreferences("event_values", Context.MODE_PRIVATE).edit().putString(key, value).apply()
  }

  @JvmStatic
  fun logString(name: String) {
    Log.i(TAG, name)
  }

  @JvmStatic
  fun logFirebase(event: AnalyticsEvent) = Log.i(TAG, event.name.lowercase())

  @JvmStatic
  fun log(event: TrackingEvent) {
    // toString gives the lower-cased class name and then the name, so ButtonClick("save") logs
    // buttonclick save.
    Log.i(TAG, event.toString())
  }

  @JvmStatic
  fun track(event: TrackingEvent) = log(event)
}

/**
 * Both top-level helpers route to log(event), as track does.
 */
fun logUiEvent(event: TrackingEvent) = EventLogger.log(event)

fun logEvent(event: TrackingEvent) = EventLogger.log(event)

fun logEventWithInternalAnalytics(event: AnalyticsEvent) = Analytics.logEvent(event)
