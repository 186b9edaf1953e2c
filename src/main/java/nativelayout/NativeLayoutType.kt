/*
 * Maps a stored Long to one of two native layouts. An unknown value, such as 5, falls back to
 * PRIMARY.
 */
package nativelayout

/** The two native-script layouts. */
enum class NativeLayoutType(val value: Long) {
  PRIMARY(0),
  ALT_1(1);

  companion object {
    @JvmStatic
    fun fromValueOrDefault(value: Long): NativeLayoutType = entries.firstOrNull { it.value == value } ?: PRIMARY
  }
}
