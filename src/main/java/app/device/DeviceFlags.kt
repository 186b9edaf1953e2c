package app.device

import android.os.Build

/** Whether this device supports the keyboard's typing modes (API 26 and later). */
object DeviceFlags {
  @JvmStatic
  fun isEnabled() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
