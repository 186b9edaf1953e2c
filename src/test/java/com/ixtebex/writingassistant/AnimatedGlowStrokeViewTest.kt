package com.ixtebex.writingassistant

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import app.AppContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnimatedGlowStrokeViewTest {
  private fun pixels(view: View) = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

  @Test
  fun theGlowViewDrawsItsCardAndPulsesItsStrokeOutsideIt() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val view = AnimatedGlowStrokeView(activity)
    activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(200, 100)) })
    shadowOf(Looper.getMainLooper()).idle()
    // The view grows by the glow's padding (2 px) on each side.
    assertEquals(listOf(204, 104), listOf(view.width, view.height))

    view.startAnimation()
    val start = pixels(view)
    assertEquals(AppContainer.colors().background.toArgb(), start.getPixel(102, 52))
    assertEquals(0, start.getPixel(1, 52) ushr 24)

    // Half of the 3 s cycle is the pulse's peak: the stroke shows just outside the card.
    // (Robolectric runs an endless animator to its end at once, so the test sets the time.)
    val animator = ReflectionHelpers.getField<ValueAnimator>(view, "animator")
    assertTrue(animator.isRunning)
    animator.currentPlayTime = 1500
    assertTrue(pixels(view).getPixel(1, 52) ushr 24 > 0)

    view.stopAnimation()
    assertEquals(View.GONE, view.visibility)
  }
}
