package debug

import android.util.Log

/** Notes an object that should be unreachable from now on, in the log under "LeakWatcher". */
object LeakWatcher {
  @JvmStatic
  fun watch(watched: Any, description: String) {
    Log.d("LeakWatcher", "${watched.javaClass.name}@${System.identityHashCode(watched)}: $description")
  }
}
