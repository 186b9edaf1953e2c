/*
 * Exercises both tabs of the home screen that launchHome starts. HomeActivityTest reads the layout
 * picker, a Compose tree inside R.id.home_layouts, through its semantics nodes: a tile is any node
 * that carries a Selected property and is named by its content description. A choice is made by
 * invoking a tile's OnClick action. SettingsHubTest walks the settings tab, where each hub button
 * must either move the settings NavHostFragment to its destination or start its activity. The
 * initial_action extra must open either the typing settings or the premium screen at launch.
 */
package com.ixtebex.home

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.ixtebex.R
import com.ixtebex.inputlayout.InputLayoutManager
import home.HomePageViewModel
import inputmode.LayoutMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
  /**
   * Flattens the semantics tree depth first, parent before children, so the filters below see
   * every node and not only direct children.
   */
  private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

  @Test
  fun thePickerShowsTheLayoutsMarksTheSelectedOneAndSavesAChoice() {
    val activity = launchHome().get()
    val compose = activity.findViewById<android.view.ViewGroup>(R.id.home_layouts).getChildAt(0) as RootForTest
    // Only selectable nodes carry Selected, so its presence, whether true or false, marks a tile.
    fun tiles() = compose.semanticsOwner.rootSemanticsNode.all().filter { it.config.getOrNull(SemanticsProperties.Selected) != null }
    // Each tile must have exactly one content description, because single() throws otherwise.
    fun selected() = tiles().filter { it.config[SemanticsProperties.Selected] }.map { it.config[SemanticsProperties.ContentDescription].single() }

    val titles = tiles().map { it.config[SemanticsProperties.ContentDescription].single() }
    // The picker may show fewer tiles than the model has layouts, so only the leading titles are
    // compared, in order.
    assertEquals(HomePageViewModel.layouts.map { it.getTitle2(activity) }.take(titles.size), titles)
    // Before any tap, exactly one tile is selected: the mode that InputLayoutManager reports.
    assertEquals(listOf(InputLayoutManager.getSelectedMode().getTitle(activity)), selected())

    val english = tiles().first { it.config[SemanticsProperties.ContentDescription].single() == LayoutMode.ENGLISH.getTitle(activity) }
    // Tapped as an accessibility service taps: through the tile's click action.
    english.all().first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
    // The click waits 10 ms on the coroutines' own clock, which runs in real time.
    repeat(5) {
      // Sleeping lets the real-time coroutine delay pass, and idling then runs whatever it posted;
      // five rounds of 20 ms give 100 ms against a 10 ms wait, which leaves slack.
      Thread.sleep(20)
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
    assertEquals(LayoutMode.ENGLISH, InputLayoutManager.getSelectedMode())
    // Choosing a layout also leaves a pending action on the view model to highlight the language
    // key.
    assertEquals(HomePageViewModel.PendingAction.HIGHLIGHT_LANGUAGE_KEY, HomePageViewModel.pendingAction)
    assertEquals(listOf(LayoutMode.ENGLISH.getTitle(activity)), selected())
    // The field to try the layout on takes the keyboard.
    assertTrue(activity.findViewById<View>(R.id.search_edit_text).run { isShown && hasFocus() })
  }
}

@RunWith(RobolectricTestRunner::class)
class SettingsHubTest {
  @Test
  fun eachButtonOpensItsScreenAndTheLaunchActionsAndPremiumRowFollowTheirState() {
    val activity = launchHome().get()
    // The settings tab is switched to first, as openSettings also does, before the nav controller
    // is read.
    activity.findViewById<View>(R.id.home_tab_settings).performClick()
    val nav = activity.settingsHost().navController
    val screens = mapOf(
      R.id.settings_home_typing to R.id.typing_fragment, R.id.settings_home_layout to R.id.layoutFragment,
      R.id.settings_home_language to R.id.languageFragment, R.id.settings_home_sound to R.id.vibration_sound_fragment,
      R.id.settings_home_emoji to R.id.emojiFragment, R.id.settings_home_more to R.id.writingAssistantFragment,
      R.id.settings_home_theme to R.id.themesFragment,
    )
    // Each button is checked from the hub: after the click the looper runs the navigation, then
    // the destination id is compared, and popping returns to the hub so the next button is on
    // screen.
    for ((button, screen) in screens) {
      activity.findViewById<View>(button).performClick()
      shadowOf(Looper.getMainLooper()).idle()
      assertEquals(screen, nav.currentDestination!!.id)
      nav.popBackStack()
      shadowOf(Looper.getMainLooper()).idle()
    }
    val activities = mapOf(
      R.id.settings_home_clear_data to "com.ixtebex.shortcuts.cleardata.ClearDataActivity", R.id.settings_home_privacy to
        "com.ixtebex.easyconfig.privacy.PrivacyDialogActivity", R.id.settings_home_about to "com.ixtebex.about.AboutUs",
      R.id.settings_home_premium to "com.ixtebex.premium.PremiumfeaturesActivity",
    )
    // These four rows start an activity instead of navigating, and each activity is named by its
    // class name string.
    for ((button, screen) in activities) {
      activity.findViewById<View>(button).performClick()
      assertEquals(screen, shadowOf(activity).nextStartedActivity.component!!.className)
    }
    // Unpaid, the premium row offers to remove the ads.
    assertEquals(activity.getString(R.string.remove_ads), activity.findViewById<TextView>(R.id.settings_home_premium).text)
    // The home row switches back to the layout picker tab.
    activity.findViewById<View>(R.id.settings_home_home).performClick()
    assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.home_layouts).visibility)

    // initial_action 0 opens the typing settings with the settings tab visible, and 1 starts the
    // premium screen straight away; launchHome's default is -1.
    val highlighted = launchHome(initialAction = 0).get()
    assertEquals(R.id.typing_fragment, highlighted.settingsHost().navController.currentDestination!!.id)
    assertEquals(View.VISIBLE, highlighted.findViewById<View>(R.id.home_settings).visibility)
    val subscription = launchHome(initialAction = 1).get()
    assertEquals("com.ixtebex.premium.PremiumfeaturesActivity", shadowOf(subscription).nextStartedActivity.component!!.className)
  }
}
