/*
 * Seeds two catalogue themes as downloaded, each with a file, and sets the second one active.
 * Opening the theme screen must then drop the other theme's file and its downloaded mark. Next,
 * clicking the first catalogue theme must download its file and make it active. With the server
 * stopped, clicking another theme must show "Failed to download theme" and leave the active theme
 * as it was.
 */
package theme.photo

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.experiments.serveFlags
import app.settings.AppSettings
import com.ixtebex.home.launchHome
import com.ixtebex.home.settingsHost
import com.ixtebex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import themes.DownloadableTheme
import themes.downloadable.DownloadableThemeController
import themeserver.ThemeServer

@RunWith(RobolectricTestRunner::class)
class PhotoThemeFragmentTest {
  @Test
  fun openingTheCatalogueDeletesStaleFilesAndDownloadingAThemeFetchesItsFileAndMakesItActiveAndAFailedDownloadSaysSo() {
    val catalogue = DownloadableThemeController.getCategories().flatMap { it.themes }.filterIsInstance<DownloadableTheme>()
    // The two seeded themes differ only in that kept is made active below, and only stale loses
    // its file.
    val (stale, kept) = catalogue[2] to catalogue[3]
    val app = RuntimeEnvironment.getApplication()
    for (theme in listOf(stale, kept)) {
      DownloadableThemeController.getThemeFile(app, theme).writeText("earlier download")
      AppSettings.getInstance().addDownloadedPhotoTheme(theme)
    }
    AppSettings.getInstance().setActiveTheme(kept)
    val server = ThemeServer(0)
    serveFlags("theme_download_url" to server.url())
    val home = launchHome().get()
    home.openThemes()
    // Runs the theme screen's posted work, including the cleanup, before the checks.
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(home.settingsHost().childFragmentManager.fragments.last() is PhotoThemeFragment)
    assertFalse(stale.isDownloaded || DownloadableThemeController.getThemeFile(app, stale).exists())
    assertTrue(kept.isDownloaded && DownloadableThemeController.getThemeFile(app, kept).exists())
    val list = home.findViewById<RecyclerView>(R.id.recycler_view)

    val first = catalogue[0]
    list.clickTheme(first) { AppSettings.getInstance().activeTheme.isSameTheme(first) }
    assertTrue(first.isDownloaded)
    assertTrue(DownloadableThemeController.getThemeFile(home, first).length() > 0)
    assertTrue(AppSettings.getInstance().activeTheme.isSameTheme(first))

    server.stop()
    val second = catalogue[1]
    // Waits for any toast, then checks that its text reports the failed download.
    list.clickTheme(second) { ShadowToast.getTextOfLatestToast() != null }
    assertEquals("Failed to download theme", ShadowToast.getTextOfLatestToast())
    assertFalse(second.isDownloaded)
    assertTrue(AppSettings.getInstance().activeTheme.isSameTheme(first))
  }
}
