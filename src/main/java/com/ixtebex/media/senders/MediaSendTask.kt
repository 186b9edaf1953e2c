package com.ixtebex.media.senders

import android.content.ClipDescription
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import app.ime.ImeService
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hands a media file to the editor's app: committed inline where the editor accepts its type,
 * else shared to the editor's app with a send intent.
 */
abstract class MediaSendTask(protected val params: Params) {
  class Params(val service: ImeService)

  /** The file to send, its type, and whether it may go inline. */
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

  /** Writes the media to [outFile] and says how to send it. */
  abstract suspend fun prepare(outFile: File): Content

  open fun onSent(result: Result) {}

  open fun onFailed(e: MediaSendException) {}

  fun send() {
    val service = params.service
    CoroutineScope(Dispatchers.Main.immediate).launch {
      val outFile = File(File(service.cacheDir, "media").apply { mkdirs() }, "send_" + System.nanoTime())
      val content = try {
        withContext(Dispatchers.IO) { prepare(outFile) }
      } catch (e: MediaSendException) {
        onFailed(e)
        return@launch
      }
      onSent(deliver(service, content))
    }
  }

  private fun deliver(service: ImeService, content: Content): Result {
    val editor = service.currentInputEditorInfo
    val uri: Uri = FileProvider.getUriForFile(service, service.packageName + ".media", content.file)
    val accepts = editor != null && EditorInfoCompat.getContentMimeTypes(editor)
      .any { ClipDescription.compareMimeTypes(content.mimeType, it) }
    val connection = service.currentInputConnection
    if (content.inlineAllowed && accepts && connection != null) {
      val info = InputContentInfoCompat(uri, ClipDescription(content.source, arrayOf(content.mimeType)), null)
      if (InputConnectionCompat.commitContent(connection, editor!!, info, InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, null)) {
        return Result(content.file, true, editor.packageName)
      }
    }
    val share = Intent(Intent.ACTION_SEND).setType(content.mimeType).putExtra(Intent.EXTRA_STREAM, uri)
      .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    editor?.packageName?.let { share.setPackage(it) }
    service.startActivity(ImeService.addNewTaskFlags(share))
    return Result(content.file, false, editor?.packageName)
  }
}
