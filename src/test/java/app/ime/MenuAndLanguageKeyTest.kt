/*
 * Drives the keyboard service on an editor to check how the unified menu opens and closes, and how
 * the key with code -14 switches and lists layouts. Compose content is read through its semantics
 * tree, reached as a view's first child. Taps go either to a node's click action or as real
 * MotionEvents. Each interaction ends by running the main looper so posted work settles. menu()
 * reads a LazyView and is null until inflated, so it is dereferenced only after a tap or press
 * that opens it.
 */
package app.ime

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import app.experiments.serveFlags
import com.ixtebex.R
import com.ixtebex.common.ui.inflate.LazyView
import com.ixtebex.inputlayout.InputLayoutManager
import com.ixtebex.topview.unifiedmenu.UnifiedMenuView
import home.HomePageViewModel
import inputmode.LayoutMode
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The ways into the unified menu (the top bar's menu icon, the language key) and the language key's switch. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class MenuAndLanguageKeyTest {
  /**
   * Advances the main looper's clock by ms and runs what falls due; with 0 it runs only what is
   * already due.
   */
  private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

  /**
   * Expects the view's first child to be a Compose root. True asks for merged semantics, so a
   * button's text comes in one node.
   */
  private fun nodes(view: View): List<SemanticsNode> =
    ((view as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)

  private fun text(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text)?.joinToString()

  /**
   * Fills the list through the node's GetTextLayoutResult action and then reads the font weight.
   * single() throws if the node laid out no text or more than one.
   */
  private fun isBold(node: SemanticsNode) =
    mutableListOf<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!(it) }
      .single().layoutInput.style.fontWeight == FontWeight.Bold

  private fun opened() = KeyboardOnEditor().also { it.open() }

  private fun KeyboardOnEditor.menu() = input.findViewById<LazyView>(R.id.unifiedMenuContainer).getIfInflated(UnifiedMenuView::class.java)

  private fun KeyboardOnEditor.tapMenuIcon() {
    nodes(input.findViewById(R.id.featureIcons)).first { SemanticsActions.OnClick in it.config }.let { it.config[SemanticsActions.OnClick].action!!() }
    idle()
  }

  /** Touches the key with this code down, holds it [holdMs], and lifts. */
  private fun KeyboardOnEditor.press(code: Int, holdMs: Long = 50) {
    val kb = keys.keyboard!!
    val r = kb.layout.rows.indexOfFirst { row -> row.any { it.code == code } }
    val row = kb.layout.rows[r]
    // Aims at the key's cell centre, assuming equal-width keys. For index 3 in a 10-key row on a
    // 1000 px view, x = 3.5 * 1000 / 10 = 350. y adds half a row to r rows below the top padding.
    val x = (row.indexOfFirst { it.code == code } + 0.5f) * keys.width / row.size
    val y = kb.topPadding + (r + 0.5f) * kb.rowHeight
    val t = SystemClock.uptimeMillis()
    keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    // The hold is the looper clock advancing between down and up, so timed callbacks such as a
    // long press can fire.
    idle(holdMs)
    keys.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, x, y, 0))
    idle()
  }

  /** A tap where a finger taps: at the node's place in the keyboard's window. */
  private fun KeyboardOnEditor.touch(node: SemanticsNode) {
    // Sends the touch to the decor view at window coordinates, so it passes through the whole
    // hierarchy as a finger would.
    val decor = service.window.window!!.decorView
    val c = node.boundsInWindow.center
    val at = IntArray(2).also(input::getLocationInWindow)
    assertTrue(c.y < at[1] + input.height)
    val t = SystemClock.uptimeMillis()
    decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c.x, c.y, 0))
    decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, c.x, c.y, 0))
    idle(1000)
  }

  @Test
  fun theMenuIconOpensTheMenuAndASecondTapClosesIt() {
    val ime = opened()
    ime.tapMenuIcon()
    assertTrue(ime.service.mKeyboardSwitcher.isUnifiedMenuShown)
    ime.tapMenuIcon()
    assertFalse(ime.service.mKeyboardSwitcher.isUnifiedMenuShown)
    assertTrue(ime.keys.isShown)
  }

  @Test
  fun eachTabsVariantShowsAMenuWhoseTabsATapReaches() {
    for (variant in listOf("TABS_WRAP_CONTENT", "TABS_MATCH_KB_HEIGHT_SCROLL_TOP", "TABS_MATCH_KB_HEIGHT_SCROLL_BOTTOM")) {
      serveFlags("unified_menu_tabs_variant" to variant)
      val ime = opened()
      ime.tapMenuIcon()
      val menu = ime.menu()!!
      assertTrue(variant, menu.height > 0)
      assertFalse(variant, nodes(menu).any { text(it) == "Themes" })
      ime.touch(nodes(menu).first { text(it) == "Tools" })
      assertTrue(variant, nodes(menu).any { text(it) == "Themes" })
    }
  }

  @Test
  fun longPressOnTheLanguageKeyShowsTheLayoutListWithTheSavedLayoutMarked() {
    InputLayoutManager.setSelectedMode(LayoutMode.TRANSLITERATION)
    val ime = opened()
    // A 1000 ms hold on code -14 opens the layout selector instead of switching, and the saved
    // mode stays as it was.
    ime.press(-14, 1000)
    val menu = ime.menu()!!
    // The selector alone: no feature buttons.
    assertTrue(menu.height > 0 && nodes(menu).none { text(it) == "Themes" })
    val layouts = nodes(menu).filter { node -> LayoutMode.entries.any { it.getTitle(menu.context) == text(node) } }
    assertTrue(layouts.size > 1)
    assertEquals(listOf(LayoutMode.TRANSLITERATION.getTitle(menu.context)), layouts.filter(::isBold).map(::text))
    assertEquals(LayoutMode.TRANSLITERATION, InputLayoutManager.getSelectedMode())
  }

  @Test
  fun aTapOnTheLanguageKeySwitchesEnglishAndOdiaAndANewServiceKeepsIt() {
    InputLayoutManager.setSelectedMode(LayoutMode.ENGLISH)
    // Each press uses a newly opened keyboard, so the second switch starts from the mode stored
    // through InputLayoutManager.
    opened().press(-14)
    assertEquals(LayoutMode.TRANSLITERATION, InputLayoutManager.getSelectedMode())
    opened().press(-14)
    assertEquals(LayoutMode.ENGLISH, InputLayoutManager.getSelectedMode())
  }

  @Test
  fun theHomeHighlightAndTheDeleteHintAreOnTheLanguageKey() {
    // Selecting a layout on the home page leaves a pending action, which the opened keyboard shows
    // as a highlight on the globe key. resetPendingAction clears it afterwards.
    HomePageViewModel(RuntimeEnvironment.getApplication()).onLayoutSelected(HomePageViewModel.ActualInputLayout(LayoutMode.ENGLISH))
    val ime = opened()
    fun highlighted() = ime.keys.keyboard!!.layout.rows.flatten().single { it.code == ime.keys.getKeyHighlight()!!.keyCode }.label
    assertTrue(ime.keys.getKeyHighlight()!!.text.toString().endsWith("enabled"))
    assertEquals("🌐", highlighted())
    idle(2000)
    repeat(3) { ime.press(-16) }
    assertEquals(ime.input.context.getString(R.string.languageLongPressHint), ime.keys.getKeyHighlight()!!.text)
    assertEquals("🌐", highlighted())
    HomePageViewModel.resetPendingAction()
  }
}
