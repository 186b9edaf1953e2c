/*
 * Takes a photo theme from pick to delete. It writes a PNG into the files dir, opens the themes
 * list, clicks the item that asks for a photo and answers that request with the file's URI. It
 * then runs the crop screen the home screen started and checks the saved file, the theme
 * repository, the active theme and the keyboard's background views. Editing reuses the same crop
 * helper, and deleting goes through a confirmation dialog. Results of started activities are
 * handed back by hand through Robolectric shadows, and the main looper is idled after each step so
 * posted work runs.
 */
package com.ixtebex.themes.custom

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ime.KeyboardOnEditor
import app.keyboard.KeyboardController
import app.settings.AppSettings
import com.ixtebex.R
import com.ixtebex.home.HomeActivity
import com.ixtebex.home.launchHome
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import theme.model.ThemeRepository
import themes.PhotoTheme
import themes.ThemeStorage
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoThemeCropActivityTest {
  /**
   * Runs every task queued on the main looper, where UI updates after clicks and results are
   * posted.
   */
  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /** Runs the crop screen the theme screen started, drags its frame down by [dy] and saves. */
  private fun HomeActivity.cropAndSave(dy: Float) {
    // Reads the request the home screen started for a result; Robolectric removes it from the
    // queue, so each started request is read once.
    val intent = shadowOf(this).nextStartedActivityForResult.intent
    val crop = Robolectric.buildActivity(PhotoThemeCropActivity::class.java, intent).setup().get()
    val frame = crop.findViewById<View>(R.id.photo_crop_view)
    // A down at y=100 and then a move to 100+dy drags the frame; dy=-1000 pulls it far upward, and
    // dy=0 leaves it in place.
    for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 100f + dy)) {
      frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0))
    }
    crop.findViewById<View>(R.id.photo_crop_save).performClick()
    assertTrue(crop.isFinishing)
    // Hands the crop's result code back to the home screen with no data, as if the crop had
    // returned normally.
    shadowOf(this).receiveResult(intent, shadowOf(crop).resultCode, null)
    idle()
  }

  @Test
  fun aPickedPhotoIsCroppedToTheKeyboardShapeAndBecomesTheKeyboardBackgroundAndCanBeEditedAndDeleted() {
    val app = RuntimeEnvironment.getApplication()
    val picked = File(app.filesDir, "picked.png")
    // A 400 x 300 photo, red in its top 8 rows and blue below.
    Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply {
      eraseColor(Color.BLUE)
      Canvas(this).drawRect(0f, 0f, 400f, 8f, Paint().apply { color = Color.RED })
      picked.outputStream().use { compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    val home = launchHome().get()
    home.openThemes()
    idle()
    val list = home.findViewById<RecyclerView>(R.id.recycler_view)
    // Clicking position 1 starts the photo picker for a result, which is read on the next line.
    list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
    val pick = shadowOf(home).nextStartedActivityForResult.intent
    // Answers the picker with RESULT_OK and the file's URI; the home screen then starts the crop
    // screen.
    shadowOf(home).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
    idle()
    home.cropAndSave(-1000f)

    val theme = AppSettings.getInstance().activeTheme as PhotoTheme
    val file = ThemeStorage.getThemeFileByName(app, theme.name)
    val saved = file.inputStream().use(BitmapFactory::decodeStream)
    // The aspect is screen width over keyboard height; the crop keeps the photo's 400 px width and
    // is 400/aspect tall, so an aspect of 2 gives 200 px, checked within 1 px.
    val aspect = app.resources.displayMetrics.widthPixels.toFloat() / KeyboardController.computeKeyboardHeight(app)
    assertEquals(400, saved.width)
    assertEquals(400 / aspect, saved.height.toFloat(), 1f)
    // Row 3 is inside the red band of the top 8 rows, so after the upward drag the crop must start
    // at the photo's top.
    assertTrue(Color.red(saved.getPixel(200, 3)) > 200 && Color.blue(saved.getPixel(200, 3)) < 60)
    assertEquals(listOf(theme.name), ThemeRepository.userPhotoThemes.map { it.name })
    // Opens the keyboard on an editor to check that a photo theme shows the image view and hides
    // the plain background.
    val keyboard = KeyboardOnEditor().apply { open() }.input
    assertEquals(View.VISIBLE, keyboard.findViewById<View>(R.id.backgroundImage).visibility)
    assertEquals(View.GONE, keyboard.findViewById<View>(R.id.keyboardBackground).visibility)

    home.findViewById<View>(R.id.iv_edit_theme).performClick()
    // Editing with no drag saves over the same theme: the list still holds one name, and the
    // active theme still matches.
    home.cropAndSave(0f)
    assertEquals(listOf(theme.name), ThemeRepository.userPhotoThemes.map { it.name })
    assertTrue(AppSettings.getInstance().activeTheme.isSameTheme(theme))

    // Delete asks for confirmation; the positive button of the latest dialog confirms it.
    home.findViewById<View>(R.id.iv_delete_theme).performClick()
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idle()
    assertTrue(ThemeRepository.userPhotoThemes.isEmpty())
    assertFalse(file.exists())
    // Deleting the active photo theme removes its file and falls back to the default theme.
    assertTrue(AppSettings.getInstance().activeTheme.isDefault)
  }
}
