/*
 * Downloads the handwriting ink model through ML Kit and creates its recognizer once the settings
 * record the model as ready. One shared instance holds the listener, a cancel flag and the
 * recognizer. On success, startDownload stores the ready flag, builds the recognizer through
 * prepare, and reports progress 100 and then success.
 */
package handwriting

import android.content.Context
import app.settings.AppSettings
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.vision.digitalink.DigitalInkRecognition
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModel
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModelIdentifier
import com.google.mlkit.vision.digitalink.DigitalInkRecognizer
import com.google.mlkit.vision.digitalink.DigitalInkRecognizerOptions

/**
 * The handwriting recognition model: downloads it once (the settings remember it), then hands out
 * its recognizer. The listener hears how a download goes.
 */
class ModelManager private constructor() {
  interface OpenParams {
    fun onSuccess()

    fun onProgress(progress: Int)

    fun onError(error: ErrorType)
  }

  enum class ErrorType {
    FAILED_STORAGE,
    FAILED_INTERNET,
  }

  /**
   * Built once from the fixed tag; both the download and the recognizer use this same model.
   */
  private val model = DigitalInkRecognitionModel.builder(DigitalInkRecognitionModelIdentifier.fromLanguageTag(MODEL_TAG)).build()
  private var listener: OpenParams? = null
  private var cancelled = false

  /**
   * Volatile so a recognizer set on one thread is seen by readers on others.
   */
  @Volatile
  private var recognizer: DigitalInkRecognizer? = null

  fun setListener(listener: OpenParams) {
    this.listener = listener
  }

  fun isModelDownloaded(): Boolean = AppSettings.getInstance().isHandwritingModelReady(MODEL_TAG)

  /** Makes the recognizer once the model is there. */
  fun prepare() {
    if (recognizer == null && isModelDownloaded()) {
      recognizer = DigitalInkRecognition.getClient(DigitalInkRecognizerOptions.builder(model).build())
    }
  }

  fun startDownload() {
    // Reset first so a download after cancelDownload reports again; an already downloaded model
    // reports success with no progress call.
    cancelled = false
    if (isModelDownloaded()) {
      listener?.onSuccess()
      return
    }
    // Default conditions set no network or charging limits. Both callbacks check cancelled, so a
    // cancel only silences reporting, and any failure is reported as FAILED_INTERNET.
    RemoteModelManager.getInstance().download(model, DownloadConditions.Builder().build())
      .addOnSuccessListener {
        if (!cancelled) {
          AppSettings.getInstance().setHandwritingModelReady(MODEL_TAG)
          prepare()
          listener?.onProgress(100)
          listener?.onSuccess()
        }
      }
      .addOnFailureListener { if (!cancelled) listener?.onError(ErrorType.FAILED_INTERNET) }
  }

  /** A download still running reports nothing more. */
  fun cancelDownload() {
    cancelled = true
  }

  fun getRecognizer(): DigitalInkRecognizer? = recognizer

  companion object {
    private const val MODEL_TAG = "or"
    private val instance = ModelManager()

    @JvmStatic
    fun getInstance(context: Context): ModelManager = instance
  }
}
