/*
 * Writes dictionary pack messages to the debug log under one tag.
 */
package dictionary

import android.util.Log

object DictionaryLogger {
  @JvmStatic
  fun log(message: String) {
    Log.d("DictionaryPack", message)
  }
}
