package tracing

import android.os.SystemClock
import android.util.Log

/** A timed trace of one operation; its duration goes to the log under the tag "PerfTrace". */
class PerfTrace(private val name: String) {
  private var startedAt = 0L
  private val attributes = linkedMapOf<String, String>()

  fun start() {
    startedAt = SystemClock.elapsedRealtime()
  }

  fun putAttribute(name: String, value: String) {
    attributes[name] = value
  }

  fun stop() {
    Log.d("PerfTrace", "$name: ${SystemClock.elapsedRealtime() - startedAt} ms $attributes")
  }
}
