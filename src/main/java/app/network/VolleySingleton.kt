/*
 * Keeps one Volley RequestQueue for the process, with its disk cache under the app's cache
 * directory, started as soon as it is built.
 */
package app.network

import android.content.Context
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import java.io.File

/** The app's one Volley request queue. */
class VolleySingleton private constructor(context: Context) {
  private val queue = RequestQueue(DiskBasedCache(File(context.cacheDir, "volley")), BasicNetwork(HurlStack())).apply { start() }

  fun <T> addToRequestQueue(request: Request<T>) {
    queue.add(request)
  }

  companion object {
    /**
     * Volatile together with the second check in getInstance, so that concurrent first calls build
     * only one instance.
     */
    @Volatile private var instance: VolleySingleton? = null

    /**
     * Only the first call's context is used; later calls return the existing instance.
     */
    @JvmStatic
    fun getInstance(context: Context): VolleySingleton =
      instance ?: synchronized(this) { instance ?: VolleySingleton(context).also { instance = it } }
  }
}
