package com.ixtebex.feedback

import android.content.Context
import com.ixtebex.R
import org.json.JSONObject

/** A feedback form as the shortcut flag describes it, with {app_name} and {language} filled in. */
data class FeedbackConfig(
  val id: String,
  val title: String,
  val description: String,
  val positiveButtonText: String,
  val negativeButtonText: String,
) {
  companion object {
    /** Null when a text the form shows is missing. */
    @JvmStatic
    fun parse(context: Context, json: JSONObject): FeedbackConfig? {
      fun text(key: String) = json.optString(key).takeIf { it.isNotBlank() }
        ?.replace("{app_name}", context.getString(R.string.app_name))
        ?.replace("{language}", context.getString(R.string.language_name))
      return FeedbackConfig(
        json.optString("id"),
        text("title") ?: return null,
        text("description") ?: return null,
        text("positive_button_text") ?: return null,
        text("negative_button_text") ?: return null,
      )
    }
  }
}
