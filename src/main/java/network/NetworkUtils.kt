package network

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
  /** True while the device has a connected network. */
  @JvmStatic
  fun isConnected(context: Context): Boolean {
    val manager = context.getSystemService(ConnectivityManager::class.java)
    @Suppress("DEPRECATION")
    return manager?.activeNetworkInfo?.isConnected == true
  }
}
