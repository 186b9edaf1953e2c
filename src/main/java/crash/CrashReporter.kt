package crash

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Reports crash context and non-fatal errors to Crashlytics. */
class CrashReporter private constructor() {

  fun setCustomKey(key: String, value: String) = FirebaseCrashlytics.getInstance().setCustomKey(key, value)

  fun report(throwable: Throwable) = FirebaseCrashlytics.getInstance().recordException(throwable)

  fun recordException(throwable: Throwable) = report(throwable)

  fun d(throwable: Throwable) = report(throwable)

  /** A line of context for the next report, in the log under "Crashlytics". */
  fun log(message: String) = Log.i("Crashlytics", message)

  companion object {
    private val instance = CrashReporter()

    @JvmStatic
    fun getInstance(): CrashReporter = instance

    @JvmStatic
    fun logException(throwable: Throwable) = instance.report(throwable)

    fun log(message: String) = instance.log(message)
  }
}
