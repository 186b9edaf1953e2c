package com.ixtebex.keyboard.layout.builder

import app.keyboard.cache.KeyboardCache

/** One key: the label drawn on it and the code it sends. */
class Key(@JvmField val label: String, @JvmField val code: Int)

/**
 * The keys of one layout, row by row, read from a layout data file under layouts/ on the class
 * path. The file's first line holds its flags; each later line is a row of keys separated by
 * spaces, a key being its label, or `label|code` for a key whose code is not its label's first
 * character. The key ¤ is the currency sign the layout set is built with.
 */
class KeyboardLayout(
  @JvmField val type: Int,
  @JvmField val rows: List<List<Key>>,
  private val editable: Boolean,
  private val compact: Boolean,
  @JvmField val retained: Boolean,
) {
  @JvmField val layoutKind = type
  @JvmField val rowCount = rows.size

  fun isEditable() = editable

  fun isCompact() = compact

  companion object {
    fun load(name: String, type: Int, currency: String): KeyboardLayout {
      val lines = KeyboardCache.lines(name).filter { it.isNotBlank() }
      val flags = lines[0].removePrefix("#").trim().split(" ").associate { it.substringBefore('=') to it.substringAfter('=').toBoolean() }
      val rows = lines.drop(1).map { line -> line.trim().replace("¤", currency).split(" ").map(::parseKey) }
      return KeyboardLayout(type, rows, flags["editable"] == true, flags["compact"] == true, flags["retained"] == true)
    }

    private fun parseKey(token: String): Key {
      val bar = token.lastIndexOf('|')
      if (bar <= 0) return Key(token, token.codePointAt(0))
      val label = token.substring(0, bar)
      return Key(if (label == "space") "" else label, token.substring(bar + 1).toInt())
    }
  }
}
