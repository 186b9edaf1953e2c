package com.ixtebex.appconfig

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.DetailScrollBinding
import com.ixtebex.R

/**
 * The app config screen that app links open; the link comes as the intent's data. Its query
 * parameters are stored in the "app_config" preferences, and the screen lists what they hold.
 */
class AppConfigActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val prefs = getSharedPreferences("app_config", MODE_PRIVATE)
    val uri = intent.data
    if (uri != null) {
      prefs.edit().apply { uri.queryParameterNames.forEach { putString(it, uri.getQueryParameter(it)) } }.apply()
    }
    val binding = DetailScrollBinding.inflate(layoutInflater)
    binding.titleText.setText(R.string.app_config_title)
    binding.bodyText.text = prefs.all.toSortedMap().entries.joinToString("\n") { "${it.key}: ${it.value}" }
    setContentView(binding.root)
  }
}
