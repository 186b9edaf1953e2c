/*
 * Draws a rounded rectangle filled with the app background, ringed by a stroke and a soft outer
 * glow that pulse in width and alpha while an accent-to-transparent gradient slides sideways. A
 * linear ValueAnimator runs progress from 0 to 1 every 3 seconds and invalidates on each update.
 * onDraw turns progress into a sine pulse and a shader offset shared by both stroke paints.
 * onSizeChanged must run before anything is drawn, because it builds the gradient and the inner
 * bounds. onMeasure grows the view by glowPadding on every side, init shifts it up and left by the
 * same amount, and detaching pauses a running animation until the view is reattached.
 */
package com.ixtebex.writingassistant

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.graphics.withSave
import app.AppContainer
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.sin

class AnimatedGlowStrokeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Latest animator fraction in [0, 1], read by onDraw for both the pulse and the gradient
     * offset.
     */
    private var progress = 0f

    private val strokeWidth = 1.dpToPx()
    private val cornerRadius = 10.dpToPx()
    private val glowWidth = 1.dpToPx()
    private val glowAlpha = 0.1f
    private val glowLayers = 2

    private val bounds = RectF()
    private val strokeRect = RectF()
    private val glowRect = RectF()
    private val clipPath = Path()
    private val shaderMatrix = Matrix()
    private var gradient: LinearGradient? = null

    // Fades from the accent color to fully transparent.
    private val gradientColors =
        intArrayOf(AppContainer.colors().accent.toArgb(), 0)

    private val gradientPositions = floatArrayOf(0f, 1f)

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = AppContainer.colors().background.toArgb()
    }

    /**
     * Space reserved on each side for stroke plus glow, truncated to whole pixels; at density 2
     * this is (2 + 2) = 4 px.
     */
    private val glowPadding = (strokeWidth + glowWidth).toInt()

    init {
        x -= glowPadding
        y -= glowPadding
    }

    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 3000
        repeatCount = ValueAnimator.INFINITE
        interpolator = null

        addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
    }

    /**
     * Set only when a running animation was cancelled by detaching, so the next attach resumes it.
     */
    private var restartOnAttach = false

    fun startAnimation() {
        animator.start()
        visibility = View.VISIBLE
    }

    fun stopAnimation() {
        // Cleared so that a later reattach does not resume an animation that was stopped on
        // purpose.
        restartOnAttach = false
        animator.cancel()
        visibility = View.GONE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (restartOnAttach) {
            restartOnAttach = false
            animator.start()
        }
    }

    override fun onDetachedFromWindow() {
        // Only a started animator marks the view for restart, so a view that was never started
        // stays idle after reattaching.
        if (animator.isStarted) {
            restartOnAttach = true
            animator.cancel()
        }
        super.onDetachedFromWindow()
    }

    /**
     * Keeps drawing outside the path; API 26 and above use clipOutPath, older versions use the
     * DIFFERENCE region op.
     */
    private fun Canvas.clipOutside(path: Path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            clipOutPath(path)
        } else {
            @Suppress("DEPRECATION")
            clipPath(path, Region.Op.DIFFERENCE)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The gradient is null until the first onSizeChanged, so nothing is drawn before the view
        // has a size.
        val gradient = gradient ?: return

        // sin(progress·π) is 0 at progress 0 and 1 and peaks at 1 at progress 0.5, so width and
        // alpha swell and fade once per cycle; coercion keeps float error from going negative.
        val pulse = (sin(progress * PI).toFloat()).coerceAtLeast(0f)
        val alphaFactor = (255 * pulse).toInt()
        val pulseStrokeWidth = strokeWidth * pulse
        strokePaint.strokeWidth = pulseStrokeWidth

        val halfStroke = pulseStrokeWidth / 2f
        strokeRect.set(
            bounds.left - halfStroke,
            bounds.top - halfStroke,
            bounds.right + halfStroke,
            bounds.bottom + halfStroke
        )

        shaderMatrix.reset()
        // Shifts the gradient left by up to one full width per cycle; MIRROR tiling repeats the
        // ramp reversed, so the bright band keeps sweeping.
        shaderMatrix.setTranslate(progress * -width, 0f)
        gradient.setLocalMatrix(shaderMatrix)

        // The fill is drawn first; the stroke and glow are clipped to the outside, so the inside
        // of the rectangle keeps its plain fill.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint)

        // Glow layers are drawn only outside the rounded rect.
        canvas.withSave {
            clipPath.reset()
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
            clipOutside(clipPath)

            // Widest layer first: i=2 gives t=1, falloff 1, width pulse + 2·glowWidth, and alpha
            // about 25 at peak; i=1 gives t=0.5, falloff exp(-0.75)≈0.47, width pulse + glowWidth,
            // and alpha about 12.
            for (i in glowLayers downTo 1) {
                val t = i.toFloat() / glowLayers
                val distance = 1f - t
                val falloff = exp(-3.0 * distance * distance).toFloat()
                val layerStrokeWidth = pulseStrokeWidth + glowWidth * 2 * t
                val layerAlpha = (alphaFactor * falloff * glowAlpha).toInt()

                glowPaint.strokeWidth = layerStrokeWidth
                glowPaint.alpha = layerAlpha

                val halfGlow = layerStrokeWidth / 2f
                glowRect.set(
                    bounds.left - halfGlow,
                    bounds.top - halfGlow,
                    bounds.right + halfGlow,
                    bounds.bottom + halfGlow
                )
                drawRoundRect(glowRect, cornerRadius, cornerRadius, glowPaint)
            }
        }

        canvas.withSave {
            // clipPath still holds the rounded rect built in the block above, so the inner half of
            // the stroke is hidden; that block has to run first.
            clipOutside(clipPath)
            strokePaint.alpha = alphaFactor
            drawRoundRect(strokeRect, cornerRadius, cornerRadius, strokePaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Adds glowPadding on both sides of each dimension so the glow has room beyond the
        // measured content.
        val padding = glowPadding * 2
        setMeasuredDimension(
            measuredWidth + padding,
            measuredHeight + padding
        )
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // The rectangle is inset by glowPadding, which cancels the padding added in onMeasure; the
        // gradient spans the whole width.
        val insets = glowPadding.toFloat()
        bounds.set(
            insets,
            insets,
            width - insets,
            height - insets
        )
        val g = LinearGradient(
            0f,
            0f,
            width.toFloat(),
            0f,
            gradientColors,
            gradientPositions,
            Shader.TileMode.MIRROR
        )
        strokePaint.shader = g
        glowPaint.shader = g
        gradient = g
    }

    private fun Int.dpToPx(): Float = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        resources.displayMetrics
    )
}
