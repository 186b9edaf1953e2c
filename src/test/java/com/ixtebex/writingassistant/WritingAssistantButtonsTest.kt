/*
 * Starts a local AiWritingServer with a given number of free attempts, points the writing
 * assistant flags at it, opens the keyboard and commits a sentence. One test clicks the fifth top
 * bar icon and waits for the rewrite in the suggestion pager. The other test has zero free
 * attempts. It waits for Get PRO, clicks it, and follows the started activities from onboarding
 * through home to the premium page. The server is stopped after each test.
 */
package com.ixtebex.writingassistant

import aiwriting.AiWritingServer
import android.app.ActivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.viewpager.widget.ViewPager
import app.experiments.serveFlags
import app.ime.KeyboardOnEditor
import app.ime.waitFor
import com.ixtebex.R
import com.ixtebex.home.HomeActivity
import com.ixtebex.premium.PremiumfeaturesActivity
import onboarding.OnboardingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The writing assistant's AI icon in the top bar and its PRO button, from the keyboard on an editor. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class WritingAssistantButtonsTest {
  private val ime = KeyboardOnEditor()
  private var server: AiWritingServer? = null

  @After
  fun stop() = server!!.stop()

  private fun waitUntil(done: () -> Boolean) {
    // The condition is asserted after waiting, so if it is still false when waitFor returns, the
    // test fails.
    waitFor(done)
    assertTrue(done())
  }

  private fun openOn(sentence: String, freeAttempts: Int) {
    // Each test builds its own server with the given number of free attempts, and stop() later
    // shuts it down.
    server = AiWritingServer(0, freeAttempts)
    serveFlags("writing_assistant_enable" to "true", "ai_writing_assistant_url" to server!!.url())
    ime.open()
    // onText commits the whole sentence as typed text before the looper is drained.
    ime.service.onText(sentence)
    shadowOf(Looper.getMainLooper()).idle()
  }

  @Test
  fun theAiIconShowsTheServersRewriteOfTheTypedSentence() {
    // The AI icon shows on a low-memory (Go) device with the feature's flag on.
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)).setIsLowRamDevice(true)
    openOn("the file was send yesterday ,but no response", 3)
    // The AI icon is the bar's fifth, after the menu icon.
    val bar = ime.input.findViewById<ViewGroup>(R.id.featureIcons)
    (bar.getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)
      .filter { SemanticsActions.OnClick in it.config }[4].config[SemanticsActions.OnClick].action!!()
    val pager = ime.input.findViewById<ViewPager>(R.id.vp_suggestion)
    waitUntil { pager.isShown && pager.childCount > 0 }
    // The expected rewrite fixes the comma spacing and adds a full stop.
    assertEquals("The file was send yesterday, but no response.", pager.getChildAt(0).findViewById<TextView>(R.id.tv_suggestion).text.toString())
  }

  @Test
  fun proOpensThePremiumPage() {
    // With zero free attempts the panel shows the subscribe button as Get PRO.
    openOn("please review the document", 0)
    ime.service.topViewViewModel.openWritingAssistant()
    val pro = ime.input.findViewById<TextView>(R.id.btn_subscribe)
    waitUntil { pro.isShown && pro.text == "Get PRO" }
    pro.performClick()
    val app = RuntimeEnvironment.getApplication()
    // Listing this input method as enabled and default lets onboarding hand straight on to the
    // home screen.
    val ime = "${app.packageName}/app.ime.ImeService"
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS, ime)
    Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, ime)
    // Each screen is built from the intent the previous one started, ending with the premium page
    // started from home.
    val wizard = Robolectric.buildActivity(OnboardingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(wizard).nextStartedActivity).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(PremiumfeaturesActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
  }
}
