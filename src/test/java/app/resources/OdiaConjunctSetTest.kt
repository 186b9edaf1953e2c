/*
 * Checks that the set contains multi-letter Odia conjuncts but not a lone consonant with virama or
 * a Latin letter.
 */
package app.resources

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class OdiaConjunctSetTest {

  @Test
  fun holdsConjunctsAndNothingElse() {
    val conjuncts = OdiaConjunctSet().conjuncts
    assertTrue("କ୍ଷ" in conjuncts)
    assertTrue("ଷ୍ଟ୍ର" in conjuncts)
    assertFalse("କ୍" in conjuncts)
    assertFalse("a" in conjuncts)
  }
}
