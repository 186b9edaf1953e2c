/*
 * Checks HashUtils. A null second argument adds nothing, so hash("a", null) is 31 times the first
 * hash, and swapping the arguments changes the result. The four-argument form in the dictionary
 * package equals the two-argument form chained left to right, and it gives 0 for all nulls.
 */
package suggestions

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class HashUtilsTest {

  @Test
  fun hashesToleratesNullAndWeighsOrder() {
    assertEquals(31 * "a".hashCode(), HashUtils.hash("a", null))
    assertNotEquals(HashUtils.hash("a", "b"), HashUtils.hash("b", "a"))
    assertEquals(
      HashUtils.hash(HashUtils.hash(HashUtils.hash("a", "b"), "c"), "d"),
      app.suggestions.dictionary.HashUtils.hash("a", "b", "c", "d"),
    )
    assertEquals(0, app.suggestions.dictionary.HashUtils.hash(null, null, null, null))
  }
}
