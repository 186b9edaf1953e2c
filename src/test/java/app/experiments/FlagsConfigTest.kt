/*
 * Drives FlagsConfig through a local remote-config server: each serve writes keys into the
 * server's SharedPreferences, fetches, and idles the main looper so fetched values apply before
 * the next check. The tests cover a flag's fallback order, how an experiment assignment persists,
 * which experiment lists parse, and a feature gate tied to a flag.
 */
package app.experiments

import android.os.Looper
import app.settings.AppSettings
import com.ixtebex.inputlayout.InputLayoutManager
import feature.flags.FeatureGates
import inputmode.LayoutMode
import keyboard.KeyboardCallbacks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlagsConfigTest {
  private val app = RuntimeEnvironment.getApplication()

  /**
   * Lets the work the app's start posted to the main looper finish before any test reads flags.
   */
  @Before
  fun started() = shadowOf(Looper.getMainLooper()).idle()

  /** Puts values on the local remote-config server and fetches them, as a start does. */
  private fun serve(vararg values: Pair<String, String>) = serveFlags(*values)

  @Test
  fun aFlagAnswersItsDefaultThenTheRemoteValueThenAnExperimentOverride() {
    assertEquals(-1L, FlagsConfig.getLong("day_from_first_open_override"))
    assertEquals("", FlagsConfig.getString("current_subscription_plan_set"))

    serve("current_subscription_plan_set" to "remote_plan", "day_from_first_open_override" to "7")
    assertEquals(7L, FlagsConfig.getLong("day_from_first_open_override"))
    assertEquals("remote_plan", FlagsConfig.getString("current_subscription_plan_set"))

    // serveFlags only adds keys, so remote_plan is still served; the other plan set asserted below
    // comes from the experiment overriding it.
    serve("remotely_set_experiments" to "ai_writing_assistant:1")
    assertTrue(FlagsConfig.getString("current_subscription_plan_set") in setOf("plan_set_149_1440", "plan_set_99_950"))
    assertTrue(FlagsConfig.getString("group").startsWith("ai_writing_assistant_"))
  }

  @Test
  fun anInstallationKeepsItsExperimentBucket() {
    serve("remotely_set_experiments" to "ai_writing_assistant:1")
    val group = FlagsConfig.getString("group")
    assertTrue(AppSettings.getInstance().isPartOfExperiment("ai_writing_assistant"))

    // Halting new assignments remotely keeps those already made, on this start and the next.
    serve("remotely_set_experiments" to "ai_writing_assistant:0")
    assertEquals(group, FlagsConfig.getString("group"))
    // reload and a forced refresh stand in for the next start.
    ExperimentManager.reload()
    ExperimentManager.refresh(true)
    assertEquals(group, FlagsConfig.getString("group"))

    // A list that no longer names ai_writing_assistant drops the group to the empty string.
    serve("remotely_set_experiments" to "unified_menu_tabs:0")
    assertEquals("", FlagsConfig.getString("group"))
  }

  @Test
  fun aMalformedExperimentListAssignsNothing() {
    serve("remotely_set_experiments" to "ai_writing_assistant:1,unified_menu_tabs:0")
    assertEquals(mapOf("ai_writing_assistant" to true, "unified_menu_tabs" to false), ExperimentManager.parseRemoteExperiments())
    // Each string breaks the name:0 or name:1 form somewhere, through another value, an entry
    // without a colon, or empty entries, and any break empties the whole result, not just that
    // entry; bad serves as the failure message.
    for (bad in listOf("ai_writing_assistant:11", "ai_writing_assistant,b:1", "a:1,b", ",,", "a:2")) {
      serve("remotely_set_experiments" to bad)
      assertEquals(bad, emptyMap<String, Boolean>(), ExperimentManager.parseRemoteExperiments())
    }
    // The last list served is a:2, which parses to nothing, so the experiment stays off.
    assertFalse(ExperimentManager.isEnabled("ai_writing_assistant"))
  }

  @Test
  fun aGateFollowsItsFlag() {
    AppSettings.getInstance().initKeyboardState(app, object : KeyboardCallbacks {})
    InputLayoutManager.setSelectedMode(LayoutMode.NATIVE_LAYOUT)
    assertTrue(FeatureGates.instance.isNativeLayoutEnabled)

    // Serving the flag as the string false turns the gate off with nothing else changed.
    serve("feature_native_layout" to "false")
    assertFalse(FeatureGates.instance.isNativeLayoutEnabled)
  }
}
