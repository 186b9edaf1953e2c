package app.ime

import android.app.Activity
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.text.InputType
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.view.inputmethod.InputContentInfo
import androidx.core.view.inputmethod.EditorInfoCompat
import android.widget.EditText
import com.ixtebex.R
import com.ixtebex.keyboard.layout.mainkeyboard.MainKeyboardView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The keyboard service started on an editor in an activity, as the system starts it: the service
 * is created, its input view made and put in its window, then the input starts on the editor's
 * connection and the window shows. Run with the "nokeys" qualifier, so the input view is shown.
 */
class KeyboardOnEditor {
  val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
  val editor = EditText(activity).also { activity.setContentView(it) }
  val service: ImeService by lazy { Robolectric.buildService(ImeService::class.java).create().get() }
  val input: View by lazy {
    service.onCreateInputView().also {
      service.setInputView(it)
      ReflectionHelpers.callInstanceMethod<Any>(service.window, "setToken", ClassParameter.from(IBinder::class.java, Binder()))
    }
  }
  val keys: MainKeyboardView get() = input.findViewById(R.id.keyboardView)!!

  fun open(inputType: Int = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE) {
    editor.inputType = inputType
    val info = EditorInfo().apply { packageName = activity.packageName }
    start(editor.onCreateInputConnection(info), info)
  }

  /** Starts the input on a chat app's editor that takes images; what it takes goes to [committed]. */
  fun openTakingImages(committed: MutableList<InputContentInfo>) {
    val info = EditorInfo().also {
      it.packageName = "com.example.chat"
      EditorInfoCompat.setContentMimeTypes(it, arrayOf("image/*"))
    }
    start(object : InputConnectionWrapper(editor.onCreateInputConnection(EditorInfo()), false) {
      override fun commitContent(content: InputContentInfo, flags: Int, opts: Bundle?) = committed.add(content)
    }, info)
  }

  /** A finger's tap in the keyboard's window at ([x], [y]) of [view], reaching whichever view is on top there. */
  fun tap(view: View, x: Float = view.width / 2f, y: Float = view.height / 2f) {
    val at = IntArray(2).also(view::getLocationInWindow)
    val decor = service.window.window!!.decorView
    val t = SystemClock.uptimeMillis()
    decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0))
    decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0))
    shadowOf(Looper.getMainLooper()).idle()
  }

  private fun start(connection: InputConnection, info: EditorInfo) {
    ReflectionHelpers.callInstanceMethod<Any>(
      service, "doStartInput",
      ClassParameter.from(InputConnection::class.java, connection.also { input }),
      ClassParameter.from(EditorInfo::class.java, info),
      ClassParameter.from(Boolean::class.javaPrimitiveType, false),
    )
    service.showWindow(true)
    shadowOf(Looper.getMainLooper()).idle()
  }
}

/** Runs the main looper until [done] holds, for what ends in the background; 30 s at most. */
fun waitFor(done: () -> Boolean) {
  val deadline = System.currentTimeMillis() + 30_000
  while (!done() && System.currentTimeMillis() < deadline) {
    Thread.sleep(20)
    shadowOf(Looper.getMainLooper()).idle()
  }
}
