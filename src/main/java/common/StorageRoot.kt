package common

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import variant.AppVariant
import java.io.File

/**
 * A WhatsApp app's received-stickers folder: under Android/media (or, with [legacyPath], the
 * older top-level folder), read as a file or, with [useDocumentsUri], through the document tree
 * the user granted.
 */
data class StorageRoot(val variant: AppVariant, val legacyPath: Boolean, val useDocumentsUri: Boolean) {
  class PathInfo(val basePath: String, val relativePath: String)

  val pathInfo: PathInfo
    get() = PathInfo(
      variant.packageName,
      (if (legacyPath) "" else "Android/media/${variant.packageName}/") + "${variant.folderName}/Media/${variant.folderName} Stickers",
    )

  val file: File get() = File(Environment.getExternalStorageDirectory(), pathInfo.relativePath)

  private val documentId get() = "primary:" + pathInfo.relativePath

  val treeUri: Uri get() = DocumentsContract.buildTreeDocumentUri(AUTHORITY, documentId)

  val uri: Uri
    get() = if (useDocumentsUri) DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId) else Uri.fromFile(file)

  /** What a sticker's file name is appended to. */
  val pathPrefix: String get() = if (useDocumentsUri) "$uri%2F" else file.absolutePath + "/"

  val isAvailable: Boolean get() = file.isDirectory

  fun hasAccess(context: Context): Boolean = if (useDocumentsUri) {
    isGranted(context, treeUri)
  } else {
    isAvailable && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
  }

  object factory {
    @JvmStatic
    fun create(variant: AppVariant, legacyPath: Boolean, useDocumentsUri: Boolean) = StorageRoot(variant, legacyPath, useDocumentsUri)
  }

  companion object {
    const val AUTHORITY = "com.android.externalstorage.documents"

    /** Whether the user granted lasting read access to this document tree. */
    @JvmStatic
    fun isGranted(context: Context, treeUri: Uri) =
      context.contentResolver.persistedUriPermissions.any { it.uri == treeUri && it.isReadPermission }
  }
}
