/*
 * schedule sets a one-shot alarm a day ahead that broadcasts to Receiver. When it fires, Receiver
 * reads the "setup_completed" flag in the "easyconfig" preferences. It shows the setup
 * notification only if the flag is false or missing.
 */
package reminders

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixtebex.easyconfig.utils.SetupNotifier

/** Reminds the user a day later to finish the setup, unless it is done by then. */
object Reminders {
  private const val DELAY = AlarmManager.INTERVAL_DAY

  @JvmStatic
  fun schedule(context: Context) {
    // Request code 0 with FLAG_UPDATE_CURRENT always yields the same PendingIntent, so a second
    // schedule replaces the earlier alarm instead of adding one.
    val intent = PendingIntent.getBroadcast(
      context, 0, Intent(context, Receiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // RTC does not wake the device, so the reminder may arrive later than the day if the device is
    // asleep.
    alarms.set(AlarmManager.RTC, System.currentTimeMillis() + DELAY, intent)
  }

  class Receiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      val done = context.getSharedPreferences("easyconfig", Context.MODE_PRIVATE).getBoolean("setup_completed", false)
      if (!done) SetupNotifier().apply { bind(context) }.show(context)
    }
  }
}
