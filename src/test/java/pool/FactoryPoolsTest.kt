/*
 * Checks FactoryPools: a list pool hands out new lists when empty and takes released lists back
 * cleared for reuse. A pool of Poolable items tells each item's state object whether it is in the
 * pool or held by a caller.
 */
package pool

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FactoryPoolsTest {

  @Test
  fun releasedListsComeBackClearedAndAnEmptyPoolBuildsNew() {
    // A pool of size 1, so the second acquire finds it empty and builds a new list.
    val pool = FactoryPools.createListPool<String>(1)
    val first = pool.acquire()!!
    first.add("word")
    val second = pool.acquire()
    assertNotSame(first, second)

    // Releasing returns true, empties the list, and the next acquire gives back that same list.
    assertTrue(pool.release(first))
    assertEquals(emptyList<String>(), first)
    assertSame(first, pool.acquire())
  }

  @Test
  fun poolableObjectsTrackWhichSideHoldsThem() {
    // Records the last value passed to setInPool; null means it was never called.
    class Flag : MediaPageListener { var inPool: Boolean? = null; override fun setInPool(inPool: Boolean) { this.inPool = inPool } }
    class Item : FactoryPools.Poolable { val flag = Flag(); override fun getState() = flag }
    val pool = FactoryPools.createPoolOfSize(2) { Item() }
    val item = pool.acquire()!!
    // Acquiring sets the item's state to false, and releasing sets it to true.
    assertEquals(false, item.flag.inPool)
    pool.release(item)
    assertEquals(true, item.flag.inPool)
  }
}
