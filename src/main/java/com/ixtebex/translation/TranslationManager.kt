package com.ixtebex.translation

import android.content.Context

/** In-keyboard translation; it keeps the application context for its requests. */
object TranslationManager {
  private lateinit var context: Context

  @JvmStatic
  fun init(context: Context) {
    this.context = context.applicationContext
  }
}
