/*
 * Seeds stored user selections, opens the keyboard twice with the upload flags pointing at a local
 * server, and checks that exactly one row of counts arrives.
 */
package app.userhistory

import android.content.Context
import app.experiments.serveFlags
import app.ime.KeyboardOnEditor
import app.ime.waitFor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import userhistory.UserHistoryServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class UserHistoryNativeAnalyticsTest {
  @Test
  fun theKeyboardsStartUploadsTheSelectionCountsOnceToTheLocalServer() {
    val server = UserHistoryServer(0)
    try {
      serveFlags("enable_native_user_history_analytics_v2" to "true", "user_history_analytics_url" to server.url())
      // Three keys are stored: two valid entries sharing wordEnFull namaskar, and one that is not
      // valid JSON. The expected row is 3 English entries, 2 predictions and 1 distinct full word.
      RuntimeEnvironment.getApplication().getSharedPreferences("user_selected_predictions", Context.MODE_PRIVATE).edit()
        .putString("nam", """{"wordEn":"nam","wordEnFull":"namaskar","prediction":"ନମ","type":"OFFLINE"}""")
        .putString("namas", """{"wordEn":"namas","wordEnFull":"namaskar","prediction":"ନମସ୍","type":"OFFLINE"}""")
        .putString("broken", "{").commit()
      val ime = KeyboardOnEditor()
      ime.open()
      ime.open()
      waitFor { server.rows().isNotEmpty() }
      // The extra 200 ms gives a second upload from the second open time to arrive if one were
      // sent, so single() shows the upload happens once.
      Thread.sleep(200)
      val row = JSONObject(server.rows().single())
      assertEquals(listOf(3, 2, 1, "odia"), listOf(row.getInt("word_en_count"), row.getInt("word_ml_count"), row.getInt("word_en_full_count"), row.getString("flavor")))
    } finally {
      server.stop()
    }
  }
}
