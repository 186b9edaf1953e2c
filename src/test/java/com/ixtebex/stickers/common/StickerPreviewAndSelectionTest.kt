/*
 * Covers the preview's add-to-favourites action and selection on the custom tab. Each test opens
 * the keyboard on an editor, selects the sticker panel and reaches grids through the pager's
 * position tags. selectTwoOwnStickers writes three images to custom_stickers before opening the
 * panel, so the custom tab has stickers to select. FileProvider's static cache and the favourites
 * store outlive a test, so both are cleared after each one.
 */
package com.ixtebex.stickers.common

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ime.KeyboardOnEditor
import app.ime.waitFor
import app.keyboard.SetupPresenter
import com.ixtebex.R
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import zalrenex.ZalreNexStore
import java.io.File

/** A sticker's preview adds it to favourites; selected stickers are deselected by a tap and deleted with a counted question. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class StickerPreviewAndSelectionTest {
  private val ime = KeyboardOnEditor()
  private val app = RuntimeEnvironment.getApplication()

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  @After
  fun forgetProcessState() {
    ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    ZalreNexStore.getInstance().clearAll()
  }

  private val screen get() = ime.input.findViewById<ViewGroup>(R.id.stickerContainer).getChildAt(0) as StickersScreen
  private fun grid(page: Int) = screen.findViewById<ViewPager>(R.id.primaryPager).findViewWithTag<View>(page)
    .findViewById<RecyclerView>(R.id.stickersRecyclerView)
  /**
   * Fails at once through !! when the position has no bound view holder.
   */
  private fun item(page: Int, position: Int) = grid(page).findViewHolderForAdapterPosition(position)!!.itemView
  private fun openTab(page: Int) {
    // Tabs are picked by their position in the tab list, which matches the pager index.
    screen.findViewById<RecyclerView>(R.id.stickerList).findViewHolderForAdapterPosition(page)!!.itemView.performClick()
    idle()
  }

  private fun openStickers() {
    ime.open()
    ime.service.mKeyboardSwitcher.onPanelSelected(SetupPresenter.STICKER)
    idle()
  }

  /** Three stickers of the user's own on the custom tab, the first long-pressed and the second tapped: both selected. */
  private fun selectTwoOwnStickers() {
    val dir = File(app.filesDir, "custom_stickers").apply { mkdirs() }
    (1..3).forEach { n -> app.assets.open("stickers/love/heart.png").use { File(dir, "own$n.png").writeBytes(it.readBytes()) } }
    openStickers()
    openTab(1)
    // Position 0 is the add tile, so stickers start at 1. A long press selects the first sticker,
    // and the tap at 2 then adds the second.
    item(1, 1).performLongClick()
    idle()
    item(1, 2).performClick()
    idle()
  }

  @Test
  fun previewOfAStickerAddsItToFavourites() {
    openStickers()
    item(4, 0).performClick()
    val preview = ShadowDialog.getLatestDialog() as AlertDialog
    // The preview's negative button is the add-to-favourites action.
    val add = preview.getButton(DialogInterface.BUTTON_NEGATIVE)
    assertEquals("Add to favourites", add.text.toString())
    add.performClick()
    idle()

    openTab(0)
    // The favourites tab then lists its header and the one added sticker.
    waitFor { grid(0).adapter!!.itemCount == 2 }
    assertEquals("Favourites", (item(0, 0) as TextView).text.toString())
    // Type 1 at position 1 is the sticker item under the header.
    assertEquals(1, grid(0).adapter!!.getItemViewType(1))
    assertEquals(listOf("smile.png"), ZalreNexStore.getInstance().getStickerPaths().map { it.substringAfterLast('/') })
  }

  @Test
  fun deletingTwoSelectedStickersAsksWithTheirCount() {
    selectTwoOwnStickers()
    screen.findViewById<View>(R.id.confirmButton).performClick()
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    // The dialog title carries the count of selected stickers.
    assertEquals("Delete 2 stickers?", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
  }

  @Test
  fun tappingASelectedStickerDeselectsIt() {
    selectTwoOwnStickers()
    assertTrue(item(1, 2).isSelected)
    item(1, 2).performClick()
    idle()
    assertFalse(item(1, 2).isSelected)
    // A deselected item is drawn at half alpha while another sticker stays selected.
    assertEquals(0.5f, item(1, 2).alpha)
    assertTrue(item(1, 1).isSelected)
  }
}
