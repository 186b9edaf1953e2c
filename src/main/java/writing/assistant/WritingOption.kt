/*
 * Lists the writing actions the assistant offers. Each has a numeric value, display resources, a
 * request name, hint text and a before-and-after example pair. fromPreference maps a stored number
 * back to an option, and event maps each option to its analytics click event. getOptions gives the
 * display order shared by both adapters, which starts with Compose rather than following
 * declaration order.
 */
package writing.assistant

import events.AnalyticsEvent
import app.resources.DrawableIds
import app.resources.ResourceIdsPrimary

/**
 * value must stay unique, because fromPreference returns the first entry with a matching value;
 * the current values run from 1 to 7.
 */
enum class WritingOption(
    val value: Long,
    val titleRes: Int,
    val icon: Int,
    val apiOptionName: String,
    val hintText: String,
    val exampleFrom: String,
    val exampleTo: String
) {
    ProofRead(
        1, ResourceIdsPrimary.`$stringProofRead`, DrawableIds.icProofRead,
        "proof_read",
        "Type something that you want me to proofread.",
        "The file was send yesterday but no response.",
        "The file was sent yesterday, but there has been no response."
    ),
    Rephrase(
        2, ResourceIdsPrimary.`$stringRephrase`, DrawableIds.icRephrase,
        "rephrase",
        "Type something that you want me to rephrase.",
        "Yesterday I went to the office late.",
        "I reached the office late yesterday."
    ),
    Professional(
        3,
        ResourceIdsPrimary.`$stringProfessional`, DrawableIds.icProfessional,
        "professional",
        "Type something that you want me to make it sound professional.",
        "Send the report by today.",
        "Please share the report by the end of today."
    ),
    Friendly(
        4, ResourceIdsPrimary.`$stringFriendly`, DrawableIds.icFriendly,
        "friendly",
        "Type something that you want me to make it sound friendly.",
        "Call me when you\u2019re free.",
        "Hey! Call me whenever you\u2019re free."
    ),
    ExpandText(
        5, ResourceIdsPrimary.`$stringExpand`, DrawableIds.icExpand,
        "expand",
        "Type something that you want me to expand.",
        "The issue is resolved.",
        "The issue is resolved and no further action is needed."
    ),
    ShortenText(
        6, ResourceIdsPrimary.`$stringShorten`, DrawableIds.icShorten,
        "shorten",
        "Type something that you want me to shorten.",
        "I would like to request you to kindly review the attached document.",
        "Please review the attached document."
    ),
    Compose(
        7, ResourceIdsPrimary.`$stringCompose`, DrawableIds.icCompose,
        "compose",
        "Tell me what you want to write.",
        "Help me write feedback for a service.",
        "The service was smooth and professional, and I am satisfied with the overall experience."
    );

    /**
     * The when covers every entry and has no else branch, so a new entry will not compile until it
     * gets a branch here.
     */
    val event: AnalyticsEvent
        get() = when (this) {
            ProofRead -> AnalyticsEvent.AI_PROOF_READ_CLICKED
            Rephrase -> AnalyticsEvent.AI_REPHRASE_CLICKED
            Professional -> AnalyticsEvent.AI_PROFESSIONAL_CLICKED
            Friendly -> AnalyticsEvent.AI_FRIENDLY_CLICKED
            ExpandText -> AnalyticsEvent.AI_EXPAND_CLICKED
            ShortenText -> AnalyticsEvent.AI_SHORTEN_CLICKED
            Compose -> AnalyticsEvent.AI_COMPOSER_CLICKED
        }

    companion object {
        /**
         * This is the display order; an entry left out of this list appears in neither adapter.
         */
        private val OPTIONS = listOf(Compose, ProofRead, Rephrase, Professional, Friendly, ExpandText, ShortenText)

        /**
         * Searches in declaration order and returns null for an unknown value such as 0 or 8.
         */
        @JvmStatic
        fun fromPreference(value: Long): WritingOption? = entries.firstOrNull { it.value == value }

        fun getOptions() = OPTIONS
    }
}
