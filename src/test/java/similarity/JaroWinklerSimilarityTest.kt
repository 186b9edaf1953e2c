/*
 * Checks the Jaro–Winkler scores. Case is ignored, so MARTHA and marhta give 0.961. No shared
 * letters, or one empty string, gives 0, and two empty strings give 1. A swapped letter pair
 * scores above a shared suffix.
 */
package similarity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class JaroWinklerSimilarityTest {
  private val similarity = JaroWinklerSimilarity()

  @Test
  fun scoresNearPairsHighAndUnrelatedPairsLow() {
    assertEquals(0.961, similarity.similarity("MARTHA", "marhta"), 0.001)
    assertEquals(0.0, similarity.similarity("abc", "xyz"), 0.0)
    assertEquals(0.0, similarity.similarity("", "abc"), 0.0)
    assertEquals(1.0, similarity.similarity("", ""), 0.0)
    assertTrue(similarity.similarity("keyboard", "keybaord") > similarity.similarity("keyboard", "board"))
  }
}
