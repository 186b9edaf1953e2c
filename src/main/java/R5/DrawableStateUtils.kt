/*
 * Returns a new one-entry state array holding only android's checked state.
 */
package R5

object DrawableStateUtils {
  @JvmStatic
  fun checkedState(): IntArray = intArrayOf(android.R.attr.state_checked)
}
