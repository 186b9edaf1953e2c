/*
 * Counts how many emojis the eight category lists hold and how many fail each of two rendering
 * checks, then merges the per-category figures into one EmojiInfo. collectEmojiInfo calls
 * buildEmojiInfo once per category and adds up every count field. The lists of failing labels are
 * joined in category order only when full details are asked for. The font check depends on
 * EmojiSettings.isEnabled(), so a result reflects that setting at the moment of the call. No state
 * is kept between calls.
 */
package emoji

import android.content.Context
import emoji.categories.Activities
import emoji.categories.Animals
import emoji.categories.Flags
import emoji.categories.Food
import emoji.categories.Objects
import emoji.categories.Smileys
import emoji.categories.Symbols
import emoji.categories.Travel
import emoji.model.EmojiItem
import emoji.settings.EmojiSettings
import emoji.text.EmojiLabelParser
import androidx.emoji2.text.EmojiCompat as b_2

/**
 * Has no instance members; all work is done in the companion object.
 */
class EmojiInfoCollector {
    companion object {
        /**
         * shouldFetchFullDetails controls only the two label lists; the five counts are computed
         * and summed either way, so passing false saves no per-item checks. Example: categories
         * with 3 and 2 failing compat emojis give 5 in emojisNotShownSizeEmojiCompat, while the
         * list stays empty when the flag is false.
         */
        fun collectEmojiInfo(shouldFetchFullDetails: Boolean): EmojiInfo {
            val smileys = buildEmojiInfo(Smileys.getEmojis())
            val animals = buildEmojiInfo(Animals.getEmojis())
            val food = buildEmojiInfo(Food.getEmojis())
            val travel = buildEmojiInfo(Travel.getEmojis())
            val activities = buildEmojiInfo(Activities.getEmojis())
            val objects = buildEmojiInfo(Objects.getEmojis())
            val symbols = buildEmojiInfo(Symbols.getEmojis())
            val flags = buildEmojiInfo(Flags.getEmojis())
            // Arguments are positional and follow the EmojiInfo constructor: total, shown compat,
            // shown font, not-shown compat, not-shown font, then the two lists. Each sum adds the
            // eight categories in the same order.
            return EmojiInfo(
                smileys.emojisInXmlSize + animals.emojisInXmlSize + food.emojisInXmlSize + travel.emojisInXmlSize + activities.emojisInXmlSize + objects.emojisInXmlSize + symbols.emojisInXmlSize + flags.emojisInXmlSize,
                smileys.emojisShownSizeEmojiCompat + animals.emojisShownSizeEmojiCompat + food.emojisShownSizeEmojiCompat + travel.emojisShownSizeEmojiCompat + activities.emojisShownSizeEmojiCompat + objects.emojisShownSizeEmojiCompat + symbols.emojisShownSizeEmojiCompat + flags.emojisShownSizeEmojiCompat,
                smileys.emojisShownSizeEmojiFont + animals.emojisShownSizeEmojiFont + food.emojisShownSizeEmojiFont + travel.emojisShownSizeEmojiFont + activities.emojisShownSizeEmojiFont + objects.emojisShownSizeEmojiFont + symbols.emojisShownSizeEmojiFont + flags.emojisShownSizeEmojiFont,
                smileys.emojisNotShownSizeEmojiCompat + animals.emojisNotShownSizeEmojiCompat + food.emojisNotShownSizeEmojiCompat + travel.emojisNotShownSizeEmojiCompat + activities.emojisNotShownSizeEmojiCompat + objects.emojisNotShownSizeEmojiCompat + symbols.emojisNotShownSizeEmojiCompat + flags.emojisNotShownSizeEmojiCompat,
                smileys.emojisNotShownSizeEmojiFont + animals.emojisNotShownSizeEmojiFont + food.emojisNotShownSizeEmojiFont + travel.emojisNotShownSizeEmojiFont + activities.emojisNotShownSizeEmojiFont + objects.emojisNotShownSizeEmojiFont + symbols.emojisNotShownSizeEmojiFont + flags.emojisNotShownSizeEmojiFont,
                if (shouldFetchFullDetails) {
                    // List plus joins the lists in category order, smileys first and flags last,
                    // and keeps any label that appears in more than one category.
                    smileys.emojisNotShownEmojiCompat + animals.emojisNotShownEmojiCompat + food.emojisNotShownEmojiCompat + travel.emojisNotShownEmojiCompat + activities.emojisNotShownEmojiCompat + objects.emojisNotShownEmojiCompat + symbols.emojisNotShownEmojiCompat + flags.emojisNotShownEmojiCompat
                } else {
                    emptyList()
                },
                if (shouldFetchFullDetails) {
                    // The font list is empty whenever EmojiSettings is disabled, even when full
                    // details are requested.
                    smileys.emojisNotShownEmojiFont + animals.emojisNotShownEmojiFont + food.emojisNotShownEmojiFont + travel.emojisNotShownEmojiFont + activities.emojisNotShownEmojiFont + objects.emojisNotShownEmojiFont + symbols.emojisNotShownEmojiFont + flags.emojisNotShownEmojiFont
                } else {
                    emptyList()
                }
            )
        }

        /**
         * Builds the figures for one category. An item goes in the compat list when b_2.get().hasEmojiGlyph(...)
         * returns false for its parsed label. An empty category gives all-zero counts and empty
         * lists.
         */
        private fun buildEmojiInfo(items: List<EmojiItem>): EmojiInfo {
            // The label is parsed separately for each check, and the list keeps the raw item.label
            // rather than the parsed form.
            val emojisNotShownEmojiCompat = items.mapNotNull { item ->
                if (!b_2.get()
                        .hasEmojiGlyph(EmojiLabelParser.parseLabel(item.label))
                ) item.label else null
            }
            // When EmojiSettings.isEnabled() is false, every item maps to null, so this list is
            // empty and the shown font count equals items.size. Example: 10 items with the setting
            // off give 10 shown and 0 not shown.
            val emojisNotShownEmojiFont = items.mapNotNull { item ->
                if (EmojiSettings.isEnabled()) {
                    if (!EmojiSettings.isSupported(EmojiLabelParser.parseLabel(item.label))) item.label else null
                } else null
            }
            // The shown counts come from subtraction, so shown plus not-shown equals items.size
            // for each check. Example: 12 items with 2 failing compat give 10 shown and 2 not
            // shown.
            return EmojiInfo(
                items.size,
                items.size - emojisNotShownEmojiCompat.size,
                items.size - emojisNotShownEmojiFont.size,
                emojisNotShownEmojiCompat.size,
                emojisNotShownEmojiFont.size,
                emojisNotShownEmojiCompat,
                emojisNotShownEmojiFont,
            )
        }

        fun initialize(context: Context) {}
    }

}
