/*
 * Copies a received sticker into the output file the send pipeline supplies, then reports the
 * outcome. prepare takes one of two routes. Without scoped storage it copies the file behind the
 * sticker's file URI directly. With scoped storage it opens the URI as a document, checks that it
 * is readable and streams its bytes through the content resolver. Copy problems are turned into
 * MediaSendException.CopyFailed, which onFailed maps to a toast. onSent records analytics and
 * usage once the sticker has been delivered.
 */
package app.stickers.whatsapp

import utils.ActivityUtils
import sending.StickerSendTask
import android.content.Context
import app.resources.ResourceIdsPrimary
import files.FileUtils
import com.ixtebex.media.senders.MediaSendTask
import com.ixtebex.media.senders.MediaSendTask.MediaSendException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import analytics.Analytics
import events.AnalyticsEvent
import crash.CrashReporter
import androidx.documentfile.provider.DocumentFile as StorageDocument
import toast.ToastUtils
import usage.StickerUsageRecorder

class ReceivedStickerSendTask(sticker: ReceivedSticker, params: MediaSendTask.Params) :
    StickerSendTask<ReceivedSticker>(sticker, params) {

    override suspend fun prepare(outFile: File): MediaSendTask.Content {
        if (!ActivityUtils.usesScopedStorage()) {
            // In this branch getUri returns a file URI, so its path is the sticker's file path. A
            // missing file or a failed copy ends in CopyFailed.
            val parentFile = File(getSticker().getUri().path ?: "")
            val success =
                parentFile.exists() &&
                    FileUtils.copyFile(parentFile, outFile)
            if (!success) {
                throw MediaSendException.CopyFailed()
            }
            return buildContent(
                getService(),
                outFile,
                "whatsapp",
                true,
            )
        }

        // First obtain the original image
        val stickerDocument = StorageDocument.fromSingleUri(getService(), getSticker().getUri())!!

        // Check if document can be read
        val documentValid = stickerDocument.canRead()
        if (!documentValid) {
            throw MediaSendException.CopyFailed()
        }

        // Copy content of the sticker to a file under out directory.
        try {
            // Each catch below reports to the crash reporter and rethrows CopyFailed, so all three
            // failures reach onFailed as the same type.
            copyStickerStream(getService(), outFile, stickerDocument)
        } catch (e: IOException) {
            e.printStackTrace()
            CrashReporter.getInstance().report(e)
            throw MediaSendException.CopyFailed()
        } catch (e: SecurityException) {
            CrashReporter.getInstance().log("Uri : " + stickerDocument.getUri())
            CrashReporter.getInstance().log("Recent sticker : " + WaStickerPaths.getWaRootPath(getService()))
            CrashReporter.getInstance().log("Child uri : " + WaStickerPaths.getWaTreeUri())
            CrashReporter.getInstance().log("Parent uri : " + WaStickerPaths.getWaRootUri(getService()))
            CrashReporter.getInstance().log("App package : " + getService().currentInputEditorInfo?.packageName)
            CrashReporter.getInstance().report(Exception("StickerFileNotDecendant"))
            throw MediaSendException.CopyFailed()
        } catch (e: IllegalArgumentException) {
            CrashReporter.getInstance().log("Uri : " + stickerDocument.getUri())
            CrashReporter.getInstance().log("Recent sticker : " + WaStickerPaths.getWaRootPath(getService()))
            CrashReporter.getInstance().log("Child uri : " + WaStickerPaths.getWaTreeUri())
            CrashReporter.getInstance().log("Parent uri : " + WaStickerPaths.getWaRootUri(getService()))
            CrashReporter.getInstance().log("App package : " + getService().currentInputEditorInfo?.packageName)
            CrashReporter.getInstance().report(Exception("StickerFileUriInvalid"))
            throw MediaSendException.CopyFailed()
        }

        return buildContent(getService(), outFile, "whatsapp", true)
    }

    @Throws(IOException::class)
    private fun copyStickerStream(
        context: Context,
        file: File,
        stickerDocument: StorageDocument,
    ) {
        // A null stream is turned into an IOException, so it takes the same reporting path as a
        // read failure.
        val inputStream = context.contentResolver.openInputStream(stickerDocument.getUri())
        if (inputStream == null) {
            throw IOException()
        }
        // Both streams are closed by use even when the copy throws. Data moves in 1024-byte chunks
        // until read returns no more bytes.
        inputStream.use {
            val outputStream: OutputStream = FileOutputStream(file)
            outputStream.use {
                // Copy each byte of the image
                val buffer = ByteArray(1024)
                var len: Int
                while ((inputStream.read(buffer).also { len = it }) > 0) {
                    outputStream.write(buffer, 0, len)
                }
            }
        }
    }

    /**
     * The base handler runs first. Exception types not listed below return early and show no
     * toast, and NotSupportedHere carries its own message resource.
     */
    override fun onFailed(e: MediaSendException) {
        super.onFailed(e)
        val errorMessageRes =
            when (e) {
                is MediaSendException.DownloadFailed -> ResourceIdsPrimary.file_download_failed
                is MediaSendException.CopyFailed -> ResourceIdsPrimary.file_copy_failed
                is MediaSendException.NotSupportedHere -> e.msgRes
                else -> return
            }
        ToastUtils.show(errorMessageRes)
    }

    /**
     * Tracks the send twice under the "received-sticker" label, with the inline flag choosing
     * SentInline or SentNormal. It also records the delivered file and target package for usage.
     */
    override fun onSent(result: MediaSendTask.Result) {
        super.onSent(result)
        Analytics.trackStickerSent(
            "received-sticker",
            getSticker().getCategoryId(),
            result.isInline(),
            false,
            getService().currentInputEditorInfo?.packageName,
        )
        Analytics.trackAction(
            AnalyticsEvent.STICKERS,
            "received-sticker",
            if (result.isInline()) "SentInline" else "SentNormal",
        )

        StickerUsageRecorder(getService().applicationContext)
            .record(
                result.getFile(),
                result.getTargetPackage(),
            )
        Analytics.track(AnalyticsEvent.RECEIVED_STICKER_SENT)
        // The source parameter reads "recent" for animated stickers, such as those
        // fromWhatsAppLegacy creates, and "received" otherwise.
        Analytics.trackWithParam(
            AnalyticsEvent.STICKER_SENT_RECEIVED,
            "source",
            if (getSticker().animated) "recent" else "received",
        )
    }

    companion object
}
