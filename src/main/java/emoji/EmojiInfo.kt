/*
 * Holds emoji rendering figures: the total listed, shown and not-shown counts for two separate
 * checks, and the labels that failed each check. The serialized names match the property names.
 */
package emoji

import com.google.gson.annotations.SerializedName as c_2

/**
 * For each check, the shown count plus the not-shown count equals emojisInXmlSize.
 */
data class EmojiInfo(
    @c_2("emojisInXmlSize")
    val emojisInXmlSize: Int,
    @c_2("emojisShownSizeEmojiCompat")
    val emojisShownSizeEmojiCompat: Int,
    @c_2("emojisShownSizeEmojiFont")
    val emojisShownSizeEmojiFont: Int,
    @c_2("emojisNotShownSizeEmojiCompat")
    val emojisNotShownSizeEmojiCompat: Int,
    @c_2("emojisNotShownSizeEmojiFont")
    val emojisNotShownSizeEmojiFont: Int,
    @c_2("emojisNotShownEmojiCompat")
    val emojisNotShownEmojiCompat: List<String>,
    @c_2("emojisNotShownEmojiFont")
    val emojisNotShownEmojiFont: List<String>,
)
