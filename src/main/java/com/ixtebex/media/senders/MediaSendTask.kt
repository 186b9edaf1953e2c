/*
 * There are two paths, and both end in commit. send(url) downloads into the cache's media folder
 * with one shared OkHttp client and reports through the onSuccess and onError actions. send() runs
 * a subclass's prepare off the main thread and reports through onSent and onFailed. commit exposes
 * the file as a FileProvider content URI and sends it inline when that is allowed and the editor
 * lists a matching MIME type, or through a chooser otherwise. The setters return the task, so they
 * are chained before send.
 */
package com.ixtebex.media.senders

import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import analytics.Analytics
import app.ime.ImeService
import com.ixtebex.R
import events.AnalyticsEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import utils.MainThreadRunner
import java.io.File
import java.io.IOException

/**
 * Sends a media file to the editor: downloads it into the cache (or, in a subclass, prepares it
 * there), then commits it inline where the editor accepts its type, else shares it to an app the
 * user picks.
 */
open class MediaSendTask private constructor(private val service: ImeService) {
  enum class SendMode { INLINE_OR_SHARE_TO_ANY_APP }

  class Params(val service: ImeService)

  /** A prepared file, its type, and whether it may go inline. */
  class Content(val file: File, val mimeType: String, val source: String, val inlineAllowed: Boolean)

  class Result(private val file: File, private val inline: Boolean, private val targetPackage: String?) {
    fun isInline() = inline
    fun getFile() = file
    fun getTargetPackage() = targetPackage
  }

  sealed class MediaSendException : Exception() {
    class CopyFailed : MediaSendException()
    class DownloadFailed : MediaSendException()
    class NotSupportedHere(val msgRes: Int) : MediaSendException()
  }

  protected constructor(params: Params) : this(params.service)

  /**
   * After a successful URL send, this map is flattened into alternating key and value strings for
   * the analytics event.
   */
  private var params: Map<String, Any> = emptyMap()
  private var successAction: () -> Unit = {}
  private var errorAction: () -> Unit = {}
  private var sendMode = SendMode.INLINE_OR_SHARE_TO_ANY_APP
  private var call: Call? = null
  /**
   * Only finish checks this flag, so a cancelled URL send reports neither success nor error,
   * whichever callback still arrives.
   */
  private var cancelled = false

  fun withParams(params: Map<String, Any>) = apply { this.params = params }

  fun onSuccess(action: () -> Unit) = apply { successAction = action }

  fun onError(action: () -> Unit) = apply { errorAction = action }

  fun setSendMode(mode: SendMode) = apply { sendMode = mode }

  fun send(url: String) = apply {
    // The file is named after the URL's last path segment, or "media" when there is none, and its
    // extension later picks the MIME type. Two URLs ending in the same name share one file.
    val file = File(File(service.cacheDir, "media").apply { mkdirs() }, Uri.parse(url).lastPathSegment ?: "media")
    call = client.newCall(Request.Builder().url(url).build()).also {
      it.enqueue(object : Callback {
        // Both callbacks hand over to the main thread before finish, which uses the service and
        // the caller's actions.
        override fun onFailure(call: Call, e: IOException) = MainThreadRunner.post { finish(null) }

        override fun onResponse(call: Call, response: Response) {
          val saved = try {
            // This is true only when the response succeeded, had a body and its bytes were all
            // copied. An HTTP error, a missing body or an IOException while writing gives false,
            // and the response is closed either way.
            response.use { r -> r.body?.takeIf { r.isSuccessful }?.byteStream()?.use { input -> file.outputStream().use { input.copyTo(it) } } != null }
          } catch (e: IOException) {
            false
          }
          MainThreadRunner.post { finish(if (saved) file else null) }
        }
      })
    }
  }

  fun cancel() {
    // The flag is set before the call is cancelled, so any callback that still comes finds it set.
    cancelled = true
    call?.cancel()
  }

  fun getService(): ImeService = service

  /** Writes a subclass's media to [outFile] and says how to send it. */
  protected open suspend fun prepare(outFile: File): Content = throw MediaSendException.NotSupportedHere(0)

  protected open fun onSent(result: Result) {}

  protected open fun onFailed(e: MediaSendException) {}

  /** Sends what [prepare] writes. */
  fun send() {
    // The coroutine starts on the main thread, and at once when already there; only prepare moves
    // to the IO dispatcher, and commit runs back on main.
    CoroutineScope(Dispatchers.Main.immediate).launch {
      // A name built from the nanosecond clock gives each prepared send its own file in the media
      // folder.
      val outFile = File(File(service.cacheDir, "media").apply { mkdirs() }, "send_" + System.nanoTime())
      // A MediaSendException from prepare goes to onFailed and ends this send.
      val content = try {
        withContext(Dispatchers.IO) { prepare(outFile) }
      } catch (e: MediaSendException) {
        onFailed(e)
        return@launch
      }
      // A null from commit means the inline commit was refused or there was no input connection,
      // and it is reported as not supported here.
      commit(content.file, content.mimeType, content.source, content.inlineAllowed)?.let { onSent(it) }
        ?: onFailed(MediaSendException.NotSupportedHere(R.string.media_not_supported_here))
    }
  }

  private fun finish(file: File?) {
    if (cancelled) return
    if (file == null || commit(file, MIME_TYPES[file.extension] ?: "image/*", file.name, true) == null) {
      errorAction()
      return
    }
    // Worked example: params {"id" to 7} become the varargs "id", "7".
    Analytics.logEvent(AnalyticsEvent.MEDIA_SENT, *params.flatMap { listOf(it.key, it.value.toString()) }.toTypedArray())
    successAction()
  }

  /** Inline into the editor when it takes the type, else the share sheet; null when the editor refused it. */
  private fun commit(file: File, mime: String, label: String, inlineAllowed: Boolean): Result? {
    // getUriForFile throws IllegalArgumentException when no FileProvider with this authority
    // covers the file.
    val uri = FileProvider.getUriForFile(service, "com.ixtebex.media", file)
    val info = service.currentInputEditorInfo
    if (inlineAllowed && info != null && EditorInfoCompat.getContentMimeTypes(info).any { ClipDescription.compareMimeTypes(mime, it) }) {
      val content = InputContentInfoCompat(uri, ClipDescription(label, arrayOf(mime)), null)
      // The read-URI grant lets the editor open the content URI. A missing input connection
      // returns null, the same as a refusal.
      val inline = InputConnectionCompat.commitContent(
        service.currentInputConnection ?: return null, info, content, InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null
      )
      // A refused inline commit gives null rather than falling back to sharing.
      return if (inline) Result(file, true, info.packageName) else null
    }
    // Sharing is used when inline is not allowed, there is no editor info, or no editor type
    // matches; the result still records the editor's package when there is one.
    val share = Intent(Intent.ACTION_SEND).setType(mime).putExtra(Intent.EXTRA_STREAM, uri)
      .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // NEW_TASK is required because a service, not an activity, starts the chooser.
    service.startActivity(Intent.createChooser(share, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    return Result(file, false, info?.packageName)
  }

  companion object {
    private val client = OkHttpClient()
    private val MIME_TYPES = mapOf("gif" to "image/gif", "png" to "image/png", "webp" to "image/webp")

    /**
     * The context must be the ImeService itself, since any other context fails the cast.
     */
    @JvmStatic
    fun create(context: Context) = MediaSendTask(context as ImeService)
  }
}
