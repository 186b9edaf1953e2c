/*
 * Checks the keyboard's top bar and the unified menu on a low-RAM device with the writing
 * assistant flag on, where the bar shows six clickable icons. Compose content is read through its
 * semantics tree. clickables keeps nodes with an OnClick action, texts collects their Text values,
 * and headerIcons keeps clickables that carry no text, either on the node or on its direct
 * children. The menu is opened by selecting its panel on the keyboard switcher and is then taken
 * from its lazy container. Tests click icons and labelled buttons and check the panel, model page,
 * layout mode or started activity each one gives, and that model state changes redraw the bar.
 */
package com.ixtebex.topview

import android.app.ActivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import android.content.ComponentName
import android.content.IntentFilter
import android.graphics.Color
import android.speech.RecognitionService
import org.robolectric.shadows.ShadowSpeechRecognizer
import android.graphics.drawable.ColorDrawable
import app.experiments.serveFlags
import com.ixtebex.home.HomeActivity
import com.ixtebex.inputlayout.InputLayoutManager
import inputmode.LayoutMode
import org.robolectric.RuntimeEnvironment
import app.ime.KeyboardOnEditor
import app.keyboard.SetupPresenter
import com.ixtebex.R
import com.ixtebex.common.ui.inflate.LazyView
import com.ixtebex.topview.unifiedmenu.UnifiedMenuView
import composer.ComposerButtonState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The top bar's icons and the unified menu, from the keyboard's start on an editor. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class TopBarTest {
  /**
   * The initializer sets up the low-RAM device and the flag before open() runs; each test gets a
   * fresh instance.
   */
  private val ime = KeyboardOnEditor().also {
    // A low-memory device with the writing assistant's flag on: the bar shows its icon.
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java)).setIsLowRamDevice(true)
    serveFlags("writing_assistant_enable" to "true")
    it.open()
  }
  private val input get() = ime.input
  /**
   * These are getters, so each read goes to the service's current switcher and view model.
   */
  private val keyboard get() = ime.service.mKeyboardSwitcher
  private val vm get() = ime.service.topViewViewModel

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /**
   * The Compose host is the view's first child, and its tree is read with merged semantics.
   */
  private fun nodes(view: View): List<SemanticsNode> =
    ((view as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)

  /** The clickable items of a Compose view, in their order. */
  private fun clickables(view: View) = nodes(view).filter { SemanticsActions.OnClick in it.config }

  /**
   * A node's Text property is a list, joined with the default ", " separator into one string.
   */
  private fun texts(view: View) = nodes(view).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }

  /**
   * Calls the node's click action and then drains the main looper so the effect is visible.
   */
  private fun SemanticsNode.click() {
    config[SemanticsActions.OnClick].action!!.invoke()
    idle()
  }

  /**
   * Searches depth-first, checking each child and then its subtree before the next sibling, and
   * returns the first view of the given type or null.
   */
  private fun <T : View> ViewGroup.find(type: Class<T>): T? {
    for (i in 0 until childCount) {
      val child = getChildAt(i)
      if (type.isInstance(child)) return type.cast(child)
      (child as? ViewGroup)?.find(type)?.let { return it }
    }
    return null
  }

  private fun openMenu(): UnifiedMenuView {
    keyboard.onPanelSelected(SetupPresenter.UNIFIED_MENU)
    idle()
    // The menu is inflated lazily, so it is fetched only after the looper runs, and the !! fails
    // if it was never inflated.
    return input.findViewById<LazyView>(R.id.unifiedMenuContainer).getIfInflated(UnifiedMenuView::class.java)!!
  }

  private fun menuShown() = keyboard.isUnifiedMenuShown

  /**
   * Keeping only textless nodes with textless children separates the header icons from the
   * labelled feature buttons.
   */
  private fun headerIcons(menu: View) = clickables(menu).filter { node ->
    SemanticsProperties.Text !in node.config && node.children.none { SemanticsProperties.Text in it.config }
  }

  private fun menuText(menu: View, text: String) =
    clickables(menu).first { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() == text }

  @Test
  fun topBarShowsItsIconsAndFollowsTheModelsState() {
    val bar = input.findViewById<View>(R.id.featureIcons)!!
    // Requiring a positive height checks that the bar is laid out, not only visible.
    assertTrue(bar.isShown && bar.height > 0)
    // Menu, sticker, clipboard, custom font, writing assistant, settings.
    val icons = clickables(bar)
    assertEquals(6, icons.size)
    // Index 2 is the clipboard icon in the order above.
    icons[2].click()
    assertTrue(keyboard.isClipboardShown)

    // Marking translation and the writing assistant unsupported in the model drops the bar from
    // six icons to five once the looper runs.
    vm.state = vm.state.copy(
      translationIconState = TopViewIcon2.Translation(ComposerButtonState.UNSUPPORTED),
      writingAssistantIconState = vm.state.writingAssistantIconState.copy(iconState = ComposerButtonState.UNSUPPORTED),
    )
    idle()
    assertEquals(5, clickables(bar).size)
  }

  @Test
  fun menuShowsHeaderFeatureRowAndLayoutsOrTabsAsTheFlagSaysAndBackClosesIt() {
    val menu = openMenu()
    // The header row, then sticker, clipboard, custom font, writing assistant, settings.
    assertEquals(6, headerIcons(menu).size)
    assertTrue(texts(menu).containsAll(listOf("Text Sticker", "Emoji", "GIF", "Translation", "Themes", "English")))
    // The first TopViewIcon inside the menu closes it and brings the keys back.
    menu.find(TopViewIcon::class.java)!!.performClick()
    idle()
    assertFalse(menuShown())
    assertTrue(ime.keys.isShown)

    // A second keyboard opened after this flag is served shows Layouts and Tools tabs in its menu.
    serveFlags("unified_menu_tabs_variant" to "TABS_WRAP_CONTENT")
    val tabs = KeyboardOnEditor().also { it.open() }
    tabs.service.mKeyboardSwitcher.onPanelSelected(SetupPresenter.UNIFIED_MENU)
    idle()
    val tabsMenu = tabs.input.findViewById<LazyView>(R.id.unifiedMenuContainer).getIfInflated(UnifiedMenuView::class.java)!!
    assertTrue(texts(tabsMenu).containsAll(listOf("Layouts", "Tools")))
  }

  @Test
  fun eachHeaderIconAndFeatureButtonOpensItsFeature() {
    val app = RuntimeEnvironment.getApplication()
    // The voice typing flag, plus a registered service that answers the RecognitionService
    // interface, lets the voice header icon start a speech recognizer.
    serveFlags("feature_any_voice_typing" to "true")
    val recognition = ComponentName("com.example.voice", "com.example.voice.Recognizer")
    shadowOf(app.packageManager).addServiceIfNotPresent(recognition)
    shadowOf(app.packageManager).addIntentFilterForService(recognition, IntentFilter(RecognitionService.SERVICE_INTERFACE))
    // Each helper reopens the menu before clicking, so every step starts from an open menu.
    fun header(i: Int) = headerIcons(openMenu())[i].click()
    fun button(text: String) = menuText(openMenu(), text).click()
    // The sticker panel counts as shown when the menu is closed and the keys are INVISIBLE rather
    // than GONE.
    fun stickerPanelShown() = !menuShown() && ime.keys.visibility == View.INVISIBLE

    // Header indexes 1 to 6 are checked in turn: sticker, clipboard, custom font, writing
    // assistant, settings and voice, as the checks below show.
    header(1)
    assertTrue(stickerPanelShown())
    header(2)
    assertTrue(keyboard.isClipboardShown)
    header(3)
    assertEquals(TopViewState.TopViewPage.CUSTOM_FONT, vm.state.page)
    header(4)
    assertTrue(keyboard.isWritingAssistantShown)
    header(5)
    // Settings starts the app's own launcher activity.
    assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, shadowOf(app).nextStartedActivity.component)
    header(6)
    assertTrue(ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null)

    button("Text Sticker")
    assertTrue(stickerPanelShown())
    button("Emoji")
    // Emoji shows the first child of the panels container.
    assertTrue(input.findViewById<ViewGroup>(R.id.panelsContainer).getChildAt(0).isShown)
    button("GIF")
    assertTrue(keyboard.isCandidateShown)
    button("Themes")
    val themes = shadowOf(app).nextStartedActivity
    assertEquals(HomeActivity::class.java.name, themes.component!!.className)
    // The themes button opens HomeActivity with an int referring_screen extra of 1.
    assertEquals(1, themes.getIntExtra("referring_screen", 0))
    button("Translation")
    assertEquals(TopViewState.TopViewPage.TRANSLATION_NORMAL_PAGE, vm.state.page)
    assertFalse(menuShown())
    // Without the writing assistant the number pad takes the translation button's place.
    vm.state = vm.state.copy(writingAssistantIconState = vm.state.writingAssistantIconState.copy(iconState = ComposerButtonState.UNSUPPORTED))
    button("Number Pad")
    assertEquals(9, ime.keys.keyboard!!.layout.type)
  }

  @Test
  fun switchingInputMethodFromTheMenuChangesTheLayoutAndIsSaved() {
    val menu = openMenu()
    // The label is taken from the mode's own title, so it matches the string the current locale
    // gives.
    menuText(menu, LayoutMode.ENGLISH.getTitle(input.context)).click()
    assertEquals(LayoutMode.ENGLISH, InputLayoutManager.getSelectedMode())
    // Returning to the main keyboard shows the saved mode's layout: a q key for English and an
    // Odia letter for the native layout.
    keyboard.showMainKeyboard()
    assertTrue(ime.keys.keyboard!!.layout.rows.flatten().any { it.label == "q" })
    menuText(openMenu(), LayoutMode.NATIVE_LAYOUT.getTitle(input.context)).click()
    assertEquals(LayoutMode.NATIVE_LAYOUT, InputLayoutManager.getSelectedMode())
    keyboard.showMainKeyboard()
    assertTrue(ime.keys.keyboard!!.layout.rows.flatten().any { it.label == "ଅ" })
  }

  @Test
  fun quickMessageIconInTheBarOpensTheMenuAndMarksItsAnimationSeen() {
    // Sets a collapsed quick message with an icon and animation call id 7; once the bar is drawn,
    // that id is recorded as seen.
    val quickMessage = vm.state.quickMessageState
    vm.state = vm.state.copy(quickMessageState = quickMessage.copy(
      shouldShowQuickMessagePillOrIcon = true, isQuickMessageCollapsed = true, isNormalState = true,
      iconState = quickMessage.iconState.copy(quickMessageIcon = ColorDrawable(Color.BLUE), quickMessageCollapsedAnimCallId = 7L),
    ))
    idle()
    assertEquals(7L, vm.state.quickMessageState.iconState.seenQuickMessageCollapsedAnimCallId)
    // The first TopViewIcon in the bar is the quick message icon here, and clicking it opens the
    // unified menu.
    input.findViewById<ViewGroup>(R.id.featureIcons).find(TopViewIcon::class.java)!!.performClick()
    idle()
    assertTrue(menuShown())
  }
}
