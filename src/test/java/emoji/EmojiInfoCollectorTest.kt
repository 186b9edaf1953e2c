package emoji

import android.graphics.Typeface
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import emoji.settings.EmojiSettings
import emoji.text.EmojiLabelParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The emoji coverage report over the eight categories, on a started app. */
@RunWith(RobolectricTestRunner::class)
class EmojiInfoCollectorTest {
  @Test
  fun countsEveryCategoryOnTheCompatAndTheFontPath() {
    // EmojiCompat with a font that carries no emoji: it shows none of them.
    EmojiCompat.init(object : EmojiCompat.Config({ it.onLoaded(MetadataRepo.create(Typeface.DEFAULT)) }) {})
    val info = EmojiInfoCollector.collectEmojiInfo(true)
    assertEquals(146, info.emojisInXmlSize)
    assertEquals(0, info.emojisShownSizeEmojiCompat)
    assertEquals("1f600", info.emojisNotShownEmojiCompat.first())
    assertEquals("1f3f3", info.emojisNotShownEmojiCompat.last())
    // The font path lists the labels the device's font can't draw.
    val fontLacks = info.emojisNotShownEmojiCompat.filter { !EmojiSettings.isSupported(EmojiLabelParser.parseLabel(it)) }
    assertEquals(fontLacks, info.emojisNotShownEmojiFont)
    assertEquals(146 - fontLacks.size, info.emojisShownSizeEmojiFont)
    assertTrue(EmojiInfoCollector.collectEmojiInfo(false).emojisNotShownEmojiCompat.isEmpty())
  }
}
