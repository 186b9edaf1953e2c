/*
 * Turns a remote-config JSON array into the app's dynamic launcher shortcuts. updateShortcuts
 * reads the flag string, skips work when its hash matches the one stored in AppSettings, and
 * otherwise hands it to parseShortcuts. parseShortcuts builds one ShortcutInfoCompat per entry: an
 * in-app help screen, a feedback form, or a view intent for an http(s) link. A stored hash of -1
 * marks that no shortcuts are published, and both removeShortcuts and a successful publish update
 * that hash. ShortcutPresets holds sample JSON strings in the same format.
 */
package shortcuts

import utils.ActivityUtils
import utils.AppJson
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import app.AppContext
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.experiments.FlagsConfig
import app.resources.DrawableIds
import app.settings.AppSettings
import com.example.android.softkeyboard.Activities.WebViewActivity
import com.ixtebex.feedback.FeedbackActivity
import com.ixtebex.feedback.FeedbackConfig
import org.json.JSONArray

object AppShortcuts {
  /**
   * Named sample configurations: each key is a display name and each value is a JSON string in the
   * array format parseShortcuts reads.
   */
  object ShortcutPresets {
    fun buildPresets(): Map<String, String> {
      return buildMap {
        // An empty string is the value updateShortcuts treats as a request to remove all dynamic
        // shortcuts.
        this["Off"] = ""

        this["Help activity"] =
          """
[
	{
		"label_text" : "Support",
		"goto" : "help_activity",
		"icon" : "icon_help"
	}
]"""
            .trimIndent()

        this["Uninstall feedback activity with comment"] =
          """
[
	{
		"label_text" : "Uninstall",
		"goto" : "feedback_activity",
		"icon" : "icon_uninstall",
		"feedback_config" : {
			"feedback_options": [],
			"post_to": "https://feedback-api.example/rest/v1/feedbacks",
			"title": "Sad to see you go..",
			"description": "Your feedback will help us improve {app_name}",
			"negative_button_text": "Cancel",
			"comment_hint": "I'm uninstalling the app because...",
			"positive_button_text": "Uninstall",
			"source": "uninstall_shortcut",
			"is_response_optional" : true,
			"id" : "uninstall_testing"
		}
	}
]"""
            .trimIndent()

        this["Uninstall feedback activity with options"] =
          """
[
	{
		"label_text" : "Uninstall",
		"goto" : "feedback_activity",
		"icon" : "icon_uninstall",
		"feedback_config" : {
			"feedback_options": [
				{
					"title" : "Unable to type in english"
				},
				{
					"title" : "Unable to type in native"
				},
				{
					"title" : "Did not like UI"
				},
				{
					"title" : "Looking for other features"
				},
				{
					"title" : "Privacy reasons"
				},
				{
					"title" : "No longer type in {language}"
				},
				{
					"title" : "Other",
					"needs_comment": true
				}
			],
			"post_to": "https://feedback-api.example/rest/v1/feedbacks",
			"title": "Sad to see you go..",
			"description": "Your feedback will help us improve {app_name}",
			"negative_button_text": "Cancel",
			"comment_hint": "I'm uninstalling the app because...",
			"positive_button_text": "Uninstall",
			"source": "uninstall_shortcut",
			"is_response_optional" : true,
			"id" : "uninstall_testing"
		}
	}
]"""
            .trimIndent()

        this["Whatsapp without text"] =
          """
[
	{
		"label_text" : "Support",
		"goto" : "https://api.whatsapp.com/send?phone=+15555550100",
		"icon" : "icon_whatsapp"
	}
]"""
            .trimIndent()

        // whatsapp_text_to_add is read only for links that ActivityUtils.isWhatsAppLink accepts,
        // and {installation_id} in it is replaced with the stored installation id.
        this["Whatsapp with text"] =
          """
[
	{
		"label_text" : "Support",
		"goto" : "https://api.whatsapp.com/send?phone=+15555550100",
		"whatsapp_text_to_add" : "Hi\nI'm {installation_id}",
		"icon" : "icon_whatsapp"
	}
]"""
            .trimIndent()

        this["Form url"] =
          """
[
	{
		"label_text" : "Support",
		"goto" : "https://support.example/help",
		"icon" : "icon_help"
	}
]"""
            .trimIndent()

        this["Form url with off icon"] =
          """
[
	{
		"label_text" : "Support",
		"goto" : "https://support.example/help",
		"icon" : "icon_off"
	}
]"""
            .trimIndent()

        // Three entries yield three shortcuts, but one invalid entry among them would make
        // parseShortcuts return none.
        this["Multple options"] =
          """
[
	{
		"label_text" : "Turn off",
		"goto" : "https://support.example/help",
		"icon" : "icon_off"
	},
	{
		"label_text" : "Whatsapp Support",
		"goto" : "https://api.whatsapp.com/send?phone=+15555550100",
		"whatsapp_text_to_add" : "Hi\nI'm {installation_id}",
		"icon" : "icon_whatsapp"
	},
	{
		"label_text" : "Support",
		"goto" : "https://support.example/help",
		"icon" : "icon_help"
	}
]"""
            .trimIndent()
      }
    }
  }

  /**
   * Uses the same text for both labels and gives every shortcut rank 0.
   */
  private fun createShortcut(
    context: Context,
    id: String,
    text: String,
    @DrawableRes iconRes: Int,
    intent: Intent
  ) =
    ShortcutInfoCompat.Builder(context, id)
      .setShortLabel(text)
      .setLongLabel(text)
      .setIcon(IconCompat.createWithResource(context, iconRes))
      .setIntent(intent)
      .setRank(0)
      .build()

  /**
   * Parsing is all-or-nothing. A malformed array, a non-object entry, a blank goto or label, a
   * rejected feedback config or a non-http(s) link returns an empty list, discarding entries
   * already built.
   */
  private fun parseShortcuts(context: Context, json: String): List<ShortcutInfoCompat> {
    val jsonArray = runCatching { JSONArray(json) }.getOrNull() ?: return emptyList()
    val returnList = mutableListOf<ShortcutInfoCompat>()

    for (i in 0 until jsonArray.length()) {
      val optObj = jsonArray.optJSONObject(i) ?: return emptyList()
      // optString returns an empty string for a missing key rather than null, so the isBlank
      // checks are what reject a missing goto or label.
      val goto = optObj.optString("goto") ?: return emptyList()
      if (goto.isBlank()) return emptyList()
      val labelText = optObj.optString("label_text") ?: return emptyList()
      if (labelText.isBlank()) return emptyList()
      // A missing or unknown icon name falls back to the help drawable.
      val iconText = optObj.optString("icon")
      val iconRes =
        when (iconText) {
          "icon_help" -> DrawableIds.HELP
          "icon_whatsapp" -> DrawableIds.WHATSAPP
          "icon_off" -> DrawableIds.OFF
          "icon_uninstall" -> DrawableIds.UNINSTALL
          "icon_feedback" -> DrawableIds.FEEDBACK
          else -> DrawableIds.HELP
        }
      // The id is derived from the entry's JSON text, so an unchanged entry keeps its id across
      // updates, while two identical entries share one id.
      val id = optObj.toString().hashCode().toString()
      if (goto == "help_activity") {
        val intent =
          Intent(context, WebViewActivity::class.java).apply {
            putExtra("title_text", "Help")
            putExtra("url", ActivityUtils.helpUrl(context, "shortcut", "shortcut"))
            putExtra("is_from_shortcut", true)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // Shortcut intents must carry an action, so ACTION_MAIN is set even though the target
            // component is explicit.
            action = Intent.ACTION_MAIN
          }

        returnList.add(createShortcut(context, id, labelText, iconRes, intent))
      } else if (goto == "feedback_activity") {
        // A feedback entry without a feedback_config object, or one that FeedbackConfig.parse
        // rejects, empties the whole result.
        val feedbackObj = optObj.optJSONObject("feedback_config") ?: return emptyList()
        val feedbackConfig =
          FeedbackConfig.parse(context, feedbackObj)
            ?: return emptyList()
        val intent =
          Intent(context, FeedbackActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            action = Intent.ACTION_MAIN

            // The parsed config reaches the activity as a JSON string in this extra.
            putExtra("EXTRA_FEEDBACK_CONFIG_ITEM", AppJson.toJson(feedbackConfig))
          }
        returnList.add(createShortcut(context, id, labelText, iconRes, intent))
      } else {
        // Any other goto must be an http or https URL, because toHttpUrlOrNull returns null for
        // anything else, which empties the result.
        val parsedUri = goto.toHttpUrlOrNull() ?: return emptyList()
        val ub = parsedUri.newBuilder() ?: return emptyList()

        if (ActivityUtils.isWhatsAppLink(goto)) {
          val text = (optObj.optString("whatsapp_text_to_add") ?: "")
          // Placeholders are substituted before encoding: "Hi\nI'm {installation_id}" with
          // installation id abc becomes "Hi\nI'm abc".
          val textWithAddedParams =
            text
              .replace("{installation_id}", AppSettings.getInstance().installationId)
              .replace("{android_id}", AppSettings.getInstance().androidId)
          // setQueryParameter replaces any text parameter already in the link rather than adding a
          // second one.
          ub.setQueryParameter("text", textWithAddedParams)
          val uri = Uri.parse(ub.build().toString())

          val intent =
            Intent(Intent.ACTION_VIEW, uri)
              .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
              .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
          returnList.add(createShortcut(context, id, labelText, iconRes, intent))
        } else {
          // These values are set after addCommonParams, so if it wrote the same names, these
          // language and source values replace them.
          ActivityUtils.addCommonParams(ub)
          ub.setQueryParameter("language", "odia")
          ub.setQueryParameter("source", "shortcut")
          // The OkHttp URL goes through its string form because Intent needs an android.net.Uri.
          val uri = Uri.parse(ub.build().toString())

          val intent =
            Intent(Intent.ACTION_VIEW, uri)
              .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
              .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
          returnList.add(createShortcut(context, id, labelText, iconRes, intent))
        }
      }
    }

    return returnList
  }

  /**
   * Repeated calls with an unchanged flag value return after one hash comparison.
   */
  @JvmStatic
  fun updateShortcuts(context: Context) {
    val json = FlagsConfig.getString("dynamic_app_shortcut_options_v4")
    // An empty string or an empty array removes any published shortcuts instead of parsing.
    if (json.isEmpty() || json == "[]") {
      removeShortcuts(context)
      return
    }

    // -1 doubles as the "nothing published" marker, so a config whose hash happens to be -1 is
    // never treated as already applied.
    val jsonHash = json.hashCode()
    val hashInSettings = AppSettings.getInstance().currentDynamicShortcutHash
    // Same json as in settings, no need to update.
    if (hashInSettings != -1 && jsonHash == hashInSettings) return

    val shortcuts = parseShortcuts(context, json)

    // A config with no valid entries leaves the stored hash at -1, so the same config is parsed
    // again on the next call.
    if (shortcuts.isEmpty()) {
      removeShortcuts(context)
      return
    }

    try {
      ShortcutManagerCompat.setDynamicShortcuts(context, shortcuts)
      // The hash is stored only after the platform call succeeds, so a failed publish is retried
      // on the next call.
      AppSettings.getInstance().currentDynamicShortcutHash = jsonHash
    } catch (e: Exception) {
      // The failure is recorded and swallowed, and the caller sees no error.
      AppContext.getInstance().recordException(e)
    }
  }

  /**
   * Removal runs when no hash has been stored yet or the stored hash marks published shortcuts;
   * once it has run, the -1 marker makes later removals do nothing.
   */
  private fun removeShortcuts(context: Context) {
    if (
      !AppSettings.getInstance().hasDynamicShortcutHash() ||
        AppSettings.getInstance().currentDynamicShortcutHash != -1
    ) {
      ShortcutManagerCompat.removeAllDynamicShortcuts(context)
      AppSettings.getInstance().currentDynamicShortcutHash = -1
    }
  }
}
