/*
 * Exercises the keyboard service end to end, with the nokeys qualifier so the input view is shown.
 * KeyboardOnEditor builds the activity, editor and service, and each open starts input on the
 * editor and shows the window. Tests drive keys by synthetic touches, panels through the keyboard
 * switcher, and other views by performClick. Preferences written before the first open reach the
 * input view, since that open is what makes it. Many steps idle the main looper so posted work
 * lands before the checks.
 */
package app.ime

import android.content.Context
import android.content.ComponentName
import android.content.DialogInterface
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.os.SystemClock
import android.text.InputType
import android.view.MotionEvent
import android.os.IBinder
import android.view.SurfaceControlViewHost
import android.view.View
import android.view.inputmethod.InlineSuggestion
import android.view.inputmethod.InlineSuggestionInfo
import android.view.inputmethod.InlineSuggestionsResponse
import android.widget.inline.InlinePresentationSpec
import com.android.internal.view.inline.IInlineContentCallback
import com.android.internal.view.inline.IInlineContentProvider
import com.ixtebex.autofill.AutoFillSuggestionsView
import com.ixtebex.common.ui.inflate.LazyView
import com.ixtebex.topview.unifiedmenu.UnifiedMenuView
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.keyboard.SetupPresenter
import app.keyboard.panel.EmojiPanelView
import app.settings.AppSettings
import home.HomePageViewModel
import java.time.Duration
import com.ixtebex.R
import com.ixtebex.inputlayout.InputLayoutManager
import inputmode.LayoutMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** The keyboard from the service's start: an editor in an activity, the IME window shown on it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class ImeServiceTest {
  private val ime = KeyboardOnEditor()
  private val editor = ime.editor
  /**
   * These are getters, so building the test instance does not force the lazy service or input
   * view.
   */
  private val service get() = ime.service
  private val input get() = ime.input
  private val keys get() = ime.keys

  private fun open(inputType: Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE) = ime.open(inputType)

  /** Touches the key with this label (or code) down and up. */
  private fun tap(label: String) {
    // Scans rows for a label match, or for the code's decimal string on keys without a printed
    // label; when nothing matches, r is -1 and the next line throws.
    val kb = keys.keyboard!!
    val r = kb.layout.rows.indexOfFirst { row -> row.any { it.label == label || it.code.toString() == label } }
    val row = kb.layout.rows[r]
    val i = row.indexOfFirst { it.label == label || it.code.toString() == label }
    // Aims at the key's centre, taking keys as equal width: on a 1080 px view with 10 keys, the
    // third key (i = 2) gets 2.5 × 1080 / 10 = 270.
    val x = (i + 0.5f) * keys.width / row.size
    // Rows stack below topPadding at rowHeight each.
    val y = kb.topPadding + (r + 0.5f) * kb.rowHeight
    val t = SystemClock.uptimeMillis()
    // Down and up 50 ms apart at one point, then an idle so what the key posts reaches the editor
    // before the caller checks it.
    keys.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    keys.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(Looper.getMainLooper()).idle()
  }

  private fun layoutType() = keys.keyboard!!.layout.type

  @Test
  fun keyboardShowsThemedWithTopBarEmojiRowAndKeysAtTheSetHeight() {
    // Written before the first open, so the input view made during that open picks up the dark
    // theme and the 1.5 size multiplier.
    RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit()
      .putString("theme_selected", "dark").putFloat("keyboard_size_multiplier", 1.5f).commit()
    open()
    assertTrue(input.isShown)
    assertTrue(input.findViewById<View>(R.id.topBar).height > 0)
    val emojiRow = input.findViewById<View>(R.id.emojiRow)
    assertTrue(emojiRow.isShown)
    assertEquals(0, layoutType())
    // 52 dp scaled by the multiplier and the density, then truncated: at density 1 this is 78 px,
    // at density 2 it is 156.
    assertEquals((52 * 1.5f * input.resources.displayMetrics.density).toInt(), keys.keyboard!!.rowHeight)
    // The keys view holds exactly four rows under its top padding.
    assertEquals(keys.keyboard!!.topPadding + 4 * keys.keyboard!!.rowHeight, keys.height)
    assertEquals(0xFF263238.toInt(), (input.background as ColorDrawable).color)
    assertEquals(Lifecycle.State.RESUMED, input.findViewTreeLifecycleOwner()!!.lifecycle.currentState)
    // The unified menu is a Compose view: it composes only with the window's owners.
    service.mKeyboardSwitcher.onPanelSelected(SetupPresenter.UNIFIED_MENU)
    shadowOf(Looper.getMainLooper()).idle()
    // The !! fails the test on a null answer; a positive height shows the composed menu was laid
    // out.
    assertTrue(input.findViewById<LazyView>(R.id.unifiedMenuContainer).getIfInflated(UnifiedMenuView::class.java)!!.height > 0)
  }

  @Test
  fun tappedKeysTypeIntoTheEditor() {
    open()
    // Labels and codes are tapped in order, and the assertion fixes their combined effect, so a
    // changed key code shows up here.
    for (key in listOf("h", "i", "32", "-1", "y", "o", "-16", "o", "10")) tap(key)
    assertEquals("hi Yo\n", editor.text.toString())

    editor.text.clear()
    open(InputType.TYPE_CLASS_NUMBER)
    assertEquals(9, layoutType())
    tap("4")
    tap("2")
    assertEquals("42", editor.text.toString())
  }

  @Test
  fun layoutKeysSwitchLayoutsAndTheNativeLayoutShowsWhenChosen() {
    open()
    // Layout keys change the type one step at a time, and text typed on each layout stays in the
    // editor.
    tap("-2")
    assertEquals(6, layoutType())
    tap("₹")
    tap("-4")
    assertEquals(5, layoutType())
    tap("-3")
    assertEquals(0, layoutType())
    tap("-6")
    assertEquals(2000, layoutType())
    tap("😂")
    tap("-3")
    assertEquals(0, layoutType())
    assertEquals("₹😂", editor.text.toString())
    // One tap takes 😂 off whole, though it is two UTF-16 chars.
    tap("-16")
    assertEquals("₹", editor.text.toString())

    // With the native layout mode chosen, the reopened keyboard has a key labelled ଅ that types
    // it.
    InputLayoutManager.setSelectedMode(LayoutMode.NATIVE_LAYOUT)
    open()
    tap("ଅ")
    assertEquals("₹ଅ", editor.text.toString())
  }

  private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

  @Test
  fun emojiRowSendsItsEmojiAndMoreOpensTheEmojiPanel() {
    // Recents are stored as one space-separated string; child 1 of the row is 😂, the second stored
    // entry.
    prefs("emoji_row").edit().putString("recents", "🙏 😂").commit()
    open()
    val row = input.findViewById<RecyclerView>(R.id.rvEmojiRow)
    row.getChildAt(1).performClick()
    assertEquals("😂", editor.text.toString())
    // Sending an emoji moves it to the front of the stored recents.
    assertEquals("😂 🙏", prefs("emoji_row").getString("recents", null))

    input.findViewById<View>(R.id.emojiRowMoreButton).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(input.findViewById<View>(R.id.panelsContainer).isShown)
    // The keys become INVISIBLE rather than GONE while the panel shows, so they keep their layout
    // space.
    assertEquals(View.INVISIBLE, keys.visibility)
  }

  @Test
  fun removingTheEmptyEmojiRowAsksThenHidesIt() {
    open()
    // No recents are stored in this test, and the row then has no more button.
    assertEquals(View.GONE, input.findViewById<View>(R.id.emojiRowMoreButton).visibility)
    input.findViewById<View>(R.id.removeEmojiRow).performClick()
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    assertTrue(dialog.isShowing)
    assertTrue(input.findViewById<View>(R.id.emojiRow).isShown)
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(View.GONE, input.findViewById<View>(R.id.emojiRow).visibility)
    // Confirming hides the row now and stores false under emoji_row in SETTINGS.
    assertEquals(false, prefs("SETTINGS").getBoolean("emoji_row", true))
  }

  @Test
  fun emojiAndClipboardPanelsOpenCommitAndClose() {
    // One pinned entry as JSON; the panel lists it at index 1.
    AppSettings.getInstance().setPinnedClipboard("""[{"text":"See you at 5","timestamp":1}]""")
    open()
    val controller = service.mKeyboardSwitcher
    controller.onPanelSelected(SetupPresenter.EMOJI)
    val panel = input.findViewById<ViewGroup>(R.id.panelsContainer).getChildAt(0) as EmojiPanelView
    assertTrue(panel.isShown)
    // Picks the first grid emoji, 😀 as the final text shows; the last tab then returns to the
    // keys.
    panel.grid.performItemClick(null, 0, 0)
    (panel.tabs.getChildAt(panel.tabs.childCount - 1)).performClick()
    assertTrue(keys.isShown)
    assertTrue(!panel.isShown)

    controller.onPanelSelected(SetupPresenter.CLIPBOARD)
    val clipboard = input.findViewById<ViewGroup>(R.id.clipboardContainer)
    assertTrue(clipboard.isShown)
    val items = ((clipboard.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup)
    assertEquals("See you at 5", (items.getChildAt(1) as TextView).text.toString())
    items.getChildAt(1).performClick()
    items.getChildAt(0).performClick()
    assertTrue(keys.isShown)
    assertTrue(!clipboard.isShown)
    assertEquals("😀See you at 5", editor.text.toString())
  }

  @Test
  fun homeActionsReachTheKeyboardAndThreeDeletesShowTheLanguageHintOnce() {
    val app = RuntimeEnvironment.getApplication()
    // Registers a recognition service with the SERVICE_INTERFACE filter so that a speech
    // recognizer can be found; the shadow recognizer then supplies the results.
    val recognition = ComponentName("com.example.voice", "com.example.voice.Recognizer")
    shadowOf(app.packageManager).addServiceIfNotPresent(recognition)
    shadowOf(app.packageManager).addIntentFilterForService(recognition, IntentFilter(RecognitionService.SERVICE_INTERFACE))
    open()
    // Voice typing is chosen on the home page, and the reopen that follows lets the triggered
    // results commit into the editor.
    HomePageViewModel(app).onLayoutSelected(HomePageViewModel.VoiceTyping)
    open()
    val results = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("namaskar")) }
    shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results)
    assertEquals("namaskar", editor.text.toString())

    // A pending highlight shows on the next open as a key highlight ending in enabled, and is gone
    // once the looper has run 2 s forward.
    HomePageViewModel.setHighlightPending(true)
    open()
    assertTrue(keys.getKeyHighlight()!!.text.toString().endsWith("enabled"))
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    assertEquals(null, keys.getKeyHighlight())

    // After these taps the hint must have shown exactly once, with its text as the key highlight.
    for (key in listOf("-16", "-16", "a", "-16", "-16", "-16", "-16", "-16")) tap(key)
    assertEquals(1, service.languageHintCount)
    assertEquals(input.context.getString(R.string.languageLongPressHint), keys.getKeyHighlight()!!.text)
    // Clears the pending action set through HomePageViewModel's companion so that later opens do
    // not pick it up.
    HomePageViewModel.resetPendingAction()
  }

  @Test
  fun autofillRequestFitsTheTopBarAndTheResponseChipsShowAndLogWhenTapped() {
    open()
    val request = service.onCreateInlineSuggestionsRequest(Bundle())!!
    val spec = request.inlinePresentationSpecs.single()
    assertEquals(input.resources.getDimensionPixelSize(R.dimen.autofillSuggestionMaxWidth), spec.maxSize.width)

    // Builds the suggestion info through a static factory called by reflection; the password hint
    // given here is what the analytics entry must carry.
    val info = ReflectionHelpers.callStaticMethod<InlineSuggestionInfo>(
      InlineSuggestionInfo::class.java, "newInlineSuggestionInfo",
      ClassParameter.from(InlinePresentationSpec::class.java, spec),
      ClassParameter.from(String::class.java, InlineSuggestionInfo.SOURCE_AUTOFILL),
      ClassParameter.from(Array<String>::class.java, arrayOf("password")),
      ClassParameter.from(String::class.java, InlineSuggestionInfo.TYPE_SUGGESTION),
      ClassParameter.from(Boolean::class.javaPrimitiveType, false),
    )
    // Answers content requests by posting a surface package from a new SurfaceControlViewHost; the
    // other two callbacks do nothing.
    val content = object : IInlineContentProvider.Stub() {
      // The autofill service's process draws the chip; here the main thread stands in for it.
      override fun provideContent(width: Int, height: Int, callback: IInlineContentCallback) {
        Handler(Looper.getMainLooper()).post {
          callback.onContent(SurfaceControlViewHost(input.context, input.display, null as IBinder?).surfacePackage, width, height)
        }
      }
      override fun requestSurfacePackage() {}
      override fun onSurfacePackageReleased() {}
    }
    val response = ReflectionHelpers.callStaticMethod<InlineSuggestionsResponse>(
      InlineSuggestionsResponse::class.java, "newInlineSuggestionsResponse",
      ClassParameter.from(List::class.java, listOf(InlineSuggestion(info, content))),
    )
    assertTrue(service.onInlineSuggestionsResponse(response))
    val chips = input.findViewById<LazyView>(R.id.candidatesContainer)
    // The chips fill in only after the posted content arrives, so the looper runs until one
    // exists, for up to 30 s.
    waitFor { chips.getIfInflated(AutoFillSuggestionsView::class.java)?.suggestions?.isNotEmpty() == true }
    val chip = chips.getIfInflated(AutoFillSuggestionsView::class.java)!!.suggestions.single()
    (chip.view as ViewGroup).getChildAt(0).performClick()
    // Clicking the chip's first child must log an autofill_suggestion_used entry carrying
    // used_in_app and the password hint.
    assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg.startsWith("autofill_suggestion_used {used_in_app=") && "hints=password" in it.msg })
  }
}
