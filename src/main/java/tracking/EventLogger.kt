package tracking

import android.content.Context
import android.util.Log
import events.AnalyticsEvent

/** Logs plain named events beside the analytics events, under the same "Analytics" tag. */
object EventLogger {
  private const val TAG = "Analytics"

  @JvmStatic
  fun logEvent(context: Context, name: String) {
    Log.i(TAG, name)
  }

  @JvmStatic
  fun logFirebase(event: AnalyticsEvent) {
    Log.i(TAG, event.name.lowercase())
  }
}
