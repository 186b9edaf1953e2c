/*
 * Checks that each built quick-message sample parses as JSON with a non-empty group_id. Every item
 * in its optional content array needs a non-empty type and a content_id; a sample without content
 * passes on the group check alone.
 */
package app.quickmessage.samples

import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuickMessageSamplesTest {

  @Test
  fun everySampleParsesAsAQuickMessageGroup() {
    val samples = QuickMessageSamples.buildSamples()
    assertFalse(samples.isEmpty())
    for ((label, json) in samples) {
      val group = JSONObject(json)
      assertTrue(label, group.getString("group_id").isNotEmpty())
      val content = group.optJSONArray("content") ?: continue
      for (i in 0 until content.length()) {
        val item = content.getJSONObject(i)
        assertTrue(label, item.getString("type").isNotEmpty() && item.has("content_id"))
      }
    }
  }
}
