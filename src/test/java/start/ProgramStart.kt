package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ime.KeyboardOnEditor
import app.experiments.serveFlags
import app.ime.waitFor
import app.keyboard.SetupPresenter
import androidx.recyclerview.widget.RecyclerView
import com.ixtebex.R
import com.ixtebex.gifs.gifex.view.GifImageView
import gifsearch.GifSearchServer
import aiwriting.AiWritingServer
import themeserver.ThemeServer
import theme.photo.clickTheme
import themes.DownloadableTheme
import themes.downloadable.DownloadableThemeController
import com.ixtebex.home.launchHome
import androidx.viewpager.widget.ViewPager
import app.AppContext
import app.experiments.FlagsConfig
import app.settings.AppSettings
import com.ixtebex.inputlayout.InputLayoutManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command: starts the program under Robolectric and writes what it shows
 * under target/start/: the Application's first-run values, then the launcher activity (the setup
 * wizard), the home screen it leads to, the keyboard on an editor, its GIF panel and its writing
 * assistant, and the theme screen with a downloaded theme, each as a screenshot and its visible texts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {
  private val out = File("target/start").apply { mkdirs() }

  @Test
  fun start() {
    val app = RuntimeEnvironment.getApplication()
    assertTrue(app is AppContext)
    shadowOf(Looper.getMainLooper()).idle()
    val settings = AppSettings.getInstance()
    File(out, "application.txt").writeText(
      """
      Application ${app.javaClass.name} started, package ${app.packageName}
      installation id ${settings.installationId}, installed ${settings.installedDay}, first version ${settings.getFirstAppVersionName(null)}
      input mode ${InputLayoutManager.getSelectedMode()}, experiment group "${FlagsConfig.getString("group")}"
      """.trimIndent() + "\n"
    )
  }

  @Test
  fun launcher() {
    val app = RuntimeEnvironment.getApplication()
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val launcher = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
    val activity = Robolectric.buildActivity(launcher, launch).setup().get()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    record(activity.window.decorView, "launcher", activity.javaClass.name)
  }

  /** With the keyboard enabled and chosen, the wizard goes on to the home screen: writes what that shows. */
  @Test
  fun home() {
    val app = RuntimeEnvironment.getApplication()
    val ime = "${app.packageName}/app.ime.ImeService"
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_INPUT_METHODS, ime)
    Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, ime)
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val wizard = Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup().get()
    val next = shadowOf(wizard).nextStartedActivity
    val home = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup().get()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    record(home.window.decorView, "home", home.javaClass.name)
  }

  /** Opens the keyboard on an editor, types on it, and after a layout pass writes what the keyboard window shows. */
  @Test
  fun keyboard() {
    val ime = KeyboardOnEditor()
    ime.open()
    ime.service.onText("Namaskar")
    shadowOf(Looper.getMainLooper()).idle()
    val rows = ime.keys.keyboard!!.layout.rows.joinToString("\n") { row -> row.joinToString(" ") { it.label } }
    record(ime.service.window.window!!.decorView, "keyboard", "editor: ${ime.editor.text}\nkeys:\n$rows")
  }

  /** Starts the local GIF search server, opens the keyboard's GIF panel and writes what it shows. */
  @Test
  fun gifs() {
    val server = GifSearchServer(0)
    try {
      serveFlags("gif_search_url" to server.url())
      val ime = KeyboardOnEditor()
      ime.open()
      ime.service.mKeyboardSwitcher.onPanelSelected(SetupPresenter.GIF)
      val row = ime.input.findViewById<RecyclerView>(R.id.mediaSearchResults)
      waitFor { (0 until row.childCount).count { row.getChildAt(it).findViewById<GifImageView>(R.id.gif_view).isReady() } >= 5 }
      record(ime.service.window.window!!.decorView, "gifs", "GIF panel, trending from ${server.url()}: ${row.adapter!!.itemCount} GIFs")
    } finally {
      server.stop()
    }
  }

  /** Starts the local AI server, opens the writing assistant on an editor with text and writes what it shows. */
  @Test
  fun writing() {
    val server = AiWritingServer(0, 10)
    try {
      serveFlags("ai_writing_assistant_url" to server.url())
      val ime = KeyboardOnEditor()
      ime.open()
      ime.editor.setText("the file was send yesterday ,but no response")
      ime.service.topViewViewModel.openWritingAssistant()
      val pager = ime.input.findViewById<ViewPager>(R.id.vp_suggestion)
      waitFor { pager.childCount > 0 }
      record(ime.service.window.window!!.decorView, "writing", "writing assistant on \"${ime.editor.text}\", from ${server.url()}:")
    } finally {
      server.stop()
    }
  }

  /** Starts the local theme server, opens the theme screen from the home screen, downloads a catalogue theme and writes what it shows. */
  @Test
  fun themes() {
    val server = ThemeServer(0)
    try {
      serveFlags("theme_download_url" to server.url())
      val home = launchHome().get()
      home.openThemes()
      shadowOf(Looper.getMainLooper()).idle()
      val theme = DownloadableThemeController.getCategories().flatMap { it.themes }.filterIsInstance<DownloadableTheme>().first()
      home.findViewById<RecyclerView>(R.id.recycler_view).clickTheme(theme) { AppSettings.getInstance().activeTheme.isSameTheme(theme) }
      assertTrue(theme.isDownloaded)
      record(home.window.decorView, "themes", "theme screen, ${theme.name} downloaded from ${server.url()}: active theme ${AppSettings.getInstance().activeTheme.id}")
    } finally {
      server.stop()
    }
  }

  /** Writes [root]'s picture as [name].png and its visible texts, after [header], as [name].txt. */
  private fun record(root: View, name: String, header: String) {
    val shot = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    root.draw(Canvas(shot))
    File(out, "$name.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
    val texts = mutableListOf<String>()
    fun collect(view: View) {
      if (!view.isShown) return
      if (view is TextView && view.text.isNotEmpty()) texts += view.text.toString()
      if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
    }
    collect(root)
    File(out, "$name.txt").writeText("$header ${root.width}x${root.height}\n" + texts.joinToString("\n") + "\n")
  }
}
