/*
 * Checks that RemoteConfigSource, over FirebaseRemoteConfig, keeps fetched values pending until
 * activate is called. Values planted in the SERVER_PREFS preferences stand for a fetch, so reads
 * before activation still see the defaults.
 */
package config.remote

import android.content.Context
import android.os.Looper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteConfigSourceTest {

  @Test
  fun fetchedValuesApplyOnlyOnceActivated() {
    shadowOf(Looper.getMainLooper()).idle()
    val app = RuntimeEnvironment.getApplication()
    app.getSharedPreferences(FirebaseRemoteConfig.SERVER_PREFS, Context.MODE_PRIVATE).edit()
      .putString("offline_t13n", "false").putString("ratio", "0.5").commit()
    val source: ConfigSource = RemoteConfigSource(FirebaseRemoteConfig.getInstance())

    assertTrue(source.fetch(0).isSuccessful)
    // Before activation, offline_t13n still reads true even though the planted value is false.
    assertTrue(source.getBoolean("offline_t13n"))
    assertTrue(source.activate().result)
    assertFalse(source.getBoolean("offline_t13n"))
    assertEquals(0.5, source.getDouble("ratio"), 0.0)
    // A second activate with nothing new fetched returns false.
    assertFalse(source.activate().result)
  }
}
