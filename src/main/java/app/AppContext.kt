package app

import android.app.Application
import android.content.Context

/** The application: holds the app-wide context for the code that has no other. */
class AppContext : Application() {

  override fun onCreate() {
    super.onCreate()
    instance = this
  }

  companion object {
    private lateinit var instance: AppContext

    @JvmStatic
    fun getInstance(): AppContext = instance

    @JvmStatic
    fun getContext(): Context = instance.applicationContext
  }
}
