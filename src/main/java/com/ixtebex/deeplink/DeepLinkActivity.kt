/*
 * Routes an incoming link to one of three in-app screens, or else hands it to
 * ActivityUtils.openLink, and closes itself in every case. Both onCreate and onNewIntent pass the
 * intent to handleIntent, so an instance that is already running still routes a newly delivered
 * link. matchesPath requires the host to be app.example or one of its subdomains and the path to
 * start with the given prefix, and the finish override adds the close animation.
 */
package com.ixtebex.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import logging.Logger
import utils.ActivityUtils
import app.resources.AttrIds
import com.ixtebex.appconfig.AppConfigActivity
import com.ixtebex.shortcuts.diagnosticinfo.DiagnosticInfoActivity
import com.ixtebex.stickers.types.importedstickers.ImportStickerActivity

class DeepLinkActivity : AppCompatActivity() {
  companion object {}

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    handleIntent(intent)
  }

  override fun onNewIntent(intent: Intent?) {
    super.onNewIntent(intent)
    handleIntent(intent)
  }

  private fun handleIntent(intent: Intent?) {
    val uri = intent?.data
    Logger.log("Opened deeplink uri : %s", uri)
    // A missing intent or an intent with no data closes the activity without opening anything.
    if (uri == null) {
      finish()
      return
    }
    val uriString = uri.toString()
    // The checks run in order and the first match wins; each screen also accepts the same path
    // under "/odia", and the full URI is passed on as the new intent's data.
    if (matchesPath(uri, "/appconfig") ||
        matchesPath(uri, "/odia/appconfig")) {
      Intent(this, AppConfigActivity::class.java).apply {
        data = uri
        startActivity(this)
      }
      finish()
    } else if (matchesPath(uri, "/diagnostics") ||
        matchesPath(uri, "/odia/diagnostics")) {
      Intent(this, DiagnosticInfoActivity::class.java).apply {
        data = uri
        startActivity(this)
      }
      finish()
    } else if (matchesPath(uri, "/add-stickers") ||
        matchesPath(uri, "/odia/add-stickers")) {
      Intent(this, ImportStickerActivity::class.java).apply {
        data = uri
        startActivity(this)
      }
      finish()
    } else {
      ActivityUtils.openLink(this, uriString)
      finish()
    }
  }

  private fun matchesPath(uri: Uri, pathPrefix: String): Boolean {
    val host = uri.host?.lowercase() ?: return false
    // The host is lowercased first; "beta.app.example" passes, while "myapp.example" fails because
    // the suffix check includes the leading dot.
    if (host != "app.example" && !host.endsWith(".app.example")) return false
    // This is a prefix test, so "/appconfig/theme" also matches "/appconfig"; a null path gives
    // false.
    return uri.path?.startsWith(pathPrefix) == true
  }

  /**
   * Every exit path of handleIntent calls finish, so the close animation is applied on each one.
   */
  override fun finish() {
    super.finish()
    overridePendingTransition(AttrIds.closeEnterAnimation, AttrIds.closeExitAnimation)
  }
}
