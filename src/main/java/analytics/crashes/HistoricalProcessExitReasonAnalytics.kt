/*
 * Reports why the app's most recent process ended, on Android 11 and later, as one analytics
 * event. logHistoricalExitReasons returns at once and hands the lookup to a background coroutine.
 * That coroutine asks ActivityManager for the single newest exit record, turns its numeric reason
 * into a readable name and logs it with the record's timestamp and description. Any exception
 * during the lookup or logging is captured in a Result instead of escaping the coroutine.
 */
package analytics.crashes

import analytics.Analytics
import events.AnalyticsEvent
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object HistoricalProcessExitReasonAnalytics {

  fun logHistoricalExitReasons(context: Context) {
    // ApplicationExitInfo and getHistoricalProcessExitReasons exist only from API 30 (R), so older
    // devices log nothing.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return

    CoroutineScope(Dispatchers.Default).launch { fetchLatestExitReason(context) }
  }

  /**
   * Nothing is logged when the system service is missing or no exit record exists; the body then
   * simply finishes with Unit.
   */
  private fun fetchLatestExitReason(context: Context): Result<Unit> = runCatching {
    val activityManager = (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)

    // A pid of 0 selects records for every process of the package, and a limit of 1 keeps only the
    // newest, since the list comes back newest first.
    val exitInfo =
      activityManager
        ?.getHistoricalProcessExitReasons(context.packageName, 0, 1)
        ?.firstOrNull()
    if (exitInfo != null) {
      val reasonName =
        when (exitInfo.reason) {
          ApplicationExitInfo.REASON_UNKNOWN -> "UNKNOWN"
          ApplicationExitInfo.REASON_EXIT_SELF -> "EXIT_SELF"
          ApplicationExitInfo.REASON_SIGNALED -> "SIGNALED"
          ApplicationExitInfo.REASON_LOW_MEMORY -> "LOW_MEMORY"
          ApplicationExitInfo.REASON_CRASH -> "CRASH"
          ApplicationExitInfo.REASON_CRASH_NATIVE -> "CRASH_NATIVE"
          ApplicationExitInfo.REASON_ANR -> "ANR"
          ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "INITIALIZATION_FAILURE"
          ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "PERMISSION_CHANGE"
          ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "EXCESSIVE_RESOURCE_USAGE"
          ApplicationExitInfo.REASON_USER_REQUESTED -> "USER_REQUESTED"
          ApplicationExitInfo.REASON_USER_STOPPED -> "USER_STOPPED"
          ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "DEPENDENCY_DIED"
          ApplicationExitInfo.REASON_OTHER -> "OTHER"
          ApplicationExitInfo.REASON_FREEZER -> "FREEZER"
          ApplicationExitInfo.REASON_PACKAGE_STATE_CHANGE -> "PACKAGE_STATE_CHANGE"
          ApplicationExitInfo.REASON_PACKAGE_UPDATED -> "PACKAGE_UPDATED"
          else -> "UNKNOWN(${exitInfo.reason})"
        }

      // Event parameters are passed as alternating key and value strings, and a null description
      // is sent as an empty string.
      Analytics.logEvent(
        AnalyticsEvent.APP_EXIT_REASON,
        "reason",
        reasonName,
        "timestamp",
        exitInfo.timestamp.toString(),
        "description",
        exitInfo.description ?: "",
      )
    }
  }
}
