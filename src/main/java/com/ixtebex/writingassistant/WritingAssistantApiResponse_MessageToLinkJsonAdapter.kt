/*
 * Converts the link-style assistant message between JSON and a MessageToLink object, mapping
 * snake_case keys such as button_text and show_ai_icon to its properties. When reading, each known
 * key goes into a local nullable and unknown keys are skipped. The object is built only after the
 * closing brace, so key order in the JSON does not matter. Writing emits all five keys in a fixed
 * order. The three delegate adapters are taken from Moshi once, at construction, and both
 * directions reuse them.
 */
package com.ixtebex.writingassistant

import com.ixtebex.billing.SubscriptionState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class WritingAssistantApiResponse_MessageToLinkJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WritingAssistantApiResponse.MessageToLink>() {
  /**
   * The order of this list sets the indices 0 to 4 that fromJson switches on. Inserting or
   * reordering a name without updating the when branches sends values to the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "button_text",
      "show_ai_icon", "url", "subscription_state")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "showAiIcon")

  private val subscriptionStateAdapter: JsonAdapter<SubscriptionState> =
      moshi.adapter(SubscriptionState::class.java, emptySet(), "subscriptionState")

  /**
   * A required key can fail in two ways: an explicit JSON null throws unexpectedNull at once,
   * while a missing key throws missingProperty after the object ends. subscription_state may be
   * null or absent. If a key repeats, the last value wins.
   */
  public override fun fromJson(reader: JsonReader): WritingAssistantApiResponse.MessageToLink {
    var message: String? = null
    var buttonText: String? = null
    var showAiIcon: Boolean? = null
    var url: String? = null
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
        3 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
        4 -> {
          // There is no null check here, so a JSON null leaves subscriptionState null, the same as
          // a missing key.
          subscriptionState = subscriptionStateAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WritingAssistantApiResponse.MessageToLink(
        message = message ?: throw Util.missingProperty("message", "message", reader),
        buttonText = buttonText ?: throw Util.missingProperty("buttonText", "button_text", reader),
        showAiIcon = showAiIcon ?: throw Util.missingProperty("showAiIcon", "show_ai_icon", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        subscriptionState = subscriptionState
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: WritingAssistantApiResponse.MessageToLink?) {
    if (value_ == null) {
      // A null input is rejected rather than written as JSON null. Callers that need null output
      // must wrap the adapter with nullSafe.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("button_text")
    stringAdapter.toJson(writer, value_.buttonText)
    writer.name("show_ai_icon")
    booleanAdapter.toJson(writer, value_.showAiIcon)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("subscription_state")
    subscriptionStateAdapter.toJson(writer, value_.subscriptionState)
    writer.endObject()
  }

  /**
   * The initial capacity of 63 is the exact length of the result: 21 characters for the prefix, 41
   * for the type name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("WritingAssistantApiResponse.MessageToLink").append(')')
      }
}
