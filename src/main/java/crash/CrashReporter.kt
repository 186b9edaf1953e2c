package crash

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Reports crash context and non-fatal errors to Crashlytics. */
class CrashReporter private constructor() {

  fun setCustomKey(key: String, value: String) = FirebaseCrashlytics.getInstance().setCustomKey(key, value)

  fun report(throwable: Throwable) = FirebaseCrashlytics.getInstance().recordException(throwable)

  companion object {
    private val instance = CrashReporter()

    @JvmStatic
    fun getInstance(): CrashReporter = instance

    @JvmStatic
    fun logException(throwable: Throwable) = instance.report(throwable)
  }
}
