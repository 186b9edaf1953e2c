package com.ixtebex.topview.customfont

/** A Unicode letter style: [letters] are A-Z, a-z and 0-9 in it, in that order. */
class FontStyle(val name: String, private val letters: List<String>) {
  /** The text with its Latin letters and digits in this style; other characters stay. */
  fun apply(text: CharSequence): String = buildString {
    for (c in text) PLAIN.indexOf(c).let { append(if (it < 0) c.toString() else letters[it]) }
  }

  companion object {
    private const val PLAIN = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    /** The styles of customfont/styles.txt: a line each, its name, a tab, then its letters. */
    val ALL: List<FontStyle> by lazy {
      FontStyle::class.java.getResourceAsStream("/customfont/styles.txt")!!.bufferedReader().readLines().map { line ->
        val (name, letters) = line.split('\t')
        FontStyle(name, letters.codePoints().toArray().map { String(Character.toChars(it)) })
      }
    }
  }
}
