/*
 * Converts the premium-page assistant message between JSON and MessageToPremiumPage, following the
 * same scheme as the link message but with no url key. Reading gathers message, button_text,
 * show_ai_icon and subscription_state into locals and ignores unknown keys. The object is built
 * once the JSON object closes. Writing emits those four keys in that order.
 */
package com.ixtebex.writingassistant

import com.ixtebex.billing.SubscriptionState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class WritingAssistantApiResponse_MessageToPremiumPageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WritingAssistantApiResponse.MessageToPremiumPage>() {
  /**
   * The indices 0 to 3 in fromJson follow this list order, so the list and the when branches must
   * change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "button_text",
      "show_ai_icon", "subscription_state")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "showAiIcon")

  private val subscriptionStateAdapter: JsonAdapter<SubscriptionState> =
      moshi.adapter(SubscriptionState::class.java, emptySet(), "subscriptionState")

  /**
   * message, button_text and show_ai_icon are required: a JSON null throws at once, and a missing
   * key throws after endObject. For example, {"message":"Hi","button_text":"Go"} fails because
   * show_ai_icon is a missing property.
   */
  public override fun fromJson(reader: JsonReader):
      WritingAssistantApiResponse.MessageToPremiumPage {
    var message: String? = null
    var buttonText: String? = null
    var showAiIcon: Boolean? = null
    var subscriptionState: SubscriptionState? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        1 -> buttonText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonText",
            "button_text", reader)
        2 -> showAiIcon = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showAiIcon",
            "show_ai_icon", reader)
        // A null or absent subscription_state is accepted and passed on as null.
        3 -> subscriptionState = subscriptionStateAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WritingAssistantApiResponse.MessageToPremiumPage(
        message = message ?: throw Util.missingProperty("message", "message", reader),
        buttonText = buttonText ?: throw Util.missingProperty("buttonText", "button_text", reader),
        showAiIcon = showAiIcon ?: throw Util.missingProperty("showAiIcon", "show_ai_icon", reader),
        subscriptionState = subscriptionState
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: WritingAssistantApiResponse.MessageToPremiumPage?) {
    // Null is rejected instead of being written, so nullable values need the adapter wrapped with
    // nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("button_text")
    stringAdapter.toJson(writer, value_.buttonText)
    writer.name("show_ai_icon")
    booleanAdapter.toJson(writer, value_.showAiIcon)
    writer.name("subscription_state")
    subscriptionStateAdapter.toJson(writer, value_.subscriptionState)
    writer.endObject()
  }

  /**
   * 70 is the exact output length: 21 + 48 + 1.
   */
  public override fun toString(): String = buildString(70) {
      append("GeneratedJsonAdapter(").append("WritingAssistantApiResponse.MessageToPremiumPage").append(')')
      }
}
