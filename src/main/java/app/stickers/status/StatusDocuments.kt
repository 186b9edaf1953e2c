package app.stickers.status

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import app.stickers.host.HostPackage
import common.StorageRoot

/** A WhatsApp app's status folder, reached through the document tree the user grants. */
object StatusDocuments {
  @JvmStatic
  fun getTreeUri(host: HostPackage): Uri = DocumentsContract.buildTreeDocumentUri(
    StorageRoot.AUTHORITY,
    "primary:Android/media/${host.variant.packageName}/${host.variant.folderName}/Media/.Statuses",
  )

  @JvmStatic
  fun hasPermission(context: Context, host: HostPackage) = StorageRoot.isGranted(context, getTreeUri(host))
}
