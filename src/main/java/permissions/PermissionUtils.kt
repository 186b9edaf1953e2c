package permissions

import android.content.Context
import utils.ActivityUtils

object PermissionUtils {
  /** The keyboard is ready to type with once it is enabled and chosen. */
  @JvmStatic
  fun isKeyboardReady(context: Context): Boolean =
    ActivityUtils.isKeyboardEnabled(context) && ActivityUtils.isKeyboardSelected(context)
}
