/*
 * Checks that ClearDataActivity hands the stored app config to a separate saver app and then
 * clears the app's user data. When that app is absent, it only shows an error dialog and clears
 * nothing. checkActivities(true) makes Robolectric refuse to start activities the package manager
 * does not know, so adding the saver component is what switches between the two paths.
 */
package com.ixtebex.shortcuts.cleardata

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ClearDataActivityTest {
  private val app = RuntimeEnvironment.getApplication()
  private val activityManager = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

  @Test
  fun theConfigGoesToTheSaverAppThenTheDataIsCleared() {
    // commit writes synchronously, so the value is stored before the activity starts.
    app.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putInt("keyboard_height", 3).commit()
    shadowOf(app).checkActivities(true)

    // Without the saver app nothing is cleared; the error dialog offers the way out.
    Robolectric.buildActivity(ClearDataActivity::class.java).setup()
    assertTrue(ShadowDialog.getLatestDialog().isShowing)
    assertFalse(shadowOf(activityManager).isApplicationUserDataCleared)

    val saver = ComponentName("com.clusterdev.appconfigsaver", "com.clusterdev.appconfigsaver.AppConfigSaverActivity")
    shadowOf(app.packageManager).addActivityIfNotPresent(saver)
    val activity = Robolectric.buildActivity(ClearDataActivity::class.java).setup().get()
    // The saver activity is the first activity started.
    val sent = shadowOf(activity).nextStartedActivity
    assertEquals(saver, sent.component)
    // The int 3 stored under keyboard_height travels as one JSON entry typed Long.
    assertEquals("""[{"key":"keyboard_height","value":3,"type":"Long"}]""", sent.getStringExtra("app_config_json"))
    // Clearing happens only after the config has been sent.
    assertTrue(shadowOf(activityManager).isApplicationUserDataCleared)
  }
}
