/*
 * Shows a suggestion bubble holding either the composing text drawn as a sticker or a custom
 * sticker image, and hands the tapped one to stickerClickListener. showText accepts or rejects
 * composing text, and markPendingSend with consumePendingSend return a one-shot send request once
 * composing ends on accepted text. Tapping the text sticker squares it to 512×512, saves it as
 * WebP under 100 KB to a fixed file and passes that file on. showTextSticker and showCustomSticker
 * pop the bubble in, and hide shrinks it back to the stored positions.
 */
package com.ixtebex.stickers.types.textsticker

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import events.AnalyticsEvent
import utils.setOnClick
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import tracking.EventLogger
import app.ui.binding.StickerSuggestionBinding
import analytics.Analytics
import sticker.Sticker
import gd.StickerCache
import nativewebp.WebpNative as WebPEncoder
import app.settings.AppSettings as SettingsStore
import display.DisplayUtils
import com.ixtebex.stickers.types.textsticker.TextSticker as FileSticker
import td.StickerClickListener
import toast.ToastUtils as Toaster

class StickerSuggestionView(val cxt: Context, attrs: AttributeSet) :
    LinearLayout(cxt, attrs) {
    companion object {
        /**
         * Runs once when the class is first used, loading the library only on the API levels where
         * saveWebP calls the native encoder.
         */
        init {
            if (isWebPSupported())
                System.loadLibrary("webp_wrap")
        }

        /**
         * Returns true on API 24 and 25, where WebP files are written with the bundled native encoder.
         */
        fun isWebPSupported(): Boolean {
            val currentApiVersion = Build.VERSION.SDK_INT
            return currentApiVersion == Build.VERSION_CODES.N || currentApiVersion == Build.VERSION_CODES.N_MR1
        }
    }

    /**
     * Must be set before any sticker is tapped, because both click paths call it and the lateinit
     * access throws otherwise.
     */
    lateinit var stickerClickListener: StickerClickListener

    private val binding = StickerSuggestionBinding.inflate(LayoutInflater.from(cxt), this, true)
    /**
     * While true, showErrorToast stays silent; showText clears it when text is accepted, so the
     * rejection toast appears once per run of rejected text.
     */
    var shownLongTextMessage = false

    private var composeCount = 0
    /**
     * True after showText accepts non-blank text; a rejection or markPendingSend clears it, and
     * blank text leaves it unchanged.
     */
    private var longTextPending = false
    private var pendingSend = false
    var stickerText = ""
    private var animXPos = DisplayUtils.dpToPx(-50f)
    private var animYPos = resources.getDimensionPixelSize(2131165566).toFloat()
    var currentPackage = ""

    // R.id.textStickerView
    val textStickerView: TextStickerCanvas = findViewById(2131428482)

    init {
        textStickerView.setOnClick(::onStickerClick)
    }

    fun setAnimXPos(f: Float) {
        animXPos = f
    }

    private fun onStickerClick(view: View) {
        SettingsStore.getInstance().performFeedback(MotionEvent.ACTION_DOWN, view)
        if (textStickerView.isEmpty()) {
            Toaster.show(2131888884)
            return
        }

        Analytics.logEvent(cxt, AnalyticsEvent.TEXT_STICKER_PREVIEW_CLICKED, stickerText)
        EventLogger.logString("sticker_sent_text")

        val bitmap = scaleToSquare(textStickerView.bitmap)
        var folder = File(context.filesDir, "InstantStickers")
        if (!folder.exists()) {
            folder.mkdirs()
        }
        // Every text sticker reuses this one file, and saveWebP opens it with append off, so each
        // save replaces the last.
        var file: File = File(folder, "TS.webp")
        // createNewFile returns false rather than throwing when the file exists; an IOException
        // skips the listener, goes to Crashlytics and shows a toast.
        try {
            file.createNewFile()
            saveWebP(bitmap, file)
            stickerClickListener.onStickerSelected(FileSticker(file))
        } catch (e: IOException) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            Toaster.show(2131888882)
        }
    }

    /**
     * Centres the bitmap on a transparent square whose side is its longer edge, then scales the
     * square to 512×512. For example, 300×200 gives size 300 and is drawn at (0, 50); 300×199 is
     * also drawn at y 50, because integer division drops the odd pixel.
     */
    private fun scaleToSquare(bitmap: Bitmap): Bitmap {
        val w = bitmap.width
        val h = bitmap.height

        val size = h.coerceAtLeast(w)
        var returnedBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        canvas.drawBitmap(
            bitmap, (((size - w) / 2)).toFloat(), (((size - h) / 2)).toFloat(), null
        )
        returnedBitmap = Bitmap.createScaledBitmap(returnedBitmap, 512, 512, false)
        return returnedBitmap
    }

    private fun animateIn(x: Float, y: Float) {
        animXPos = x
        animYPos = y
        binding.placeholderView.visibility = GONE
        binding.contentView.visibility = VISIBLE
        // If already visible, the content swap and the stored hide positions change and any running
        // hide is turned back; the entry animation is not replayed.
        if (visibility == VISIBLE) {
            // Clearing the listener stops a hide listener from setting the view GONE when this
            // animation ends or cancels.
            animate().setListener(null).translationY(0f).translationX(0f).scaleY(1f).scaleX(1f)
                .setDuration(250).setInterpolator(AccelerateDecelerateInterpolator())
            return
        }
        visibility = VISIBLE
        // Starts collapsed at the stored y and the given x, then grows to full size at its resting
        // spot over 250 ms.
        translationY = animYPos
        translationX = x
        scaleY = 0f
        scaleX = 0f
        animate().translationY(0f).translationX(0f).scaleY(1f).scaleX(1f).setDuration(250)
            .setInterpolator(AccelerateDecelerateInterpolator()).setListener(null)
    }

    private fun onFileStickerClick(stickerFile: File, view: View) {
        SettingsStore.getInstance().performFeedback(MotionEvent.ACTION_DOWN, view)
        val absolutePath = stickerFile.absolutePath
        val sticker = Sticker.fromPath(absolutePath)
        stickerClickListener.onStickerSelected(sticker)
    }

    private fun showErrorToast(messageId: Int) =
        if (shownLongTextMessage) Unit else {
            shownLongTextMessage = true
            Toaster.show(messageId)
        }

    fun incrementComposeCount() {
        composeCount++
    }

    @Throws(IOException::class)
    fun saveWebP(b: Bitmap, file: File) {
        val fos = FileOutputStream(file, false)
        try {
            // On API 24 and 25 the raw pixels go to the native encoder; on other levels
            // Bitmap.compress writes the WebP.
            if (isWebPSupported()) {
                val size = b.byteCount
                val buffer = ByteBuffer.allocate(size)
                b.copyPixelsToBuffer(buffer)
                val pixels = buffer.array()
                // Row stride in bytes: a 512×512 bitmap at 4 bytes per pixel has byteCount
                // 1,048,576, which gives a stride of 2,048.
                val stride = size / b.height
                var quality = 100
                var encoded: ByteArray

                // Lower the quality until the encoded sticker is under 100 KB
                do {
                    // Each pass encodes, then drops the quality by 10. The exit test uses whole
                    // kilobytes, so 102,399 bytes (99) ends the loop and 102,400 (100) repeats.
                    encoded =
                        WebPEncoder.encodeRgba(pixels, b.width, b.height, stride, quality.toFloat())
                    quality -= 10
                } while (encoded.size / 1024 >= 100)

                BufferedOutputStream(fos).run {
                    write(encoded)
                    flush()
                    close()
                }
            } else {
                var compressRatio = 100
                var baos: ByteArrayOutputStream

                do {
                    baos = ByteArrayOutputStream()
                    b.compress(Bitmap.CompressFormat.WEBP, compressRatio, baos)
                    compressRatio -= 10
                } while (baos.toByteArray().size / 1024 >= 100)

                fos.write(baos.toByteArray())
                fos.close()
            }
        } finally {
            fos.close()
        }
    }

    fun hide() {
        stickerText = ""
        if (visibility == GONE) return

        // Shrinks toward the stored positions over 250 ms and sets GONE whether the animation ends
        // or is cancelled.
        animate().translationY(animYPos).translationX(animXPos).scaleY(0f).scaleX(0f)
            .setDuration(250).setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    visibility = GONE
                }

                override fun onAnimationCancel(animation: Animator) {
                    visibility = GONE
                }

                override fun onAnimationRepeat(animation: Animator) {}
            })
    }

    /**
     * isShown also requires every ancestor to be visible, so both return false while any parent is
     * hidden.
     */
    fun isCustomStickerShown() = isShown && binding.ivCustomSticker.isShown
    fun isTextStickerShown() = isShown && binding.textStickerContainer.isShown


    /**
     * Turns accepted text into a send request only when composing is finishing; a second call does
     * nothing until showText accepts text again.
     */
    fun markPendingSend(finishingComposing: Boolean) {
        if (!finishingComposing) return
        if (!longTextPending) return
        longTextPending = false
        pendingSend = true
    }

    fun showText(composingText: String): Boolean {
        // Blank text still goes to the canvas and always counts as accepted.
        if (composingText.isBlank()) {
            textStickerView.fitText(composingText, composeCount)
            return true
        } else {
            longTextPending = true
        }

        // The length check runs first, so fitText is never called for 41 or more characters;
        // fitText returning false also rejects shorter text.
        if (composingText.length > 40 || !textStickerView.fitText(composingText, composeCount)) {
            showErrorToast(2131888885)
            longTextPending = false
            return false
        }
        stickerText = composingText
        shownLongTextMessage = false
        return true
    }

    /**
     * Reads and clears in one step, so each pending send is reported once.
     */
    fun consumePendingSend(): Boolean {
        val shouldSend = pendingSend
        pendingSend = false
        return shouldSend
    }

    fun showCustomSticker(y: Float, uriString: String) {
        binding.ivCustomSticker.visibility = VISIBLE
        binding.textStickerContainer.visibility = GONE

        // Only the URI's path is used, and a URI with no path throws here.
        val file = File(Uri.parse(uriString).path!!)
        StickerCache.reset(null)
        Glide.with(this).load(file).into(binding.ivCustomSticker)
        // The listener is replaced on each call, so a tap sends the file from the latest call.
        binding.ivCustomSticker.setOnClick { view: View? ->
            onFileStickerClick(
                file, view!!
            )
        }
        animateIn(-50f, y)
    }

    fun showTextSticker(animXPos: Float, animYPos: Float) {
        binding.ivCustomSticker.visibility = GONE
        binding.textStickerContainer.visibility = VISIBLE
        SettingsStore.getInstance().notifyTextSticker()
        animateIn(animXPos, animYPos)
    }
}
