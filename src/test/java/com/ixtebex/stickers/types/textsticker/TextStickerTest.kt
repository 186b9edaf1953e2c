/*
 * Checks the text-sticker mode reached from the custom tab's type chooser. Keys typed through the
 * service fill the editor and a live sticker preview above the letters. Tapping the preview
 * renders the text to a 512 pixel square WebP at a fixed path, commits it to the image-taking
 * editor, clears the text and records it in recents. The second test checks the blank-text toast
 * and how over-long input is dropped, with one toast per overflowing burst until the text fits
 * again.
 */
package com.ixtebex.stickers.types.textsticker

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputContentInfo
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ime.KeyboardOnEditor
import app.ime.waitFor
import app.keyboard.SetupPresenter
import com.ixtebex.R
import com.ixtebex.stickers.common.StickersScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import sticker.recents.StickerRecentStore
import java.io.File

/** Text stickers from the sticker panel's text-sticker button: typed text becomes a sticker image that is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TextStickerTest {
  private val ime = KeyboardOnEditor()
  private val committed = mutableListOf<InputContentInfo>()
  private val app = RuntimeEnvironment.getApplication()
  /**
   * The fixed path each text sticker is written to.
   */
  private val file = File(app.filesDir, "InstantStickers/TS.webp")

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  @After
  fun forgetProcessState() {
    // FileProvider's static path cache is cleared so the next test resolves against its own files
    // directory.
    ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
  }

  /** The keyboard on a chat editor that takes images; the sticker panel's text-sticker button. */
  private fun openTextSticker() {
    ime.openTakingImages(committed)
    ime.service.mKeyboardSwitcher.onPanelSelected(SetupPresenter.STICKER)
    idle()
    // The custom tab, its add tile, then the text sticker in the type chooser.
    val screen = ime.input.findViewById<ViewGroup>(R.id.stickerContainer).getChildAt(0) as StickersScreen
    screen.findViewById<RecyclerView>(R.id.stickerList).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
    idle()
    screen.findViewById<ViewPager>(R.id.primaryPager).findViewWithTag<View>(1)
      .findViewById<RecyclerView>(R.id.stickersRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    idle()
    // The type chooser's second entry is the text sticker.
    screen.findViewById<ViewGroup>(R.id.typeChooser).getChildAt(1).performClick()
    idle()
  }

  private fun type(text: String) {
    // Each character goes in as its code point, as a key press would.
    text.forEach { ime.service.onCodeInput(it.code, 0, 0, false) }
    idle()
  }

  /**
   * The suggestion is the first child of the text sticker view.
   */
  private val suggestion get() = ime.input.findViewById<TextStickerView>(R.id.textStickerView).getChildAt(0) as StickerSuggestionView

  @Test
  fun typedTextShowsOnTheStickerAboveTheLettersAndATapSendsItInItsPlace() {
    openTextSticker()
    // In this mode the keys stay visible, and the sticker suggestion shows.
    assertTrue(ime.keys.isShown && suggestion.isTextStickerShown())
    type("hi there")
    assertEquals("hi there", ime.editor.text.toString())
    assertFalse(suggestion.textStickerView.isEmpty())

    suggestion.textStickerView.performClick()
    waitFor { committed.isNotEmpty() }
    assertEquals("image/webp", committed.single().description.getMimeType(0))
    // Sending clears the typed text from the editor.
    assertEquals("", ime.editor.text.toString())
    val image = file.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
    assertEquals(512, image.width)
    assertEquals(512, image.height)
    // A clear corner plus a near-opaque pixel found on a 4 px sampling grid shows text drawn on a
    // transparent background.
    assertEquals(0, Color.alpha(image.getPixel(0, 0)))
    assertTrue((0 until 512 step 4).any { x -> (0 until 512 step 4).any { y -> Color.alpha(image.getPixel(x, y)) > 200 } })
    assertTrue(file.length() < 100 * 1024)
    val store = StickerRecentStore.getInstance(app)
    // The sticker path is kept both among text-sticker recents and among general recents.
    assertTrue(file.path in store.textStickerRecents && file.path in store.getRecents())

    // The mode is over: keys type into the editor again.
    type("ok")
    assertEquals("ok", ime.editor.text.toString())
  }

  @Test
  fun blankTextIsNoStickerAndTooLongTextIsLeftOutWithOneToastUntilTextFitsAgain() {
    openTextSticker()
    type("  ")
    suggestion.textStickerView.performClick()
    idle()
    assertEquals("Type some text for the sticker", ShadowToast.getTextOfLatestToast())
    // Blank text writes no file and commits nothing.
    assertFalse(file.exists())
    assertTrue(committed.isEmpty())

    // Two backspaces remove the two spaces.
    ime.service.sendDeleteBackspace()
    ime.service.sendDeleteBackspace()
    val words = "word ".repeat(8)
    type(words)
    // Eight copies of "word " make 40 characters, all accepted; the count of 1 is still the
    // blank-text toast.
    assertEquals(1, ShadowToast.shownToastCount())
    // Both x and y are refused, yet only one toast is added.
    type("xy")
    assertEquals(words, ime.editor.text.toString())
    assertEquals(2, ShadowToast.shownToastCount())
    assertEquals("The text is too long for a sticker", ShadowToast.getTextOfLatestToast())

    // Text taken again lets the toast show once more.
    ime.service.sendDeleteBackspace()
    // After one backspace, 39 characters plus x fit, y is refused, and that gives a third toast.
    type("xy")
    assertEquals(words.trim() + "x", ime.editor.text.toString())
    assertEquals(3, ShadowToast.shownToastCount())
  }
}
