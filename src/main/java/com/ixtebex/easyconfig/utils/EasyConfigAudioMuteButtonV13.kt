/*
 * Hosts an inflated mute-button layout inside this frame and gives it a background taken from a
 * styled attribute. setMuted switches the icon between the muted and unmuted images. Click
 * listeners are attached to the binding's root view rather than to the frame itself, and
 * visibility toggles between VISIBLE and GONE.
 */
package com.ixtebex.easyconfig.utils

import utils.ViewUtils as ClickUtils
import app.ui.binding.AudioMuteButtonBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.resources.ResourceIds
import app.resources.Styleables as StyleableAttrs

class EasyConfigAudioMuteButtonV13
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), MuteButtonView {

    // The layout is inflated and attached to this frame while the property initializes, which runs
    // before the init block below, so binding.root already exists there.
    private val binding: AudioMuteButtonBinding =
        AudioMuteButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val typedArray = context.obtainStyledAttributes(attrs,
            StyleableAttrs.audioMuteButtonStyleable, 0, 0)
        val backgroundResource =
            typedArray.getResourceId(StyleableAttrs.backgroundAttr, ResourceIds.defaultBackground)
        // The TypedArray is recycled right after the single read and must not be touched
        // afterwards.
        typedArray.recycle()

        binding.root.setBackgroundResource(backgroundResource)
    }

    override fun setMuted(muted: Boolean) {
        val iconResId = if (muted) ResourceIds.audioMutedIcon else ResourceIds.audioUnmutedIcon
        binding.icon.setImageResource(iconResId)
    }

    fun getVisible(): Boolean {
        return visibility == VISIBLE
    }

    override fun setVisible(visible: Boolean) {
        // GONE means a hidden button takes no layout space; getVisible reports false for both GONE
        // and INVISIBLE.
        visibility = if (visible) VISIBLE else GONE
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        binding.root.setOnClickListener(listener)
    }

    override fun setSafeOnClickListenerWithoutHaptics(listener: View.OnClickListener?) {
        ClickUtils.setOnClickListenerWithoutHaptics(binding.root, listener)
    }
}
