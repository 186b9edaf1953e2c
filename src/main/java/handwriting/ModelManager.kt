package handwriting

import android.content.Context

/** The handwriting recognition model. Recognition is a plain stand-in here, with no model to fetch. */
class ModelManager private constructor() {
  /** Fetches the model ahead of use; the stand-in has none. */
  fun prepare() {}

  companion object {
    private val instance = ModelManager()

    @JvmStatic
    fun getInstance(context: Context): ModelManager = instance
  }
}
