package utils

object LocaleUtils {
  /** How closely two locale strings ("en", "en_US") agree: 0 none, 1 language, 2 country, 3 all. */
  @JvmStatic
  fun getMatchLevel(locale: String?, tested: String?): Int {
    if (locale == null || tested == null) return 0
    val a = locale.split('_')
    val b = tested.split('_')
    if (a[0] != b[0]) return 0
    if (a == b) return 3
    return if (a.getOrNull(1) != null && a.getOrNull(1) == b.getOrNull(1)) 2 else 1
  }

  @JvmStatic
  fun isMatch(level: Int): Boolean = level > 0
}
