package utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import kotlin.math.sqrt

/** Helpers about the device, the installation and the input methods. */
object ActivityUtils {

  /** True while the app runs as first installed, never updated. */
  @JvmStatic
  fun isFirstLaunch(context: Context): Boolean {
    val info = context.packageManager.getPackageInfo(context.packageName, 0)
    return info.firstInstallTime == info.lastUpdateTime
  }

  @JvmStatic
  fun getTotalRamSize(context: Context): Long {
    val memoryInfo = ActivityManager.MemoryInfo()
    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
    return memoryInfo.totalMem
  }

  /** The screen's diagonal in inches. */
  @JvmStatic
  fun getScreenSize(context: Context): Float {
    val metrics = DisplayMetrics()
    @Suppress("DEPRECATION")
    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
    val width = metrics.widthPixels / metrics.xdpi
    val height = metrics.heightPixels / metrics.ydpi
    return sqrt(width * width + height * height)
  }

  /** A system property, or null when it is not set. */
  @JvmStatic
  fun getSystemProperty(name: String): String? = try {
    Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
      .invoke(null, name).let { it as String? }?.ifEmpty { null }
  } catch (e: Exception) {
    null
  }

  /** The package of the input method the user has chosen. */
  @JvmStatic
  fun getKeyboardName(context: Context): String =
    Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)?.substringBefore('/') ?: ""

  /** The language of the chosen input method's current subtype, when it is that keyboard's. */
  @JvmStatic
  fun getKeyboardSubtype(context: Context, keyboardName: String): String {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val current = imm.currentInputMethodSubtype ?: return ""
    val owner = imm.enabledInputMethodList.firstOrNull { it.packageName == keyboardName } ?: return ""
    return if (imm.getEnabledInputMethodSubtypeList(owner, true).contains(current)) current.languageTag else ""
  }

  /** Opens the link in the app that handles it, the browser for a web page. */
  @JvmStatic
  fun openLink(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
  }

  @JvmStatic
  fun openUrl(context: Context, url: String) = openLink(context, url)
}
