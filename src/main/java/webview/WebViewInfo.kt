package webview

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.webkit.WebView

/** The package that provides the system WebView, or null where none does. */
object WebViewInfo {
  @JvmStatic
  fun get(context: Context): PackageInfo? =
    if (Build.VERSION.SDK_INT >= 26) WebView.getCurrentWebViewPackage() else null
}
