package prefs

import android.content.Context
import android.content.SharedPreferences

/** The app's older preferences file, which some values are moved out of. */
object PrefsHelper {
  @JvmStatic
  fun preferences(context: Context): SharedPreferences =
    context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
