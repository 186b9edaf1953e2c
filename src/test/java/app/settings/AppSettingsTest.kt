/*
 * Checks that AppSettings setters write to the SETTINGS preferences, log an Analytics event and
 * update the in-memory keyboard state. It also checks how the active theme resolves. Before each
 * test the main looper is drained and the keyboard state is initialised with callbacks that
 * override nothing.
 */
package app.settings

import android.content.Context
import android.os.Looper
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
import org.robolectric.shadows.ShadowLog
import themes.ThemeManager

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {
  private val app = RuntimeEnvironment.getApplication()
  private val settings = AppSettings.getInstance()
  private val prefs = app.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE)
  private val callbacks = object : KeyboardCallbacks {}

  @Before
  fun startKeyboard() {
    shadowOf(Looper.getMainLooper()).idle()
    settings.initKeyboardState(app, callbacks)
  }

  private fun loggedEvents() = ShadowLog.getLogsForTag("Analytics").map { it.msg }

  @Test
  fun settersWriteTheirKeyLogTheChangeAndReachTheKeyboardState() {
    settings.setSound(true)
    settings.setSpellCheckEnabled(false)
    // Level 99 is read back unchanged after reinitialising.
    settings.setKeyboardSizeLevel(99)

    assertTrue(prefs.getBoolean("sound", false))
    assertFalse(prefs.getBoolean("spell_check_enabled", true))
    assertTrue(loggedEvents().contains("key_sound_setting_changed {value=true}"))
    assertTrue(loggedEvents().contains("settings_changed {key=spell_check_enabled, value=false}"))
    assertTrue(settings.keyboardState.soundOn)
    assertFalse(settings.keyboardState.spellCheckEnabled)

    // The written values must survive a second initKeyboardState call.
    settings.initKeyboardState(app, callbacks)
    assertTrue(settings.keyboardState.soundOn)
    assertFalse(settings.keyboardState.spellCheckEnabled)
    assertEquals(99, settings.keyboardHeightLevel)
  }

  @Test
  fun theActiveThemeResolvesLightDarkAndHighContrast() {
    assertEquals("light", settings.activeTheme.id)

    settings.setActiveTheme(ThemeManager.getTheme("dark"))
    assertEquals("dark", settings.activeTheme.id)
    assertEquals("dark", prefs.getString("theme_selected", null))

    // The last high-contrast theme turns high-contrast mode on; choosing system afterwards turns
    // it off again.
    val highContrast = ThemeManager.getHighContrastThemes().last()
    settings.setActiveTheme(highContrast)
    assertTrue(settings.isHighContrastMode)
    assertEquals(highContrast.id, settings.activeTheme.id)

    settings.setActiveTheme(ThemeManager.getTheme("system"))
    assertFalse(settings.isHighContrastMode)
    assertEquals("system", settings.activeTheme.id)
    // With the night qualifier added, the system theme resolves to dark while its own id stays
    // system.
    RuntimeEnvironment.setQualifiers("+night")
    assertEquals("dark", settings.activeTheme.resolve(app).id)
  }
}
