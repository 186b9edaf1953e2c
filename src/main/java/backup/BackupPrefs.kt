package backup

import android.content.Context
import android.content.SharedPreferences

/** The settings store that the system's backup carries to a new install. */
object BackupPrefs {
  @JvmStatic
  fun get(context: Context): SharedPreferences = context.getSharedPreferences("BACKUPSETTINGS", Context.MODE_PRIVATE)
}
