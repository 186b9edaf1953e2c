/*
 * A FrameLayout that inflates the mute toggle layout into itself. It takes the background from an
 * optional styled attribute, falling back to a default drawable, and setMuted swaps the icon
 * between the muted and unmuted images.
 */
package com.ixtebex.easyconfig.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.resources.DrawableIds
import app.resources.ResourceIds2
import app.ui.binding.EasyConfigAudioMuteBinding

class EasyConfigAudioMuteButton
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

  private val binding: EasyConfigAudioMuteBinding =
      EasyConfigAudioMuteBinding.inflate(LayoutInflater.from(context), this, true)

  init {
    val attributeArray =
        context.obtainStyledAttributes(attrs, ResourceIds2.easyConfigAudioMuteButton, 0, 0)
    val drawableResId =
        attributeArray.getResourceId(
            ResourceIds2.easyConfigAudioMuteButtonBackground,
            DrawableIds.audioMuteButtonBackground,
        )
    // The attributes are recycled once the resource id has been read.
    attributeArray.recycle()
    binding.root.setBackgroundResource(drawableResId)
  }

  fun setMuted(isMuted: Boolean) {
    val resId = if (isMuted) DrawableIds.audioMutedIcon else DrawableIds.audioUnmutedIcon
    binding.ivMute.setImageResource(resId)
  }

  // The listener goes to the inflated root, which carries the background, rather than to this
  // frame.
  override fun setOnClickListener(onClickListener: View.OnClickListener?) {
    binding.root.setOnClickListener(onClickListener)
  }
}
