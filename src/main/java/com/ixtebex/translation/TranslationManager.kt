package com.ixtebex.translation

import android.content.Context

/** In-keyboard translation. */
object TranslationManager {
  /** Translation has nothing to prepare until its requests join the build. */
  @JvmStatic
  fun init(context: Context) {}
}
