package app.keyboard.cache

import com.ixtebex.keyboard.layout.builder.KeyboardLayout

/** The layout data files read so far, by name. */
object KeyboardCache {
  private val layouts = HashMap<String, List<String>>()

  fun lines(name: String): List<String> = layouts.getOrPut(name) {
    KeyboardLayout::class.java.getResourceAsStream("/layouts/$name.txt")!!.bufferedReader().readLines()
  }

  @JvmStatic
  fun clear() = layouts.clear()
}
