/*
 * Checks what the app's start leaves behind. Robolectric creates the application and runs its
 * onCreate before each test. The first test covers first-run values that are written once and kept
 * through a later start that looks like an update. The second covers an analytics entry naming why
 * the previous process ended.
 */
package app

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Looper
import app.settings.AppSettings
import backup.BackupPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
  /**
   * The cast fails unless the test application is AppContext.
   */
  private val app = RuntimeEnvironment.getApplication() as AppContext

  @Test
  fun firstRunValuesAreSetOnceAndKeptOnTheNextStart() {
    val noBackup = app.getSharedPreferences("NOBACKUPSETTINGS", Context.MODE_PRIVATE)
    val installationId = noBackup.getString("intallation_id", null)
    assertNotNull(installationId)
    assertNotNull(noBackup.getString("installed_day", null))
    assertEquals("17.1.0", noBackup.getString("first_app_version_name", null))
    assertEquals("17.1.0", BackupPrefs.get(app).getString("first_app_version_name", null))

    // The next start comes after an update, which would record an unknown first version.
    shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).lastUpdateTime = 1000L
    // Reinitializing stands in for the next start; the checks below show that the stored first-run
    // values win over what the update would record.
    AppSettings.initialize(app)
    assertEquals(installationId, AppSettings.getInstance().installationId)
    assertEquals("17.1.0", AppSettings.getInstance().getFirstAppVersionName(null))
    assertEquals(11710, AppSettings.getInstance().getFirstAppVersionCode(0))
  }

  @Test
  fun theStartLogsWhyTheLastRunEnded() {
    val activityManager = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    shadowOf(activityManager).addApplicationExitInfo(app.packageName, 1, ApplicationExitInfo.REASON_CRASH, 1)
    app.onCreate()
    shadowOf(Looper.getMainLooper()).idle()

    // The entry may arrive after the looper is idle, so the log is polled every 10 ms for up to 30
    // s; if it never comes, first throws NoSuchElementException.
    val deadline = System.currentTimeMillis() + 30_000
    while (ShadowLog.getLogsForTag("Analytics").none { it.msg.startsWith("app_exit_reason") } && System.currentTimeMillis() < deadline) {
      Thread.sleep(10)
    }
    val exit = ShadowLog.getLogsForTag("Analytics").first { it.msg.startsWith("app_exit_reason") }
    assertTrue(exit.msg, exit.msg.contains("reason=CRASH"))
  }
}
