/*
 * Follows a picked photo from the custom tab's add tile through ImportStickerActivity and back
 * onto the panel. The test registers a red 300 by 200 PNG behind a content URI and opens the type
 * chooser from the add tile. It builds the activity Robolectric recorded as started and answers
 * that activity's image pick with the URI. Native graphics mode gives real bitmaps, so the saved
 * sticker's size, pixels and file size can be checked.
 */
package com.ixtebex.stickers.types.importedstickers

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ime.KeyboardOnEditor
import app.keyboard.SetupPresenter
import com.ixtebex.R
import com.ixtebex.stickers.common.StickersScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File

/** The image sticker maker from the custom tab's add tile: a picked photo becomes a sticker on the custom tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImportStickerTest {
  private val ime = KeyboardOnEditor()
  private val app = RuntimeEnvironment.getApplication()

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  private val screen get() = ime.input.findViewById<ViewGroup>(R.id.stickerContainer).getChildAt(0) as StickersScreen
  private val grid get() = screen.findViewById<ViewPager>(R.id.primaryPager).findViewWithTag<View>(1)
    .findViewById<RecyclerView>(R.id.stickersRecyclerView)

  private fun openStickers() {
    ime.open()
    ime.service.mKeyboardSwitcher.onPanelSelected(SetupPresenter.STICKER)
    idle()
  }

  @Test
  fun pickedPhotoBecomesA512StickerOnTheCustomTab() {
    val photo = Uri.parse("content://com.example.photos/photo/1")
    // Encodes a solid red 300 by 200 bitmap as PNG; the supplier serves fresh bytes on each read.
    val png = ByteArrayOutputStream().also { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    shadowOf(app.contentResolver).registerInputStreamSupplier(photo) { png.toByteArray().inputStream() }

    openStickers()
    screen.findViewById<RecyclerView>(R.id.stickerList).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
    idle()
    // Position 0 on the custom tab is the add tile, which opens the type chooser.
    grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    idle()
    // The chooser's first entry starts the image sticker maker.
    screen.findViewById<ViewGroup>(R.id.typeChooser).getChildAt(0).performClick()
    val maker = Robolectric.buildActivity(ImportStickerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    val pick = shadowOf(maker).nextStartedActivityForResult
    assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
    assertEquals("image/*", pick.intent.type)
    // Answering the pick with the photo URI makes the maker build the sticker and finish.
    shadowOf(maker).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
    assertTrue(maker.isFinishing)

    // The panel opens again on the custom tab: the add tile, then the new sticker.
    openStickers()
    // Two items: the add tile and the one new sticker.
    assertEquals(2, grid.adapter!!.itemCount)
    val shown = ((grid.findViewHolderForAdapterPosition(1)!!.itemView as ImageView).drawable as BitmapDrawable).bitmap
    assertEquals(512, shown.width)
    assertEquals(512, shown.height)
    // The photo is centred on a transparent square.
    assertEquals(0, Color.alpha(shown.getPixel(256, 40)))
    assertTrue(Color.red(shown.getPixel(256, 256)) > 200 && Color.green(shown.getPixel(256, 256)) < 50)
    // The saved file is the only one in custom_stickers and stays under 100 KB.
    assertTrue(File(app.filesDir, "custom_stickers").listFiles()!!.single().length() < 100 * 1024)
  }
}
