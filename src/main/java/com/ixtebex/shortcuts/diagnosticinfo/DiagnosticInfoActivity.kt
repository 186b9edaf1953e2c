/*
 * The activity builds a plain-text report of diagnostic values and shows it in a scrolling detail
 * layout under a fixed title. Each label–value pair becomes one "label: value" line, and the lines
 * are joined with newlines, for example "Keyboard enabled: true". The body is selectable so the
 * user can copy the report.
 */
package com.ixtebex.shortcuts.diagnosticinfo

import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.experiments.FlagsConfig
import app.settings.AppSettings
import app.ui.binding.DetailScrollBinding
import com.ixtebex.R
import com.ixtebex.inputlayout.InputLayoutManager
import utils.ActivityUtils

/**
 * The diagnostic info screen that app links open; the link comes as the intent's data. It lists
 * the app's diagnostic values as selectable text.
 */
class DiagnosticInfoActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val binding = DetailScrollBinding.inflate(layoutInflater)
    binding.titleText.setText(R.string.diagnostics_title)
    binding.bodyText.setTextIsSelectable(true)
    // String templates print a null value as "null", so a missing version name or flag still fills
    // its line.
    binding.bodyText.text = listOf(
      "Version" to packageManager.getPackageInfo(packageName, 0).versionName,
      "Installation id" to AppSettings.getInstance().installationId,
      "Keyboard enabled" to ActivityUtils.isKeyboardEnabled(this),
      "Keyboard chosen" to ActivityUtils.isKeyboardSelected(this),
      "Input layout" to InputLayoutManager.getCurrentLayout(),
      "Experiment group" to FlagsConfig.getString("group"),
      "Android version" to Build.VERSION.RELEASE,
    ).joinToString("\n") { "${it.first}: ${it.second}" }
    setContentView(binding.root)
  }
}
