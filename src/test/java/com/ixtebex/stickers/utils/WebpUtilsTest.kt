/*
 * Builds a 300x200 bitmap, pads and scales it to a 512x512 sticker, writes it as WebP, reads the
 * file's WebP info back, then turns the file into icon bytes and checks those parse as a valid
 * sticker too. Each step feeds the next: the scaled bitmap goes to compressToFile, and the written
 * file goes to readWebpInfo and createStickerIcon.
 */
package com.ixtebex.stickers.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import app.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** WebP stickers: a picture padded and scaled to 512², compressed under 100 KB, read back, and as an icon. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WebpUtilsTest {

  @Test
  fun makesStickerFilesAndIcons() {
    val dir = AppContext.getContext().filesDir
    val picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply {
      // Color.rgb gives every pixel full alpha, which the opaque centre check below relies on.
      for (x in 0 until 300) for (y in 0 until 200) setPixel(x, y, Color.rgb(x * 7 % 256, y * 13 % 256, (x * y) % 256))
    }
    val sticker = WebpUtils.padAndScale(picture, 512)
    // Scaling 300x200 to fit 512 uses a factor of about 1.71, so the picture is about 341 rows
    // tall with about 85 empty rows above and below; y=40 falls in that band and y=256 falls in
    // the picture.
    assertEquals(512, sticker.width)
    assertEquals(512, sticker.height)
    // The 300x200 picture is centred: the band above it stays transparent.
    assertEquals(0, Color.alpha(sticker.getPixel(256, 40)))
    assertEquals(255, Color.alpha(sticker.getPixel(256, 256)))

    val file = File(dir, "sticker.webp")
    WebpUtils.compressToFile(sticker, file)
    // The range 1 until 100*1024 means 1 to 102399 bytes, so the file is non-empty and under 100
    // KB.
    assertTrue(file.length() in 1 until 100 * 1024)
    val info = WebpUtils.readWebpInfo(file)!!
    assertTrue(info.isValidSticker)
    assertFalse(info.isAnimated)

    val bytes = WebpUtils.createStickerIcon(file)
    assertEquals(512, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
    val icon = File(dir, "icon.webp").apply { writeBytes(bytes) }
    assertTrue(WebpUtils.readWebpInfo(icon)!!.isValidSticker)
  }
}
