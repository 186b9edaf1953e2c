package start

import app.AppContext
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
    File(out, "application.txt").writeText("Application ${app.javaClass.name} started, package ${app.packageName}\n")
  }
}
