package com.ixtebex.themes.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import app.keyboard.KeyboardController
import app.settings.AppSettings
import com.ixtebex.R
import theme.model.ThemeRepository
import themes.BundledTheme
import themes.DownloadableTheme
import themes.PhotoTheme
import themes.Theme
import themes.ThemeManager
import themes.ThemeStorage
import themes.downloadable.DownloadableThemeController

/**
 * The crop screen for a new photo theme (extra_file_path: the picked photo's uri) or an edited one
 * (extra_theme_id: the theme whose image is cropped again). The photo shows under a frame of the
 * keyboard's shape that a drag moves; saving stores the framed part as the user's photo theme,
 * makes it the active theme and finishes with RESULT_OK.
 */
class PhotoThemeCropActivity : AppCompatActivity() {
  private lateinit var cropView: CropView
  private lateinit var themeName: String

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val edited = intent.getStringExtra(EXTRA_THEME_ID)?.let(ThemeManager::getTheme)
    val source = if (edited != null) imageOf(edited) else intent.getStringExtra(EXTRA_FILE_PATH)?.let(Uri::parse)
    val photo = source?.let(::decode)
    if (photo == null) {
      Toast.makeText(this, R.string.image_load_failed, Toast.LENGTH_SHORT).show()
      finish()
      return
    }
    // An edited photo theme keeps its name, so its file is replaced; any other image makes a new one.
    themeName = (edited as? PhotoTheme)?.name ?: "photo_${System.currentTimeMillis()}"
    setContentView(R.layout.photo_theme_crop)
    cropView = findViewById(R.id.photo_crop_view)
    cropView.setPhoto(photo, resources.displayMetrics.widthPixels.toFloat() / KeyboardController.computeKeyboardHeight(this))
    findViewById<View>(R.id.photo_crop_save).setOnClickListener { save() }
  }

  private fun decode(uri: Uri): Bitmap? =
    runCatching { contentResolver.openInputStream(uri)!!.use(BitmapFactory::decodeStream) }.getOrNull()

  private fun imageOf(theme: Theme): Uri? = when (theme) {
    is PhotoTheme -> ThemeStorage.getThemeFileByName(this, theme.name).toUri()
    is DownloadableTheme -> DownloadableThemeController.getThemeFile(this, theme).toUri()
    is BundledTheme -> Uri.parse("android.resource://$packageName/${theme.imageUrl}")
    else -> null
  }

  private fun save() {
    ThemeStorage.getThemeFileByName(this, themeName).outputStream().use {
      cropView.crop().compress(Bitmap.CompressFormat.JPEG, 90, it)
    }
    val settings = AppSettings.getInstance()
    val names = ThemeRepository.userPhotoThemes.map { it.name }
    if (themeName !in names) settings.setPhotoThemeList((names + themeName).joinToString(","))
    settings.setActiveTheme(ThemeManager.getTheme(themeName))
    setResult(RESULT_OK)
    finish()
  }

  /** The photo fitted into the view with the crop frame drawn over it; a drag moves the frame. */
  class CropView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private lateinit var photo: Bitmap
    /** The frame, in the photo's pixels. */
    private val frame = RectF()
    private val fit = Matrix()
    private val border = Paint().apply {
      style = Paint.Style.STROKE
      strokeWidth = 4f
      color = Color.WHITE
    }
    private var lastX = 0f
    private var lastY = 0f

    /** Shows [bitmap] with the largest centred frame of width / height = [aspect]. */
    fun setPhoto(bitmap: Bitmap, aspect: Float) {
      photo = bitmap
      val width = minOf(bitmap.width.toFloat(), bitmap.height * aspect)
      val height = width / aspect
      frame.set(0f, 0f, width, height)
      frame.offset((bitmap.width - width) / 2, (bitmap.height - height) / 2)
      invalidate()
    }

    fun crop(): Bitmap {
      val r = Rect().also(frame::round)
      return Bitmap.createBitmap(photo, r.left, r.top, r.width(), r.height())
    }

    override fun onDraw(canvas: Canvas) {
      val bounds = RectF(0f, 0f, photo.width.toFloat(), photo.height.toFloat())
      fit.setRectToRect(bounds, RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
      canvas.drawBitmap(photo, fit, null)
      canvas.drawRect(RectF(frame).also(fit::mapRect), border)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
      if (event.action == MotionEvent.ACTION_MOVE) {
        val scale = fit.mapRadius(1f)
        frame.offset(
          ((event.x - lastX) / scale).coerceIn(-frame.left, photo.width - frame.right),
          ((event.y - lastY) / scale).coerceIn(-frame.top, photo.height - frame.bottom),
        )
        invalidate()
      }
      lastX = event.x
      lastY = event.y
      return true
    }
  }

  companion object {
    private const val EXTRA_FILE_PATH = "extra_file_path"
    private const val EXTRA_THEME_ID = "extra_theme_id"
  }
}
