/*
 * Checks that AspectRatioLimitedCrop, run through Glide's bitmap pool, keeps the width and sets
 * the height so width over height stays between 0.5 and 2. A bitmap already within those limits
 * comes back as the same object.
 */
package media.transform

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AspectRatioLimitedCropTest {
  private val context = RuntimeEnvironment.getApplication()
  private val crop = AspectRatioLimitedCrop(minAspectRatio = 0.5f, maxAspectRatio = 2f)

  private fun transform(bitmap: Bitmap): Bitmap =
    crop.transform(context, BitmapResource.obtain(bitmap, Glide.get(context).bitmapPool)!!, bitmap.width, bitmap.height).get()

  private fun size(w: Int, h: Int): Pair<Int, Int> =
    transform(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)).let { it.width to it.height }

  @Test
  fun cropsTheHeightBackIntoTheLimitsKeepingTheWidth() {
    // 300 by 100 has a ratio of 3, above 2, so the height becomes 300 / 2 = 150.
    assertEquals(300 to 150, size(300, 100))
    // 100 by 400 has a ratio of 0.25, below 0.5, so the height becomes 100 / 0.5 = 200.
    assertEquals(100 to 200, size(100, 400))
    val inRange = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
    assertSame(inRange, transform(inRange))
  }
}
