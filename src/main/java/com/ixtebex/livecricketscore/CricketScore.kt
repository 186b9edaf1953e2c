package com.ixtebex.livecricketscore

import android.content.Context

/** The live cricket score banner. */
object CricketScore {
  /** The banner has nothing to prepare until its score updates join the build. */
  @JvmStatic
  fun init(context: Context) {}
}
