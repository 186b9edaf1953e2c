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
import events.AnalyticsEvent
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import utils.MainThreadRunner
import java.io.File
import java.io.IOException

/**
 * Sends a media file to the editor: downloads it into the cache, then commits it inline where the
 * editor accepts its type, else shares it to an app the user picks.
 */
class MediaSendTask private constructor(private val service: ImeService) {
  enum class SendMode { INLINE_OR_SHARE_TO_ANY_APP }

  private var params: Map<String, Any> = emptyMap()
  private var successAction: () -> Unit = {}
  private var errorAction: () -> Unit = {}
  private var sendMode = SendMode.INLINE_OR_SHARE_TO_ANY_APP
  private var call: Call? = null
  private var cancelled = false

  fun withParams(params: Map<String, Any>) = apply { this.params = params }

  fun onSuccess(action: () -> Unit) = apply { successAction = action }

  fun onError(action: () -> Unit) = apply { errorAction = action }

  fun setSendMode(mode: SendMode) = apply { sendMode = mode }

  fun send(url: String) = apply {
    val file = File(File(service.cacheDir, "media").apply { mkdirs() }, Uri.parse(url).lastPathSegment ?: "media")
    call = client.newCall(Request.Builder().url(url).build()).also {
      it.enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) = MainThreadRunner.post { finish(null) }

        override fun onResponse(call: Call, response: Response) {
          val saved = response.use { r -> r.body?.takeIf { r.isSuccessful }?.byteStream()?.use { it.copyTo(file.outputStream()) } != null }
          MainThreadRunner.post { finish(if (saved) file else null) }
        }
      })
    }
  }

  fun cancel() {
    cancelled = true
    call?.cancel()
  }

  private fun finish(file: File?) {
    if (cancelled) return
    if (file == null || !commit(file)) {
      errorAction()
      return
    }
    Analytics.logEvent(AnalyticsEvent.MEDIA_SENT, *params.flatMap { listOf(it.key, it.value.toString()) }.toTypedArray())
    successAction()
  }

  /** Inline into the editor when it takes the type, else the share sheet. */
  private fun commit(file: File): Boolean {
    val uri = FileProvider.getUriForFile(service, "com.ixtebex.media", file)
    val mime = MIME_TYPES[file.extension] ?: "image/*"
    val info = service.currentInputEditorInfo
    if (info != null && EditorInfoCompat.getContentMimeTypes(info).any { ClipDescription.compareMimeTypes(mime, it) }) {
      val content = InputContentInfoCompat(uri, ClipDescription(file.name, arrayOf(mime)), null)
      return InputConnectionCompat.commitContent(
        service.currentInputConnection ?: return false, info, content, InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null
      )
    }
    val share = Intent(Intent.ACTION_SEND).setType(mime).putExtra(Intent.EXTRA_STREAM, uri)
      .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    service.startActivity(Intent.createChooser(share, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    return true
  }

  companion object {
    private val client = OkHttpClient()
    private val MIME_TYPES = mapOf("gif" to "image/gif", "png" to "image/png", "webp" to "image/webp")

    @JvmStatic
    fun create(context: Context) = MediaSendTask(context as ImeService)
  }
}
