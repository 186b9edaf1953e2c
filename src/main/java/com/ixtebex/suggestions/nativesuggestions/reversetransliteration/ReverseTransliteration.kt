package com.ixtebex.suggestions.nativesuggestions.reversetransliteration

import android.content.Context

/** Turns native-script words back into Latin letters, for voice typing in romanized mode. */
class ReverseTransliteration private constructor(private val context: Context) {

  /** Loads the romanization data; it ships with voice typing, which this build has not. */
  fun load() {}

  companion object {
    @Volatile
    private var instance: ReverseTransliteration? = null

    @JvmStatic
    fun getInstance(context: Context): ReverseTransliteration =
      instance ?: synchronized(this) { instance ?: ReverseTransliteration(context.applicationContext).also { instance = it } }
  }
}
