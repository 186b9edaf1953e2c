/*
 * Lets Java code observe LiveData with a Consumer, tied to the owner's lifecycle.
 */
package app.lifecycle

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import java.util.function.Consumer

object LiveDataUtils {
  @JvmStatic
  fun <T> observe(data: LiveData<T>, owner: LifecycleOwner, observer: Consumer<T>) {
    data.observe(owner) { observer.accept(it) }
  }
}
