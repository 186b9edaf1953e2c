package com.ixtebex.feedback

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import utils.AppJson

/** Shows the feedback form passed as JSON in EXTRA_FEEDBACK_CONFIG_ITEM. */
class FeedbackActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Gson returns null for a null or empty string, so a missing extra makes the activity close at
    // once below.
    val config = AppJson.GSON.fromJson(intent.getStringExtra("EXTRA_FEEDBACK_CONFIG_ITEM"), FeedbackConfig::class.java)
    if (config == null) {
      finish()
      return
    }
    setContentView(LinearLayout(this).apply {
      orientation = LinearLayout.VERTICAL
      setPadding(48, 48, 48, 48)
      addView(TextView(context).apply { text = config.title })
      addView(TextView(context).apply { text = config.description })
      addView(Button(context).apply {
        text = config.negativeButtonText
        setOnClickListener { finish() }
      })
    })
  }
}
