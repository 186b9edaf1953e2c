/*
 * Drives the sticker panel inside the running keyboard service under Robolectric. KeyboardOnEditor
 * starts the input method on an editor, and selecting the sticker panel swaps the keys for a
 * StickersScreen. Each tab is a ViewPager page, found by its position tag, holding a RecyclerView
 * grid. Sending from a preview either commits content to an editor that accepts images or starts a
 * share. FileProvider's static cache and the favourites store outlive a single test, so they are
 * cleared after each one.
 */
package com.ixtebex.stickers.common

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.database.MatrixCursor
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import com.ixtebex.stickers.types.receivedsticker.DocumentUriWaStickerPermissionActivity
import org.robolectric.Robolectric
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import android.view.inputmethod.InputContentInfo
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.ime.KeyboardOnEditor
import app.ime.waitFor
import app.keyboard.SetupPresenter
import app.settings.AppSettings
import com.ixtebex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import app.stickers.network.NetworkSticker
import java.io.File
import org.robolectric.shadows.ShadowDialog
import sticker.recents.StickerRecentStore
import zalrenex.ZalreNexStore

/** The sticker panel from the keyboard's sticker icon. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nokeys")
class StickerPanelTest {
  private val ime = KeyboardOnEditor()
  /**
   * Filled with the content an image-taking editor accepts, in order.
   */
  private val committed = mutableListOf<InputContentInfo>()

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  // FileProvider and the favourites store live for the process; each test has its own files.
  @After
  fun forgetProcessState() {
    // FileProvider caches its path strategies by authority in sCache. Clearing it makes the next
    // test resolve paths against its own files directory.
    ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    ZalreNexStore.getInstance().clearAll()
  }

  /** Starts the keyboard on a chat editor that takes images, when [images] is set. */
  private fun openStickers(images: Boolean) {
    // Only openTakingImages gives an editor that accepts committed content; open gives one that
    // does not, so sends become shares.
    if (images) ime.openTakingImages(committed) else ime.open()
    ime.service.mKeyboardSwitcher.onPanelSelected(SetupPresenter.STICKER)
    idle()
  }

  /**
   * The screen is the first child of stickerContainer. These getters look it up on each use, so
   * they see the panel after it is reopened.
   */
  private val screen get() = ime.input.findViewById<ViewGroup>(R.id.stickerContainer).getChildAt(0) as StickersScreen
  private val pager get() = screen.findViewById<ViewPager>(R.id.primaryPager)
  /**
   * Pages carry their index as a tag, so findViewWithTag finds the page for a position.
   */
  private fun grid(position: Int) = pager.findViewWithTag<View>(position).findViewById<RecyclerView>(R.id.stickersRecyclerView)

  @Test
  fun panelOpensOnTheDefaultTabAndTabsAndSwipesShowTheirStickers() {
    openStickers(false)
    assertTrue(screen.isShown)
    assertTrue(!ime.keys.isShown)
    val tabs = screen.findViewById<RecyclerView>(R.id.stickerList)
    // favourites, custom, whatsapp, then the bundled set's categories: love, popular (the default)
    assertEquals(5, tabs.adapter!!.itemCount)
    // The pager starts on the last tab, index 4, whose grid holds three stickers.
    assertEquals(4, pager.currentItem)
    assertEquals(3, grid(4).adapter!!.itemCount)

    tabs.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
    idle()
    // Tapping tab 3, the love category, moves the pager there and shows its two stickers.
    assertEquals(3, pager.currentItem)
    assertEquals(2, grid(3).adapter!!.itemCount)

    pager.setCurrentItem(1, true)
    idle()
    // A swipe to page 1 records custom as the last opened category.
    assertEquals("custom", AppSettings.getInstance().lastOpenStickerCategoryId)
    screen.findViewById<View>(R.id.stickerTab).performClick()
    idle()
    // The sticker tab button closes the panel and shows the keys again.
    assertTrue(ime.keys.isShown && !screen.isShown)
  }

  @Test
  fun tappedStickerGoesInlineToAnEditorThatTakesImagesElseIsSharedAndCountsInRecents() {
    openStickers(true)
    // Tapping a sticker opens a preview dialog; send presses its positive button.
    grid(4).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    send()
    waitFor { committed.isNotEmpty() }
    val content = committed.single()
    // The sticker reaches the editor as a PNG URI served by the com.ixtebex.media provider.
    assertEquals("com.ixtebex.media", content.contentUri.authority)
    assertEquals("image/png", content.description.getMimeType(0))

    // Once a sticker is sent, the panel opens on the favourites tab, which lists it under Recent.
    openStickers(false)
    assertEquals(0, pager.currentItem)
    // Two items are expected: the Recent header at 0 and the sticker just sent at 1.
    waitFor { grid(0).adapter!!.itemCount == 2 }
    grid(0).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
    send()
    val app = shadowOf(RuntimeEnvironment.getApplication())
    var shared: Intent? = null
    // nextStartedActivity empties as it is read, so the first non-null value is kept in shared
    // across polls.
    waitFor { (app.nextStartedActivity ?: shared).also { shared = it } != null }
    // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
    val send = shared!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
    assertEquals(Intent.ACTION_SEND, send.action)
    assertEquals("com.ixtebex.media", send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.authority)

    val recents = StickerRecentStore.getInstance(RuntimeEnvironment.getApplication()).getRecents()
    // Both sends were smile.png, so it appears in recents only once.
    assertEquals(listOf("smile.png"), recents.map { it.substringAfterLast('/') })
  }

  /** Sends the previewed sticker. */
  private fun send() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

  /** Taps the sticker at [position], sends it from its preview and waits until it is shared. */
  private fun share(page: Int, position: Int) {
    grid(page).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    send()
    val app = shadowOf(RuntimeEnvironment.getApplication())
    // Waiting for the started activity makes each share complete before the next tap.
    waitFor { app.nextStartedActivity != null }
  }

  /**
   * Lists each grid item's view type. By the test's own comment, 3 is a header, 1 a sticker and 4
   * the show-more item.
   */
  private fun types(page: Int) = grid(page).adapter!!.let { a -> (0 until a.itemCount).map { a.getItemViewType(it) } }

  private fun customStickers(count: Int): List<File> {
    // Copies one bundled image into custom_stickers count times, as own1.png up to ownN.png.
    val dir = File(RuntimeEnvironment.getApplication().filesDir, "custom_stickers").apply { mkdirs() }
    return (1..count).map { n ->
      File(dir, "own$n.png").also { f -> RuntimeEnvironment.getApplication().assets.open("stickers/love/heart.png").use { f.writeBytes(it.readBytes()) } }
    }
  }

  @Test
  fun favouritesShowCollapsedWithShowMoreAboveRecentsMostUsedFirstAndCanBeRemoved() {
    // Nine favourites are added, more than the two rows of four the collapsed list shows.
    customStickers(9).forEach { ZalreNexStore.getInstance().addFavourite(NetworkSticker.fromPath(it.path)) }
    openStickers(false)
    // Position 2 is shared twice and position 0 once, so position 2, wave.png, leads the recents
    // by use.
    share(4, 2)
    share(4, 0)
    share(4, 2)

    openStickers(false)
    assertEquals(0, pager.currentItem)
    waitFor { grid(0).adapter!!.itemCount > 0 }
    // header, two rows of four favourites, show more; header, the recents most used first
    assertEquals(listOf(3) + List(8) { 1 } + listOf(4, 3, 1, 1), types(0))
    // Position 9 is show-more, after the header and eight favourites; tapping it shows all nine
    // and drops the show-more item.
    grid(0).findViewHolderForAdapterPosition(9)!!.itemView.performClick()
    idle()
    assertEquals(listOf(3) + List(9) { 1 } + listOf(3, 1, 1), types(0))

    // A long press on the first favourite starts selection and shows the confirm button.
    grid(0).findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
    idle()
    val remove = screen.findViewById<Button>(R.id.confirmButton)
    assertTrue(remove.isShown)
    remove.performClick()
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    assertEquals("Remove", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    // After one removal, eight favourites and two recents make ten sticker items.
    waitFor { types(0).count { it == 1 } == 10 }
    assertEquals(8, ZalreNexStore.getInstance().getStickerPaths().size)
    // Removing a favourite keeps its file on disk.
    assertTrue(File(RuntimeEnvironment.getApplication().filesDir, "custom_stickers/own1.png").exists())
    assertEquals(listOf("wave.png", "smile.png"),
      StickerRecentStore.getInstance(RuntimeEnvironment.getApplication()).getRecents().map { it.substringAfterLast('/') })
  }

  @Test
  fun longPressSelectsAndDeleteAsksThenDeletesTheSelectedStickers() {
    val files = customStickers(3)
    openStickers(false)
    screen.findViewById<RecyclerView>(R.id.stickerList).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
    idle()
    // The add tile, then the three stickers.
    assertEquals(4, grid(1).adapter!!.itemCount)
    // A long press starts selection on the first sticker, and a plain tap then adds the second.
    grid(1).findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
    idle()
    grid(1).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
    idle()
    // The tab list hides while stickers are selected.
    assertTrue(!screen.findViewById<View>(R.id.stickerList).isShown)
    screen.findViewById<Button>(R.id.confirmButton).performClick()
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    // Nothing is deleted until the dialog is confirmed.
    assertTrue(dialog.isShowing && files.all { it.exists() })
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idle()
    // Two of the three files go, and the grid keeps the add tile and one sticker. No share is
    // started by the selection taps.
    assertEquals(1, files.count { it.exists() })
    assertEquals(2, grid(1).adapter!!.itemCount)
    assertTrue(screen.findViewById<View>(R.id.stickerList).isShown)
    assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
  }

  /** The system's external-storage documents provider, over Robolectric's external storage folder. */
  class ExternalStorageDocuments : ContentProvider() {
    /**
     * Documents resolve under Robolectric's external storage directory.
     */
    private val top get() = Environment.getExternalStorageDirectory()
    /**
     * Document ids take the form primary:relative/path, and the prefix is stripped to reach the
     * file.
     */
    private fun file(uri: Uri) = File(top, DocumentsContract.getDocumentId(uri).removePrefix("primary:"))

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?) =
      MatrixCursor(projection).apply {
        // A URI ending in children lists a directory's files; any other URI names one document.
        val files = if (uri.lastPathSegment == "children") file(uri).listFiles()!!.toList() else listOf(file(uri))
        files.forEach { f ->
          addRow(projection!!.map {
            when (it) {
              // Only requested columns are filled, with the id rebuilt from the relative path and
              // every file reported as webp; other columns are null.
              Document.COLUMN_DOCUMENT_ID -> "primary:" + f.relativeTo(top).path
              Document.COLUMN_LAST_MODIFIED -> f.lastModified()
              Document.COLUMN_SIZE -> f.length()
              Document.COLUMN_MIME_TYPE -> "image/webp"
              else -> null
            }
          })
        }
      }

    /**
     * Only queries are served; inserts, deletes and updates change nothing.
     */
    override fun onCreate() = true
    override fun getType(uri: Uri) = "image/webp"
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
  }

  @Test
  fun whatsappTabAsksForTheFolderThenListsItsReceivedStickersAndSendsOne() {
    val folder = File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Stickers")
    folder.mkdirs()
    RuntimeEnvironment.getApplication().assets.open("stickers/love/heart.png").use { File(folder, "got.webp").writeBytes(it.readBytes()) }
    // Registers the fake provider under the system external-storage authority, so document URIs
    // built for that authority resolve here.
    Robolectric.setupContentProvider(ExternalStorageDocuments::class.java, "com.android.externalstorage.documents")
    // granted plays the part of the tree URI the folder picker returns for the sticker folder.
    val granted = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:" + folder.relativeTo(Environment.getExternalStorageDirectory()).path)
    // Robolectric's file descriptors are closed to this JVM, so the sticker's document is read as a stream.
    val got = DocumentsContract.buildDocumentUriUsingTree(granted, DocumentsContract.getTreeDocumentId(granted) + "/got.webp")
    shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(got) { File(folder, "got.webp").inputStream() }
    openStickers(true)
    // Tab 2 is the received-stickers tab, which asks for folder access first.
    screen.findViewById<RecyclerView>(R.id.stickerList).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
    idle()
    val ask = pager.findViewWithTag<View>(2).findViewById<Button>(R.id.stickerPermissionButton)
    assertTrue(ask.isShown)
    ask.performClick()
    val app = shadowOf(RuntimeEnvironment.getApplication())
    // The button's started intent builds the permission activity, which in turn starts the folder
    // picker for a result.
    val permission = Robolectric.buildActivity(DocumentUriWaStickerPermissionActivity::class.java, app.nextStartedActivity).setup()
    val picker = shadowOf(permission.get()).nextStartedActivityForResult
    shadowOf(permission.get()).receiveResult(picker.intent, Activity.RESULT_OK,
      Intent().setData(granted).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION))
    // Returning the tree URI with read and persistable grants finishes the activity.
    assertTrue(permission.get().isFinishing)

    openStickers(true)
    screen.findViewById<RecyclerView>(R.id.stickerList).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
    idle()
    // header, divider, the received sticker
    waitFor { grid(2).adapter!!.itemCount == 3 }
    assertEquals(3, grid(2).adapter!!.itemCount)
    // Position 2 is the received sticker after the header and divider. Its bytes come from the
    // registered stream and reach the editor through the app's media provider.
    grid(2).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
    send()
    waitFor { committed.isNotEmpty() }
    assertEquals("com.ixtebex.media", committed.single().contentUri.authority)
  }
}
