/*
 * Draws a checkable step button whose look follows one of three states. configure stores the
 * texts, icon resources and click callback, then applies the starting state through setState.
 * setState shows the complete marker and calls one show method, which sets the text, icon, tint,
 * typeface, background and clickability. A click runs the callback only in ENABLED. The checked
 * flag adds the checked drawable state, and COMPLETE is the state that sets it.
 */
package com.ixtebex.easyconfig.variants.v13

import app.ui.binding.NumberedButtonBinding
import R5.DrawableStateUtils
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.resources.ColorIds

class EasyConfigNumberedButton
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Checkable {

    enum class ButtonState {
        DISABLED,
        ENABLED,
        COMPLETE,
    }

    private val binding: NumberedButtonBinding =
        NumberedButtonBinding.inflate(LayoutInflater.from(context), this, true)

    // No show method runs until setState or configure is called. Until then the view keeps its
    // inflated look, and the icon and text fields hold 0 and empty strings.
    private var state = ButtonState.DISABLED

    private var onClick: (() -> Unit)? = null

    private var enabledIconRes: Int = 0
    private var disabledIconRes: Int = 0
    private var completeText: String = ""
    private var initialText: String = ""

    init {
        setUpClickListener()

        // This lets child views draw beyond this layout's bounds.
        clipChildren = false
    }

    // COMPLETE differs from DISABLED by using completeText and the complete colour and by marking
    // the view checked. Both states use disabledIconRes.
    private fun showCompleteState() {
        isEnabled = false
        isChecked = true
        binding.ivStep.setImageResource(disabledIconRes)
        binding.tvText.text = completeText
        binding.tvText.setTextColor(ContextCompat.getColor(context, ColorIds.completeColor))
        binding.ivStep.setColorFilter(ContextCompat.getColor(context, ColorIds.completeColor))
        binding.tvText.setTypeface(null, Typeface.NORMAL)
        binding.background.disable()
        isClickable = false
        isFocusable = false
    }

    private fun showDisabledState() {
        isEnabled = false
        binding.tvText.text = initialText
        binding.ivStep.setImageResource(disabledIconRes)
        binding.tvText.setTextColor(ContextCompat.getColor(context, ColorIds.disabledColor))
        binding.ivStep.setColorFilter(ContextCompat.getColor(context, ColorIds.disabledColor))
        binding.tvText.setTypeface(null, Typeface.NORMAL)
        binding.background.disable()
        isClickable = false
        isFocusable = false
    }

    private fun showEnabledState() {
        isEnabled = true
        binding.tvText.text = initialText
        binding.ivStep.setImageResource(enabledIconRes)
        binding.tvText.setTextColor(ContextCompat.getColor(context, ColorIds.enabledColor))
        binding.ivStep.setColorFilter(ContextCompat.getColor(context, ColorIds.enabledColor))
        binding.tvText.setTypeface(null, Typeface.BOLD)
        binding.background.enable()
        isClickable = true
        isFocusable = true
    }

    private fun setUpClickListener() {
        setOnClickListener {
            // Clickability is already off outside ENABLED, but a direct performClick still reaches
            // the listener. This check keeps onClick from firing in other states.
            if (state == ButtonState.ENABLED) {
                onClick?.invoke()
            }
        }
    }

    fun setIconStartMargin(startMargin: Float) {
        binding.ivStep.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // A zero bias pins the icon against its start constraint, so marginStart sets its
            // exact offset.
            horizontalBias = 0.0f
            // The cast drops the fraction, so 12.7f becomes 12 px.
            marginStart = startMargin.toInt()
        }
    }

    fun configure(
        initialText: String,
        enabledIconRes: Int,
        disabledIconRes: Int,
        completeText: String,
        initialState: ButtonState,
        onClick: () -> Unit
    ) {
        this.initialText = initialText
        this.enabledIconRes = enabledIconRes
        this.disabledIconRes = disabledIconRes
        this.completeText = completeText
        this.onClick = onClick
        setState(initialState)
    }

    // The sum uses measured sizes, so it is 0 before the first measure pass. For example, an icon
    // of 24 px, a text margin of 8 px and text of 100 px give 132. The margin is read from the
    // text view's layout params.
    fun getContentWidth(): Int {
        val textWidth = binding.tvText.measuredWidth
        val stepWidth = binding.ivStep.measuredWidth
        val stepMarginStart = (binding.tvText.layoutParams as ConstraintLayout.LayoutParams).marginStart
        return stepWidth + stepMarginStart + textWidth
    }

    fun getIconStartX(): Float {
        // This is the icon's position inside this layout, and it includes any translationX.
        return binding.ivStep.x
    }

    private var checked = false

    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so mergeDrawableStates can append the checked state without
        // overflowing the array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            mergeDrawableStates(drawableState, DrawableStateUtils.checkedState())
        }
        return drawableState
    }

    override fun setChecked(checked: Boolean) {
        // Skipping unchanged values avoids needless drawable-state refreshes.
        if (this.checked != checked) {
            this.checked = checked
            refreshDrawableState()
        }
    }

    fun setState(state: ButtonState) {
        this.state = state
        // The complete marker is updated before the show method, so it is visible only while the
        // state is COMPLETE.
        binding.ivComplete.isVisible = state == ButtonState.COMPLETE
        when (state) {
            ButtonState.DISABLED -> showDisabledState()
            ButtonState.ENABLED -> showEnabledState()
            ButtonState.COMPLETE -> showCompleteState()
        }
    }

    override fun toggle() {
        // Going through the isChecked setter triggers refreshDrawableState, unlike writing checked
        // directly.
        isChecked = !checked
    }
}
