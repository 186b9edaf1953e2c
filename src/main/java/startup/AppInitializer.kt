package startup

import app.experiments.FlagsConfig

/** Start-up work left until the first screen is ready: refreshes the remote flags once a process. */
object AppInitializer {
  private var done = false

  @JvmStatic
  fun initialize() {
    if (done) return
    done = true
    FlagsConfig.fetch()
  }
}
