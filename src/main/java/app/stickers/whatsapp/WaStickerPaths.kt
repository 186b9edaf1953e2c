package app.stickers.whatsapp

import utils.ActivityUtils
import common.StorageRoot
import app.ime.ImeService
import resources.R
import com.ixtebex.permissions.DeshPermissionActivity
import com.ixtebex.stickers.types.receivedsticker.DocumentUriWaStickerPermissionActivity
import variant.AppVariant
import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

/**
 * Picks among WhatsApp and Business sticker roots in file-path and document forms.
 */
object WaStickerPaths {

  /** Resolve the most readable WhatsApp stickers document root. */
  @JvmStatic
  fun getWaRoot(context: Context): StorageRoot? {
    // The WhatsApp variant wins over Business when both are readable.
    val wa = findDocumentRoot(context, AppVariant.WhatsAppVariant)
    if (wa == null) {
      return findDocumentRoot(context, AppVariant.BusinessVariant)
    }
    return wa
  }

  /**
   * Resolve the first accessible WhatsApp stickers root by preferring documents and falling back to
   * file paths.
   */
  private fun findDocumentRoot(context: Context, appVariant: AppVariant): StorageRoot? {
    // The root created with preferFilePath false is tried before the true one.
    return findRootFor(context, appVariant, false) ?: findRootFor(context, appVariant, true)
  }

  /**
   * Resolve the most readable WhatsApp stickers root. Returns null if no accessible WhatsApp
   * directory exists.
   */
  @JvmStatic
  fun getWaRootUri(context: Context): Uri? {
    return getWaRoot(context)?.uri
  }

  /**
   * Resolve the WhatsApp stickers directory path using the best available WhatsApp root variant.
   */
  @JvmStatic
  fun getWaRootPath(context: Context): String {
    // An empty prefix leaves callers that concatenate it with only the bare file name.
    return getWaRoot(context)?.pathPrefix ?: ""
  }

  /** Find the first accessible WhatsApp stickers root or null if none exist. */
  private fun findRootFor(
    context: Context,
    appVariant: AppVariant,
    preferFilePath: Boolean,
  ): StorageRoot? {
    val documentsRoot = StorageRoot.factory.create(appVariant, preferFilePath, true)
    val legacyRoot = StorageRoot.factory.create(appVariant, preferFilePath, false)
    // legacyRoot is checked before documentsRoot.
    if (legacyRoot.hasAccess(context)) return legacyRoot
    if (documentsRoot.hasAccess(context)) return documentsRoot
    return null
  }

  /** Discover the first available WhatsApp stickers directory on local storage. */
  @JvmStatic
  fun findWaStickerDirectory(): File? {
    // Only roots created with both flags false are considered, WhatsApp first.
    listOf(AppVariant.WhatsAppVariant, AppVariant.BusinessVariant).forEach { appVariant ->
      val storageRoot = StorageRoot.factory.create(appVariant, false, false)
      if (storageRoot.isAvailable) return storageRoot.file
    }
    return null
  }

  /**
   * Resolve the WhatsApp stickers tree URI or null if unavailable.
   *
   * @return [Uri] representing the WhatsApp stickers root.
   */
  @JvmStatic
  fun getWaTreeUri(): Uri? {
    val info = findAccessibleRoot()?.treeUri
    return info
  }

  /**
   * Resolve the WhatsApp stickers URI or null if unavailable.
   *
   * @return [Uri] representing the WhatsApp stickers root.
   */
  @JvmStatic
  fun getWaStickerUri(): Uri? {
    // The document-URI form is switched off, giving the plain URI.
    val info = findAccessibleRoot()?.copy(useDocumentsUri = false)?.uri
    return info
  }

  /** Check whether stickers directory is readable. */
  @JvmStatic
  fun hasWaAccess(context: Context): Boolean {
    return getWaRoot(context) != null
  }

  /** Check whether a WhatsApp stickers directory exists (even if inaccessible). */
  @JvmStatic
  fun isWaAvailable(): Boolean {
    // Existence only. Read access is checked by hasWaAccess.
    return findAccessibleRoot() != null
  }

  /** Request permission to access the stickers directory. */
  fun requestWaPermission(deshSoftKeyboard: ImeService) {
    // Does nothing when access is already granted.
    if (hasWaAccess(deshSoftKeyboard)) return

    if (ActivityUtils.isScopedStorageRequired()) {
      val permIntent =
          Intent(deshSoftKeyboard, DocumentUriWaStickerPermissionActivity::class.java)
      // Started from the input-method service rather than an activity, so new-task flags are
      // needed.
      ImeService.addNewTaskFlags(permIntent)
      permIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
      // Repeated taps reuse the existing permission screen instead of stacking copies.
      permIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      deshSoftKeyboard.startActivity(permIntent)
    } else {
      val applicationContext = deshSoftKeyboard.applicationContext
      val permission = Manifest.permission.READ_EXTERNAL_STORAGE
      val explanation = deshSoftKeyboard.getString(R.string.ask_storage_permission_explanation)
      val primaryText = deshSoftKeyboard.getString(R.string.ask_storage_permission_text_primary)
      val secondaryText =
          deshSoftKeyboard.getString(R.string.ask_storage_permission_text_secondary)

      DeshPermissionActivity.requestPermission(
          applicationContext,
          permission,
          explanation,
          primaryText,
          secondaryText,
          2,
          true,
      )
    }
  }

  /**
   * Order tried: WhatsApp with false, then true, then Business with false, then true.
   */
  private fun findAccessibleRoot(): StorageRoot? {
    listOf(AppVariant.WhatsAppVariant, AppVariant.BusinessVariant).forEach { appVariant ->
      listOf(false, true).forEach { preferFilePath ->
        val storageRoot = StorageRoot.factory.create(appVariant, preferFilePath, false)
        if (storageRoot.isAvailable) return storageRoot
      }
    }
    return null
  }

  /** Convert a stored WhatsApp file path to a document-style path. */
  @JvmStatic
  fun toWaDocumentPath(uri: String): String {
    var fixed = uri
    // The check is case-sensitive. Paths without "WhatsApp" are returned unchanged.
    if (!fixed.contains("WhatsApp")) return fixed
    // Decoding first turns encoded separators into real ones. For example,
    // "x/WhatsApp%2FStickers%2Fa.webp" gives the name "a.webp", which becomes
    // "com.whatsapp/a.webp".
    val name = File(Uri.decode(fixed)).name
    val lastPath =
        if (fixed.contains("Business")) {
          "com.whatsapp.w4b/$name"
        } else {
          "com.whatsapp/$name"
        }
    return lastPath
  }
}
