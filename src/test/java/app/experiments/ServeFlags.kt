package app.experiments

import android.content.Context
import android.os.Looper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Puts flag values on the local remote-config server and fetches them, as a start does. */
fun serveFlags(vararg values: Pair<String, String>) {
  RuntimeEnvironment.getApplication().getSharedPreferences(FirebaseRemoteConfig.SERVER_PREFS, Context.MODE_PRIVATE).edit()
    .apply { values.forEach { (key, value) -> putString(key, value) } }.commit()
  FlagsConfig.fetch()
  shadowOf(Looper.getMainLooper()).idle()
}
