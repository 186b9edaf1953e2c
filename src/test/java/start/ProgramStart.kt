package start

import android.os.Looper
import app.AppContext
import app.experiments.FlagsConfig
import app.settings.AppSettings
import com.ixtebex.inputlayout.InputLayoutManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The README's start command: starts the program under Robolectric and writes what it shows
 * under target/start/.
 */
@RunWith(RobolectricTestRunner::class)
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
}
