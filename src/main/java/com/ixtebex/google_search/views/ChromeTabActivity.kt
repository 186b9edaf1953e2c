package com.ixtebex.google_search.views

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent

/** Opens the search card's result page in a browser tab, then goes away. */
class ChromeTabActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    intent.getStringExtra("url")?.let { CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(it)) }
    finish()
  }
}
