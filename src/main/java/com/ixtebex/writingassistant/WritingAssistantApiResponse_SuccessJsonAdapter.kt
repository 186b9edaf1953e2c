/*
 * Converts a successful assistant reply between JSON and Success, which holds an inference status,
 * a list of output strings, and an optional subscription state and group. The JSON key outputs
 * maps to the _outputs property. fromJson requires both that list and inference to be present and
 * non-null before building the object, while subscription_state and group stay null when absent.
 * toJson writes all four keys in the same order as the options list.
 */
package com.ixtebex.writingassistant

import com.ixtebex.billing.SubscriptionState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class WritingAssistantApiResponse_SuccessJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WritingAssistantApiResponse.Success>() {
  private val options: JsonReader.Options = JsonReader.Options.of("inference", "outputs",
      "subscription_state", "group")

  private val inferenceAdapter: JsonAdapter<WritingAssistantApiResponse.Success.InferenceStatus> =
      moshi.adapter(WritingAssistantApiResponse.Success.InferenceStatus::class.java, emptySet(),
      "inference")

  /**
   * Built from a parameterized List<String> type, so Moshi supplies a list adapter that knows the
   * element type.
   */
  private val outputsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "_outputs")

  private val subscriptionStateAdapter: JsonAdapter<SubscriptionState> =
      moshi.adapter(SubscriptionState::class.java, emptySet(), "subscriptionState")

  private val groupAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "group")

  public override fun fromJson(reader: JsonReader): WritingAssistantApiResponse.Success {
    var inference: WritingAssistantApiResponse.Success.InferenceStatus? = null
    var outputs: List<String>? = null
    var subscriptionState: SubscriptionState? = null
    var group: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> inference = inferenceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inference",
            "inference", reader)
        // Only a null list is rejected. An empty array [] passes and gives an empty _outputs.
        1 -> outputs = outputsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_outputs",
            "outputs", reader)
        2 -> subscriptionState = subscriptionStateAdapter.fromJson(reader)
        // group has no null check, so a JSON null and a missing key both give null.
        3 -> group = groupAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"inference":…,"outputs":["a"]} builds a Success with subscriptionState and group
    // both null. Dropping "outputs" throws missingProperty, naming both _outputs and outputs.
    return WritingAssistantApiResponse.Success(
        inference = inference ?: throw Util.missingProperty("inference", "inference", reader),
        _outputs = outputs ?: throw Util.missingProperty("_outputs", "outputs", reader),
        subscriptionState = subscriptionState,
        group = group
    )
  }

  public override fun toJson(writer: JsonWriter, value_: WritingAssistantApiResponse.Success?) {
    if (value_ == null) {
      // Writing a null Success is refused; wrap with nullSafe to emit JSON null instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("inference")
    inferenceAdapter.toJson(writer, value_.inference)
    writer.name("outputs")
    outputsAdapter.toJson(writer, value_._outputs)
    writer.name("subscription_state")
    subscriptionStateAdapter.toJson(writer, value_.subscriptionState)
    writer.name("group")
    groupAdapter.toJson(writer, value_.group)
    writer.endObject()
  }

  /**
   * 57 is the exact string length: 21 + 35 + 1.
   */
  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("WritingAssistantApiResponse.Success").append(')')
      }
}
