/*
 * Builds the about screen in code as one padded TextView: the formatted title with the app name,
 * then the installed version name on the next line.
 */
package com.ixtebex.about

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixtebex.R

/** The about page: the app's name and version. */
class AboutUs : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Looks up the app's own package; a null versionName is printed as the text "null" by the
    // concatenation below.
    val version = packageManager.getPackageInfo(packageName, 0).versionName
    setContentView(TextView(this).apply {
      text = getString(R.string.about_title, getString(R.string.app_name)) + "\n" + version
      // Padding is in raw pixels, not dp.
      setPadding(48, 48, 48, 48)
    })
  }
}
