/*
 * loadGif first puts the view back in its loading state: it clears the ready flag, shows the
 * shimmer and hides the error image. It then starts a Glide GIF request into this view. The
 * request's listener hides the shimmer on either outcome, and it shows the error image or sets the
 * flag that isReady reports.
 */
package com.ixtebex.gifs.gifex.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/** Plays a GIF loaded through Glide, with a shimmer while it loads and an error image if it fails. */
class GifImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
  AppCompatImageView(context, attrs) {
  /**
   * False from the start of each load until Glide reports the GIF ready, and a failed load leaves
   * it false.
   */
  private var ready = false

  fun isReady() = ready

  fun loadGif(url: String?, shimmer: LottieAnimationView, error: ImageView) {
    ready = false
    shimmer.visibility = View.VISIBLE
    error.visibility = View.GONE
    // Both callbacks return false, so Glide still goes on to its own handling and puts the loaded
    // GIF into this view.
    Glide.with(this).asGif().load(url).listener(object : RequestListener<GifDrawable> {
      override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>, isFirstResource: Boolean): Boolean {
        shimmer.visibility = View.GONE
        error.visibility = View.VISIBLE
        return false
      }

      override fun onResourceReady(resource: GifDrawable, model: Any, target: Target<GifDrawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        shimmer.visibility = View.GONE
        ready = true
        return false
      }
    }).into(this)
  }
}
