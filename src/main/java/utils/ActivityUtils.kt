package utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.util.AttributeSet
import android.net.Uri
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.resources.Strings
import app.settings.AppSettings
import okhttp3.HttpUrl
import java.util.Locale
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

  /** The id ("package/service") of the input method the user has chosen. */
  @JvmStatic
  fun getCurrentKeyboardId(context: Context): String =
    Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD) ?: ""

  /** Whether one of this app's input methods is enabled in the system settings. */
  @JvmStatic
  fun isKeyboardEnabled(context: Context): Boolean =
    (Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS) ?: "")
      .split(':').any { it.substringBefore('/') == context.packageName }

  /** Whether this app's input method is the chosen one. */
  @JvmStatic
  fun isKeyboardSelected(context: Context): Boolean = getKeyboardName(context) == context.packageName

  /** Draws the activity edge to edge, with dark status and navigation bar icons where asked. */
  @JvmStatic
  fun setupWindow(activity: Activity, lightStatusBar: Boolean, lightNavigationBar: Boolean) {
    WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    WindowCompat.getInsetsController(activity.window, activity.window.decorView).apply {
      isAppearanceLightStatusBars = lightStatusBar
      isAppearanceLightNavigationBars = lightNavigationBar
    }
  }

  fun interface InsetsListener {
    fun onInsets(left: Int, top: Int, right: Int, bottom: Int)
  }

  /** Reports the system bar insets each time the window applies them to the view. */
  @JvmStatic
  fun setOnInsetsChanged(view: View, listener: InsetsListener) {
    ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
      val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
      listener.onInsets(bars.left, bars.top, bars.right, bars.bottom)
      insets
    }
  }

  /** Pads the view by the system bar insets. */
  @JvmStatic
  fun applyInsets(view: View) = setOnInsetsChanged(view) { left, top, right, bottom -> view.setPadding(left, top, right, bottom) }

  /** The help page, tagged with where it was opened from. */
  @JvmStatic
  fun helpUrl(context: Context, source: String, medium: String): String =
    Uri.parse(context.getString(Strings.help_url)).buildUpon()
      .appendQueryParameter("utm_source", source)
      .appendQueryParameter("utm_medium", medium)
      .build().toString()

  @JvmStatic
  fun isWhatsAppLink(url: String): Boolean = url.startsWith("https://api.whatsapp.com") || url.startsWith("https://wa.me")

  /** Adds the installation's id to a link the app opens. */
  @JvmStatic
  fun addCommonParams(builder: HttpUrl.Builder) {
    builder.setQueryParameter("installation_id", AppSettings.getInstance().installationId)
  }

  /** Opens the link in the app that handles it, the browser for a web page. */
  @JvmStatic
  fun openLink(context: Context, url: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
  }

  @JvmStatic
  fun openInBrowser(context: Context, url: String) = openLink(context, url)

  /** Opens the store page of the package, with the referrer when one is given. */
  @JvmStatic
  fun openStoreListing(activity: Activity, packageName: String, referrer: String?, newTask: Boolean) {
    val url = "market://details?id=$packageName" + (referrer?.let { "&referrer=$it" } ?: "")
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    activity.startActivity(intent)
  }
  fun openUrl(context: Context, url: String) = openLink(context, url)

  @JvmStatic
  fun getLocale(context: Context): Locale = context.resources.configuration.locales[0]

  /** The colour list a view's styled attribute [index] of [styleable] names, if set. */
  @JvmStatic
  fun getColorStateList(context: Context, attrs: AttributeSet?, styleable: IntArray, index: Int): ColorStateList? {
    val array = context.obtainStyledAttributes(attrs, styleable)
    return array.getColorStateList(index).also { array.recycle() }
  }

  /** From Android 10 other apps' files are reached through the documents the user grants. */
  @JvmStatic
  fun usesScopedStorage() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

  @JvmStatic
  fun isScopedStorageRequired() = usesScopedStorage()

  @JvmStatic
  fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

  @JvmStatic
  fun isFocused(editText: EditText): Boolean = editText.hasFocus()

  /** Focuses the field and raises the keyboard on it. */
  @JvmStatic
  fun showKeyboard(activity: Activity, editText: EditText) {
    editText.requestFocus()
    activity.getSystemService(InputMethodManager::class.java).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
  }

  @JvmStatic
  fun hideKeyboard(activity: Activity) {
    activity.getSystemService(InputMethodManager::class.java).hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
  }

  /** The letters of the native script (Odia) in [text]. */
  @JvmStatic
  fun countNativeChars(text: String): Int = text.count { Character.UnicodeBlock.of(it) == Character.UnicodeBlock.ORIYA }

  @JvmStatic
  fun countEnglishChars(text: String): Int = text.count { it in 'a'..'z' || it in 'A'..'Z' }
}
