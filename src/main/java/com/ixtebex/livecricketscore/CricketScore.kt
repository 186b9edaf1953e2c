package com.ixtebex.livecricketscore

import android.content.Context

/** The live cricket score banner; it keeps the application context for its updates. */
object CricketScore {
  private lateinit var context: Context

  @JvmStatic
  fun init(context: Context) {
    this.context = context.applicationContext
  }
}
