package tracking

import android.content.Context
import app.AppContext

/** Values the app keeps for its event reports, in the "remote_config_local" preferences. */
class RemoteConfig private constructor() {
  private val prefs get() = AppContext.getContext().getSharedPreferences("remote_config_local", Context.MODE_PRIVATE)

  fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)

  fun setBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

  companion object {
    private val instance = RemoteConfig()

    @JvmStatic
    fun getInstance(): RemoteConfig = instance
  }
}
