/*
 * Builds immutable one-element or empty string sets that Java can call statically.
 */
package collections

object SetHelpers {
  @JvmStatic
  fun singletonSet(value: String): Set<String> = setOf(value)

  @JvmStatic
  fun emptySet(): Set<String> = kotlin.collections.emptySet()
}
