package tracking

import analytics.Analytics
import android.util.Log
import events.AnalyticsEvent

/** The raw event log. There is no event server: each event goes to the log under the tag "EventLogger". */
object EventLogger {
  private const val TAG = "EventLogger"

  @JvmStatic
  fun log(event: TrackingEvent) {
    Log.i(TAG, event.toString())
  }

  @JvmStatic
  fun track(event: TrackingEvent) = log(event)
}

fun logUiEvent(event: TrackingEvent) = EventLogger.log(event)

fun logEvent(event: TrackingEvent) = EventLogger.log(event)

fun logEventWithInternalAnalytics(event: AnalyticsEvent) = Analytics.logEvent(event)
