/*
 * Drives the keyboard's settings pages under Robolectric. Each test launches the home activity,
 * opens a page through openSettings, and clicks its rows, buttons and dialogs. It then checks the
 * values AppSettings holds and what the rows show. Navigation, dialogs and scrolling run as
 * main-looper tasks, so idle runs them, sometimes after a fixed stretch of looper time, before
 * anything is read. Row clicks go to the inner settings_item_container, which is the view a user's
 * tap reaches.
 */
package com.ixtebex.settings.ui

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.experiments.serveFlags
import app.settings.AppSettings
import com.ixtebex.R
import com.ixtebex.home.launchHome
import com.ixtebex.home.openSettings
import com.ixtebex.home.settingsHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration

/** Moves the bar as a user's drag does (from the user). */
internal fun SeekBar.drag(to: Int) = ReflectionHelpers.callInstanceMethod<Any>(this, "setProgressInternal",
  ClassParameter.from(Int::class.javaPrimitiveType, to), ClassParameter.from(Boolean::class.javaPrimitiveType, true),
  ClassParameter.from(Boolean::class.javaPrimitiveType, false))

@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
  // Fetched from the singleton on every use, so each assertion reads the current values rather
  // than a copy taken when the test began.
  private val settings get() = AppSettings.getInstance()

  // Advances the paused main looper's clock by ms and runs every task due by then; with the
  // default 0 it runs only what is already due.
  private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

  // A row is found by its outer id, then by the shared inner container id that carries the click
  // listener.
  private fun View.row(id: Int) = findViewById<View>(id).findViewById<View>(R.id.settings_item_container)

  @Test
  fun rowsWriteTheirSettingsDependentRowsFollowAndConfirmationAndHighlightWork() {
    val activity = launchHome().get()
    val layoutPage = activity.openSettings(R.id.layoutFragment).requireView()
    val seekBar = layoutPage.findViewById<SeekBar>(R.id.seek_bar)
    // Progress set in code reaches the listener as a non-user change, and level 0 is still
    // written.
    seekBar.progress = 0
    assertEquals(0, settings.keyboardHeightLevel)
    // The Large label stands for a size multiplier of 1.12, so the expected level is derived
    // through the same levelFromSizeMultiplier conversion the app uses.
    layoutPage.findViewById<View>(R.id.seek_bar_option_labels).findViewById<View>(R.id.option_large).performClick()
    assertEquals(AppSettings.levelFromSizeMultiplier(1.12f), settings.keyboardHeightLevel)
    // The default button returns the level to the one for multiplier 1.0, whatever label was
    // chosen before.
    layoutPage.findViewById<View>(R.id.seek_bar_default_button).performClick()
    assertEquals(AppSettings.levelFromSizeMultiplier(1.0f), settings.keyboardHeightLevel)
    (layoutPage.findViewById<View>(R.id.settings_grid) as android.view.ViewGroup).getChildAt(1)
      .findViewById<View>(R.id.settings_item_container).performClick()
    // Clicking the grid's second child, the number-row item, turned the number-row setting on.
    assertTrue(settings.isNumberRow())

    // The vibration level row shows only while vibration is on.
    val soundPage = activity.openSettings(R.id.vibration_sound_fragment).requireView()
    val levelRow = soundPage.row(R.id.vibration_level_row)
    assertEquals(View.VISIBLE, levelRow.visibility)
    // The level row hides in the same call that flips vibration off, with no idle needed, so the
    // page reacts to the change at once.
    soundPage.row(R.id.vibration_switch).performClick()
    assertFalse(settings.isVibrateOn())
    assertEquals(View.GONE, levelRow.visibility)

    // Auto-capitalise asks before it is switched on; the button row toggles its setting.
    val typing = activity.openSettings(R.id.typing_fragment).requireView()
    // The first click switches auto-capitalise off directly. The second, which would switch it on,
    // only shows a dialog, and the setting stays off until the positive button is pressed.
    typing.row(R.id.typing_auto_capitalise).performClick()
    assertFalse(settings.isAutoCap())
    typing.row(R.id.typing_auto_capitalise).performClick()
    assertFalse(settings.isAutoCap())
    (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    // Any work the positive button posted runs before the setting is read.
    idle()
    assertTrue(settings.isAutoCap())
    // The action button writes straight to the SETTINGS preferences file, so the value is read
    // from there rather than through AppSettings.
    typing.findViewById<View>(R.id.typing_chooser_menu_images).findViewById<Button>(R.id.settings_item_action).performClick()
    assertTrue(activity.getSharedPreferences("SETTINGS", 0).getBoolean("show_chooser_menu_on_language_toggle", false))
    // With the confirmation gate off, auto-capitalise switches off at once.
    serveFlags("auto_capitalise_confirmation" to "false")
    // A fresh typing page is opened after the flag is served. Its row is clicked while
    // auto-capitalise is still on from the confirmed step above.
    activity.openSettings(R.id.typing_fragment).requireView().row(R.id.typing_auto_capitalise).performClick()
    assertFalse(settings.isAutoCap())

    // A highlighted row is scrolled to (here as far as the page goes).
    activity.openSettings(R.id.layoutFragment)
    // The highlight argument names the row to bring into view by its view id.
    val highlighted = activity.openSettings(R.id.typing_fragment, android.os.Bundle().apply { putInt("highlight", R.id.typing_chooser_menu) }).requireView()
    // 1200 ms of looper time lets any delayed or animated scroll toward the highlighted row
    // finish.
    idle(1200)
    val scroll = highlighted.findViewById<NestedScrollView>(R.id.settings_scroll_view)
    // computeScroll moves the scroller's current position into scrollY, since no frame is drawn in
    // the test.
    scroll.computeScroll()
    // A full scroll equals content height minus viewport height; for example, a 2000 px child in a
    // 1500 px view gives scrollY 500.
    assertEquals(scroll.getChildAt(0).height - scroll.height, scroll.scrollY)
  }

  @Test
  fun typingShowsItsSubtitlesAndItsRowsLeadOn() {
    val activity = launchHome().get()
    val typing = activity.openSettings(R.id.typing_fragment).requireView()
    val nav = activity.settingsHost().navController
    // Reads a row's subtitle text as shown.
    fun subtitle(row: Int) = typing.findViewById<View>(row).findViewById<TextView>(R.id.settings_item_subtitle).text.toString()
    assertEquals(activity.getString(R.string.language_row_subtitle, "Odia"), subtitle(R.id.typing_languages))
    // The long-press row shows the timeout in milliseconds, 300 before any change.
    assertEquals("300 ms", subtitle(R.id.typing_long_press))
    assertEquals(View.GONE, typing.findViewById<View>(R.id.typing_chooser_menu_images).visibility)

    // Writing through the activity-scoped SettingsViewModel updates the subtitle with no idle, so
    // the row follows the view model's value.
    ViewModelProvider(activity)[app.settings2.SettingsViewModel::class.java].setSetting("longpress_timeout", 500)
    assertEquals("500 ms", subtitle(R.id.typing_long_press))
    typing.row(R.id.typing_languages).performClick()
    idle()
    // Each row navigates within the settings host's NavController. popBackStack returns to the
    // typing page, whose view is reused for the next click.
    assertEquals(R.id.languageFragment, nav.currentDestination!!.id)
    nav.popBackStack()
    typing.row(R.id.typing_long_press).performClick()
    idle()
    assertEquals(R.id.longPressFragment, nav.currentDestination!!.id)
    nav.popBackStack()
    typing.row(R.id.typing_layouts).performClick()
    idle()
    // The layouts row leaves settings and reveals the home screen's layouts section instead of a
    // settings destination.
    assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.home_layouts).visibility)
  }

  @Test
  fun vibrationAndSoundLevelsAreSavedResetAndShown() {
    val activity = launchHome().get()
    val page = activity.openSettings(R.id.vibration_sound_fragment).requireView()
    fun subtitle(row: Int) = page.findViewById<View>(row).findViewById<TextView>(R.id.settings_item_subtitle).text.toString()
    // Level dialogs live as DialogFragments in the settings host's child fragment manager, and the
    // last fragment is the one just opened.
    fun dialog() = activity.settingsHost().childFragmentManager.fragments.last() as DialogFragment
    assertEquals("Default", subtitle(R.id.vibration_level_row))

    page.row(R.id.sound_switch).performClick()
    page.row(R.id.sound_level_row).performClick()
    idle()
    var view = dialog().requireView()
    // Progress set in code, not by a drag, is what the sound dialog saves on confirm.
    view.findViewById<SeekBar>(R.id.sound_level_seekbar).progress = 30
    view.findViewById<View>(R.id.confirm_button).performClick()
    idle()
    assertEquals(30, settings.soundLevel)
    // Popping back to the page, not inclusively, removes whatever the dialog left above it before
    // the subtitle is read as a percentage.
    activity.settingsHost().navController.popBackStack(R.id.vibration_sound_fragment, false)
    idle()
    assertEquals("30%", subtitle(R.id.sound_level_row))

    page.row(R.id.sound_level_row).performClick()
    idle()
    view = dialog().requireView()
    view.findViewById<SeekBar>(R.id.sound_level_seekbar).progress = 0
    view.findViewById<View>(R.id.confirm_button).performClick()
    idle()
    // Confirming level 0 switches sound off instead of saving 0, and the stored level becomes 50.
    assertFalse(settings.isSoundOn())
    assertEquals(50, settings.soundLevel)

    page.row(R.id.vibration_level_row).performClick()
    idle()
    view = dialog().requireView()
    // drag reports the move as coming from the user, which assigning progress does not.
    view.findViewById<SeekBar>(R.id.vibrate_level_seekbar).drag(40)
    view.findViewById<View>(R.id.confirm_button).performClick()
    idle()
    assertEquals(40, settings.vibrateLevel)
    activity.settingsHost().navController.popBackStack(R.id.vibration_sound_fragment, false)
    idle()
    // The vibration subtitle shows the level as milliseconds.
    assertEquals("40 ms", subtitle(R.id.vibration_level_row))
    page.row(R.id.vibration_level_row).performClick()
    idle()
    view = dialog().requireView()
    // Reset shows Default in the dialog before confirm, and confirming it leaves -1 in
    // vibrateLevel.
    view.findViewById<View>(R.id.reset_button).performClick()
    assertEquals("Default", view.findViewById<TextView>(R.id.vibrate_level).text.toString())
    view.findViewById<View>(R.id.confirm_button).performClick()
    assertEquals(-1, settings.vibrateLevel)
  }

  @Test
  fun theWritingAssistantSwitchWritesItsSetting() {
    val activity = launchHome().get()
    val page = activity.openSettings(R.id.writingAssistantFragment).requireView()
    val row = page.findViewById<View>(R.id.settings_switch_item)
    // The subtitle is the formatted resource with 3 as its argument.
    assertEquals(activity.getString(R.string.grammar_checker_subtitle_2, 3), row.findViewById<TextView>(R.id.settings_item_subtitle).text.toString())
    assertTrue(settings.isWritingAssistantIconEnabled())
    // Here the outer id is settings_switch_item itself, and row still reaches the container inside
    // it.
    page.row(R.id.settings_switch_item).performClick()
    assertFalse(settings.isWritingAssistantIconEnabled())
  }
}
