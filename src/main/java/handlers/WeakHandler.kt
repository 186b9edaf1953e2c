package handlers

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/** A main-thread Handler that holds its target weakly, so pending messages don't keep it alive. */
open class WeakHandler<T>(target: T) : Handler(Looper.getMainLooper()) {
  private val target = WeakReference(target)

  fun get(): T? = target.get()
}
