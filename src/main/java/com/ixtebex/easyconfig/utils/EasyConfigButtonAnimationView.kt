/*
 * Draws a translucent rounded shape, meant to sit behind a button, that pulses once startPulse is
 * called. The scale animators loop in reverse indefinitely. The corner radius grows once over the
 * first cycle and then stays at the larger value. Detaching from the window cancels the set.
 * Because animatorSet is never cleared, startPulse builds and starts the animation at most once
 * per view.
 */
package com.ixtebex.easyconfig.utils

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.resources.DimenIds

class EasyConfigButtonAnimationView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

  companion object {}

  private val background: GradientDrawable = GradientDrawable()

  private var animatorSet: AnimatorSet? = null

  init {
    clipToOutline = false
    background.setColor(Color.parseColor("#4D066240"))
    setBackground(background)
  }

  fun startPulse() {
    // A second call is ignored, so no duplicate animators are stacked on the same view.
    if (animatorSet != null) return
    val cornerRadius = context.resources.getDimension(DimenIds.pulseCornerRadius)
    visibility = VISIBLE

    animatorSet = AnimatorSet()

    // Scale animation
    val scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.05f).apply { duration = 600 }
    // The height grows by 30% while the width grows by only 5%, so the pulse is mostly vertical.
    val scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.3f).apply { duration = 600 }

    // Corner radius animation
    val cornerAnimator =
        ValueAnimator.ofFloat(cornerRadius, cornerRadius * 1.5f).apply {
          duration = 600
          addUpdateListener { animation ->
            background.cornerRadius = animation.animatedValue as Float
          }
        }

    animatorSet?.apply {
      interpolator = AccelerateDecelerateInterpolator()
      playTogether(scaleX, scaleY, cornerAnimator)
      // Loop the scale animations
      scaleX.repeatMode = ValueAnimator.REVERSE
      scaleX.repeatCount = ValueAnimator.INFINITE
      scaleY.repeatMode = ValueAnimator.REVERSE
      scaleY.repeatCount = ValueAnimator.INFINITE
      start()
    }
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Cancelling stops the infinite repeats so that they do not keep running for a detached view.
    animatorSet?.cancel()
  }
}
