/*
 * Holds one suggestion returned for a request. For proofreading only, it also builds a copy of the
 * text with the changed words underlined. The styled text is built once at construction from a
 * word diff of source and suggestion, so later theme changes do not affect it. equals and hashCode
 * compare all seven constructor fields and leave out the styled text, which is derived from them.
 */
package writing.assistant

import com.github.difflib.DiffUtils
import com.github.difflib.patch.DeltaType
import android.os.Build
import android.text.SpannableString
import android.text.style.UnderlineSpan
import app.theme.KeyboardTheme as ThemeHolder
import app.ui.spans.ColoredUnderlineSpan

class WritingSuggestion(
    private val requestId: String,
    private val group: String?,
    private val index: Int,
    private val sourceSentence: String,
    private val suggestionText: String,
    private val option: WritingOption,
    private val needsExtraHeight: Boolean
) {
    private val styledText = buildStyledText(sourceSentence, suggestionText, option)

    private fun buildStyledText(
        sourceSentence: String,
        suggestionText: String,
        option: WritingOption
    ): CharSequence {
        // Other options return the plain suggestion with no spans.
        if (option != WritingOption.ProofRead) return suggestionText

        // Splitting on single spaces keeps empty strings for runs of spaces, so rejoining with
        // single spaces below restores the same spacing.
        val start = sourceSentence.split(" ")
        val end = suggestionText.split(" ")

        val map = DiffUtils.diff(start, end)

        val wordPos = BooleanArray(end.size) { false }

        // Deletions have no words in the suggestion to mark, so they are skipped. Inserted and
        // changed words are marked by their target positions.
        map.deltas.forEach { diff ->
            if (diff.type == DeltaType.DELETE) return@forEach
            val index = diff.target.position
            val offset = diff.target.lines.size
            (index until index + offset).forEach { wordPos[it] = true }
        }

        val sb = StringBuilder()
        val spans = mutableListOf<IntRange>()
        // For source "The file was send" and suggestion "The file was sent", the diff marks word
        // 3, so "sent" gets the range 13 until 17.
        end.forEachIndexed { index, word ->
            val start = sb.length
            sb.append(word)
            val stop = sb.length
            if (wordPos[index]) spans += start until stop
            sb.append(" ");
        }
        // Drops the separator added after the last word.
        val text = sb.removeSuffix(" ")

        val styled = SpannableString(text)
        for (span in spans) {
            // On Android Q and later the underline uses the theme palette's highlight color; older
            // versions get a plain underline.
            val style = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ColoredUnderlineSpan(
                    ThemeHolder.getInstance()
                        .palette
                        .getHighlightColor()
                )
            } else {
                UnderlineSpan()
            }
            // IntRange.last is inclusive, so adding 1 gives the exclusive end that setSpan
            // expects.
            styled.setSpan(style, span.first, span.last + 1, 0)
        }
        return styled
    }

    fun getStyledText() = styledText

    fun getGroup() = group

    fun getIndex() = index

    fun getNeedsExtraHeight() = needsExtraHeight

    fun getRequestId() = requestId

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WritingSuggestion) return false

        if (requestId != other.requestId) return false
        if (group != other.group) return false
        if (index != other.index) return false
        if (sourceSentence != other.sourceSentence) return false
        if (suggestionText != other.suggestionText) return false
        if (option != other.option) return false
        if (needsExtraHeight != other.needsExtraHeight) return false

        return true
    }

    fun getSuggestionText(): String = suggestionText

    override fun hashCode(): Int {
        var result = requestId.hashCode()
        result = 31 * result + (group?.hashCode() ?: 0)
        result = 31 * result + index
        result = 31 * result + sourceSentence.hashCode()
        result = 31 * result + suggestionText.hashCode()
        result = 31 * result + option.hashCode()
        result = 31 * result + needsExtraHeight.hashCode()
        return result
    }

    override fun toString(): String {
        return "WritingSuggestion(requestId=$requestId, group=$group, index=$index, sourceSentence=$sourceSentence, suggestionText=$suggestionText, option=$option, needsExtraHeight=$needsExtraHeight)"
    }
}
