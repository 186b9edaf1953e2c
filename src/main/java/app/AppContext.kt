/*
 * The application subclass. On process start it records itself as the shared instance, sets up the
 * settings and keyboard state, reloads the experiments, starts the remote flag fetch and logs
 * earlier process exit reasons. The companion's getters hand out that instance, its context, the
 * settings and the crash reporter, and they work only after onCreate has run.
 */
package app

import analytics.crashes.HistoricalProcessExitReasonAnalytics
import android.app.Application
import android.content.Context
import app.experiments.ExperimentManager
import app.experiments.FlagsConfig
import app.settings.AppSettings
import crash.CrashReporter
import tracing.PerfTrace

/** The application: starts the settings, flags and experiments, and holds the app-wide services. */
class AppContext : Application() {

  override fun onCreate() {
    super.onCreate()
    // This must be set first: FlagsConfig reads its defaults through getContext(), and a lateinit
    // read before this line throws.
    instance = this
    AppSettings.initialize(this)
    AppSettings.getInstance().initKeyboardState(this, null)
    // The experiments are loaded before the fetch, whose completion refreshes them with the
    // activated remote values.
    ExperimentManager.reload()
    FlagsConfig.fetch()
    HistoricalProcessExitReasonAnalytics.logHistoricalExitReasons(this)
  }

  fun recordException(throwable: Throwable) = CrashReporter.getInstance().report(throwable)

  fun logException(throwable: Throwable) = recordException(throwable)

  fun newTrace(name: String): PerfTrace = PerfTrace(name)

  companion object {
    private lateinit var instance: AppContext

    @JvmStatic
    fun getInstance(): AppContext = instance

    @JvmStatic
    fun getContext(): Context = instance.applicationContext

    @JvmStatic
    fun getCrashReporter(): CrashReporter = CrashReporter.getInstance()

    @JvmStatic
    fun getPrefs(): AppSettings = AppSettings.getInstance()

    @JvmStatic
    fun getLogger(): CrashReporter = CrashReporter.getInstance()

    @JvmStatic
    fun performanceMonitor(): AppContext = instance

    @JvmStatic
    fun getErrorReporter(): CrashReporter = CrashReporter.getInstance()
  }
}
