/*
 * Drives the dictionary pack's content provider through the app's ContentResolver for one client.
 * The client starts with nothing registered, then adds a metadata row, writes a word-list file
 * into the app's files dir and inserts its header. It then lists, queries by locale, opens and
 * deletes the word list. The steps share provider state: a dict query gives null before the
 * metadata row exists and again after it is deleted.
 */
package com.ixtebex.suggestions.englishsuggestions.dict.dictionarypack

import android.content.ContentValues
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The dictionary pack's provider as clients reach it, through a ContentResolver. */
@RunWith(RobolectricTestRunner::class)
class DictionaryProviderTest {
  private val app = RuntimeEnvironment.getApplication()
  private val resolver = app.contentResolver

  /**
   * Builds each URI on the provider's authority from the given path, with protocol=2 added as a
   * query parameter.
   */
  private fun uri(path: String) = Uri.parse("content://com.odia.keyboard.for.android.dictionarypack/$path?protocol=2")

  @Test
  fun clientInstallsListsQueriesOpensAndDeletesItsWordList() {
    // With nothing registered yet, the query gives a null cursor rather than an empty one.
    assertNull(resolver.query(uri("kb/dict/en_US"), null, null, null, null))
    resolver.insert(uri("kb/metadata"), ContentValues().apply { put("metadataUri", "local") })
    app.openFileOutput("main_en.dict", 0).use { it.write("hello\t200".toByteArray()) }
    resolver.insert(uri("kb/dict/en"), ContentValues().apply {
      put("id", "main:en"); put("locale", "en"); put("filename", "main_en.dict"); put("rawChecksum", "c1"); put("status", 3)
    })
    // A header without a file name is not recorded.
    resolver.insert(uri("kb/dict/or"), ContentValues().apply { put("id", "main:or"); put("locale", "or") })

    // Only the en header was kept, since the or header had no file name, so the list has one row.
    resolver.query(uri("kb/list"), null, null, null, null)!!.use { assertEquals(1, it.count) }
    // Querying en_US finds the en word list, so a language-only list answers a request for a
    // language with a region; columns 0 to 2 hold id, locale and checksum.
    resolver.query(uri("kb/dict/en_US"), null, null, null, null)!!.use {
      assertEquals(1, it.count)
      assertEquals(listOf("main:en", "en", "c1"), (0..2).map { c -> it.getString(c) })
      assertFalse(it.isNull(1))
    }
    // The datafile path is keyed by the word list's id and streams the file written above.
    assertEquals("hello\t200", resolver.openInputStream(uri("kb/datafile/main:en"))!!.bufferedReader().readText())
    // A word list being deleted opens as the bundled empty word list.
    resolver.insert(uri("kb/dict/hi"), ContentValues().apply {
      put("id", "main:hi"); put("locale", "hi"); put("filename", "main_hi.dict"); put("status", 5)
    })
    assertEquals("", resolver.openInputStream(uri("kb/datafile/main:hi"))!!.bufferedReader().readText())

    // Deleting the datafile reports one row, removes the file from app storage and drops the
    // header, so the en query then has zero rows.
    assertEquals(1, resolver.delete(uri("kb/datafile/main:en"), null, null))
    assertFalse(app.getFileStreamPath("main_en.dict").exists())
    resolver.query(uri("kb/dict/en"), null, null, null, null)!!.use { assertEquals(0, it.count) }
    // Deleting the metadata makes queries return null again, as at the start.
    assertEquals(1, resolver.delete(uri("kb/metadata"), null, null))
    assertNull(resolver.query(uri("kb/dict/en"), null, null, null, null))
  }
}
