/*
 * Models the writing assistant's server reply as a sealed type whose variant is chosen by the JSON
 * "status" field. Adapter reads that field from a peeked copy of the reader, then decodes the
 * whole object with the matching generated adapter; serializing dispatches on the runtime subtype.
 * A Success reply must have buildSuggestions called before its suggestions are read, and the other
 * variants inherit a no-op version.
 */
package com.ixtebex.writingassistant

import writing.assistant.WritingOption
import writing.assistant.WritingSuggestion
import com.ixtebex.billing.SubscriptionState
import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson

sealed interface WritingAssistantApiResponse {

    val subscriptionState: SubscriptionState?

    fun buildSuggestions(currentSentence: String, option: WritingOption, requestId: String) {}

    @JsonClass(generateAdapter = false)
    enum class ResponseStatus(val value: String) {
        @Json(name = "success")
        SUCCESS("success"),

        @Json(name = "message_to_link")
        MESSAGE_TO_LINK("message_to_link"),

        @Json(name = "message_to_premium_page")
        MESSAGE_TO_PREMIUM_PAGE("message_to_premium_page"),
    }

    @JsonClass(generateAdapter = true)
    data class Success(
        @Json(name = "inference") val inference: InferenceStatus,
        @Json(name = "outputs") val _outputs: List<String>,
        @Json(name = "subscription_state") override val subscriptionState: SubscriptionState?,
        @Json(name = "group") val group: String?,
    ) : WritingAssistantApiResponse {
        @JsonClass(generateAdapter = false)
        enum class InferenceStatus(val value: String) {
            @Json(name = "success") SUCCESS("success"),
            @Json(name = "couldnt_understand") COULDNT_UNDERSTAND("couldnt_understand"),

            @Json(name = "no_improvement_needed")
            NO_IMPROVEMENT_NEEDED("no_improvement_needed"),
        }

        /**
         * Moshi skips this property; it is lateinit, so reading it before buildSuggestions throws.
         */
        @Json(ignore = true)
        lateinit var suggestions: List<WritingSuggestion>

        /**
         * Keeps only non-empty outputs that differ from the current sentence after trimming and
         * ignoring case; for example, "hello" is dropped when the sentence is "Hello ". index is
         * the position in _outputs, so skipped outputs leave gaps.
         */
        override fun buildSuggestions(currentSentence: String, option: WritingOption, requestId: String) {
            val all = mutableListOf<WritingSuggestion>()
            _outputs.forEachIndexed { index, output ->
                if (output.isNotEmpty() && !currentSentence.trim().equals(output.trim(), ignoreCase = true)) {
                    val lines = output.count { it == '\n' }
                    // Long means more than three newlines or over 300 characters; a 250-character
                    // output with four newlines counts as long.
                    val isLong = lines > 3 || output.length > 300
                    all.add(WritingSuggestion(
                        requestId = requestId,
                        group = group,
                        index = index,
                        sourceSentence = currentSentence,
                        suggestionText = output,
                        option = option,
                        needsExtraHeight = isLong,
                    ))
                }
            }
            // Replaces any list from an earlier call.
            suggestions = all
        }
    }

    @JsonClass(generateAdapter = true)
    data class MessageToLink(
        @Json(name = "message") val message: String,
        @Json(name = "button_text") val buttonText: String,
        @Json(name = "show_ai_icon") val showAiIcon: Boolean,
        @Json(name = "url") val url: String,
        @Json(name = "subscription_state") override val subscriptionState: SubscriptionState?,
    ) : WritingAssistantApiResponse

    @JsonClass(generateAdapter = true)
    data class MessageToPremiumPage(
        @Json(name = "message") val message: String,
        @Json(name = "button_text") val buttonText: String,
        @Json(name = "show_ai_icon") val showAiIcon: Boolean,
        @Json(name = "subscription_state") override val subscriptionState: SubscriptionState?,
    ) : WritingAssistantApiResponse

    /**
     * Decodes polymorphic replies by their status, delegating each variant to its own adapter
     * obtained from the given Moshi.
     */
    class Adapter(moshi: Moshi) : JsonAdapter<WritingAssistantApiResponse>() {

        private val successAdapter = moshi.adapter(Success::class.java)
        private val messageToLinkAdapter = moshi.adapter(MessageToLink::class.java)
        private val messageToPremiumPageAdapter = moshi.adapter(MessageToPremiumPage::class.java)
        private val statusAdapter = moshi.adapter(ResponseStatus::class.java)

        /**
         * Prebuilt name options let selectName match "status" without allocating a string for each
         * key.
         */
        private val statusKey = JsonReader.Options.of("status")

        @FromJson
        override fun fromJson(reader: JsonReader): WritingAssistantApiResponse? {
            // Read the status from a peeked copy so the original reader stays at the object start.
            val peeked = reader.peekJson()
            // Strict parsing on the copy, so malformed JSON fails while the status is being found.
            peeked.isLenient = false
            val status = peeked.use { p ->
                p.beginObject()
                // Every other name is skipped along with its value; the first "status" found
                // decides the variant, and an object without one throws.
                while (p.hasNext()) {
                    if (p.selectName(statusKey) != -1) {
                        return@use statusAdapter.fromJson(p) ?: throw JsonDataException("Invalid status value")
                    }
                    p.skipName()
                    p.skipValue()
                }
                throw JsonDataException("Missing status")
            }

            // The original reader is still at the object start, so the chosen adapter reads every
            // field, including status.
            return when (status) {
                ResponseStatus.SUCCESS -> successAdapter.fromJson(reader)
                ResponseStatus.MESSAGE_TO_LINK -> messageToLinkAdapter.fromJson(reader)
                ResponseStatus.MESSAGE_TO_PREMIUM_PAGE -> messageToPremiumPageAdapter.fromJson(reader)
            }
        }

        @ToJson
        override fun toJson(writer: JsonWriter, response: WritingAssistantApiResponse?) {
            // Dispatches on the runtime subtype; the when covers all three variants plus null.
            when (response) {
                is Success -> successAdapter.toJson(writer, response)
                is MessageToLink -> messageToLinkAdapter.toJson(writer, response)
                is MessageToPremiumPage -> messageToPremiumPageAdapter.toJson(writer, response)
                null -> throw NullPointerException("value was null!")
            }
        }
    }
}
