package vibration

import android.content.Context
import app.resources.ResourceIdsPrimary

/** Key-press vibration levels: a duration in ms, or the default (-1), which the device picks. */
object VibrationLevel {
  @JvmStatic
  fun defaultLevel(): Int = -1

  @JvmStatic
  fun label(context: Context, level: Int): String =
    if (level == defaultLevel()) context.getString(ResourceIdsPrimary.vibrationLevelDefault)
    else context.getString(ResourceIdsPrimary.vibrationLevelMs, level)
}
