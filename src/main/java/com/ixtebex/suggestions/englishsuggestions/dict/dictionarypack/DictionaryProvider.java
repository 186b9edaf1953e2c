/*
 * Serves dictionary word list metadata and files to clients through a content provider. Each URI
 * is classified by matchUriType: a protocol=2 query parameter selects fileUriMatcher, whose paths
 * start with a client id, and anything else selects listUriMatcher, whose paths carry no client
 * id. query returns either a database cursor or a WordListCursor holding the best-matching
 * installed file per category, and openAssetFile hands out the file for a word list id. delete and
 * insert update the per-client database and status records through DictionaryDatabase and
 * DictionaryStatusManager, while update always throws.
 */
package com.ixtebex.suggestions.englishsuggestions.dict.dictionarypack;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import utils.LocaleUtils;

import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import dictionary.DictionaryDatabase;
import dictionary.DictionaryHeaderParser;
import dictionary.DictionaryLogger;

public final class DictionaryProvider extends ContentProvider {
  public static final Uri contentUri =
      Uri.parse("content://com.odia.keyboard.for.android.dictionarypack");
  private static final String logTag = DictionaryProvider.class.getSimpleName();
  /**
   * Codes 1 and 2 are the protocol 1 paths; codes 3 to 6 are the protocol 2 paths, each beginning
   * with a client id segment; unmatched URIs fall to the default branches of the callers.
   */
  private static final UriMatcher listUriMatcher;
  private static final UriMatcher fileUriMatcher;

  static {
    listUriMatcher = new UriMatcher(0);
    listUriMatcher.addURI("com.odia.keyboard.for.android.dictionarypack", "list", 1);
    listUriMatcher.addURI("com.odia.keyboard.for.android.dictionarypack", "*", 2);
    fileUriMatcher = new UriMatcher(0);
    fileUriMatcher.addURI("com.odia.keyboard.for.android.dictionarypack", "*/metadata", 3);
    fileUriMatcher.addURI("com.odia.keyboard.for.android.dictionarypack", "*/list", 4);
    fileUriMatcher.addURI("com.odia.keyboard.for.android.dictionarypack", "*/dict/*", 5);
    fileUriMatcher.addURI("com.odia.keyboard.for.android.dictionarypack", "*/datafile/*", 6);
  }

  private int deleteDictionaryFile(Uri uri) {
    String wordlistId = uri.getLastPathSegment();
    String clientId = getClientId(uri);
    ContentValues metadata = getDictionaryMetadata(clientId, wordlistId);
    if (null == metadata) {
      return 0;
    }
    // Status 5 only marks the entry deleted and returns 1 without touching any file; status 3
    // deletes the stored file; any other status is refused.
    int status = metadata.getAsInteger("status");
    int version = metadata.getAsInteger("version");
    if (5 == status) {
      DictionaryStatusManager.markAsDeleted(getContext(), clientId, wordlistId, version, status);
      return 1;
    }
    if (3 == status) {
      String result = uri.getQueryParameter("result");
      // A result=failure query parameter also marks the word list as failed before its file is
      // removed.
      if ("failure".equals(result)) {
        DictionaryStatusManager.markAsFailed(getContext(), clientId, wordlistId, version);
      }
      String filename = metadata.getAsString("filename");
      // The filename is resolved inside the app's private files directory, and the count is 1 only
      // when a file was actually deleted.
      return getContext().getFileStreamPath(filename).delete() ? 1 : 0;
    }
    Log.e(logTag, "Attempt to delete a file whose status is " + status);
    return 0;
  }

  // Only protocol 2 URIs carry a client id as their first path segment.
  private static String getClientId(Uri uri) {
    int protocolDefinedInUri =
        "2".equals(uri.getQueryParameter("protocol")) ? 2 : 1;
    if (protocolDefinedInUri != 2) {
      return null;
    }
    return uri.getPathSegments().get(0);
  }

  // Keeps, per category, the installed file whose locale matches best.
  private Collection<FileInfo> getDictionaryFiles(String clientId, String locale) {
    Context context = getContext();
    // Returns an empty collection when the database gives no cursor, so callers never receive
    // null.
    Cursor urlSelectCursor = DictionaryDatabase.queryFilesForClient(context, clientId);
    if (urlSelectCursor == null) {
      return Collections.emptyList();
    }
    try {
      HashMap<String, FileInfo> accumulator = new HashMap<>();
      int idIndex = urlSelectCursor.getColumnIndex("id");
      int localeIndex = urlSelectCursor.getColumnIndex("locale");
      int filenameIndex = urlSelectCursor.getColumnIndex("filename");
      int rawChecksumIndex = urlSelectCursor.getColumnIndex("rawChecksum");
      int statusIndex = urlSelectCursor.getColumnIndex("status");
      if (urlSelectCursor.moveToFirst()) {
        String category;
        do {
          String currentId = urlSelectCursor.getString(idIndex);
          if (TextUtils.isEmpty(currentId)) {
            // Inside a do-while, continue jumps to the moveToNext condition, so skipped rows still
            // advance the cursor.
            continue;
          }
          String[] idArray = TextUtils.split(currentId, ":");
          // Example: main:en_US and contacts:en give the categories main and contacts; en_US or
          // a:b:c, which do not split into exactly two parts, fall into main.
          if (2 == idArray.length) {
            category = idArray[0];
          } else {
            category = "main";
          }
          String currentLocale = urlSelectCursor.getString(localeIndex);
          String currentFilename = urlSelectCursor.getString(filenameIndex);
          String currentRawChecksum = urlSelectCursor.getString(rawChecksumIndex);
          int currentStatus = urlSelectCursor.getInt(statusIndex);
          int matchLevel = LocaleUtils.getMatchLevel(currentLocale, locale);
          if (LocaleUtils.isMatch(matchLevel)) {
            // Status 3 rows are kept only if their file exists; status 1 rows are reported as not
            // installed and skipped; rows with any other status are kept.
            if (3 == currentStatus) {
              if (!getContext().getFileStreamPath(currentFilename).isFile()) {
                continue;
              }
            } else if (1 == currentStatus) {
              DictionaryStatusManager.onWordListNotInstalled(context, clientId, currentId);
              continue;
            }
            FileInfo cur = accumulator.get(category);
            // Only a strictly higher match level replaces the current entry, so on a tie the
            // earlier row wins.
            if (cur == null || cur.matchLevel < matchLevel) {
              accumulator.put(
                  category, new FileInfo(currentId, currentLocale, currentRawChecksum, matchLevel));
            }
          }
        } while (urlSelectCursor.moveToNext());
      }
      // The finally block closes the cursor on every path, including exceptions, after the row
      // values have been copied into FileInfo objects.
      return Collections.unmodifiableCollection(accumulator.values());
    } finally {
      urlSelectCursor.close();
    }
  }

  private ContentValues getDictionaryMetadata(String clientId, String wordlistId) {
    Context context = getContext();
    // An empty or null wordlist id yields null, which every caller treats as not found.
    if (TextUtils.isEmpty(wordlistId)) {
      return null;
    }
    return DictionaryDatabase.getWordListMetadata(
        DictionaryDatabase.getDatabase(context, clientId), wordlistId);
  }

  private static int matchUriType(Uri uri) {
    int protocolDefinedInUri =
        "2".equals(uri.getQueryParameter("protocol")) ? 2 : 1;
    switch (protocolDefinedInUri) {
      case 1:
        return listUriMatcher.match(uri);
      case 2:
        return fileUriMatcher.match(uri);
      default:
        return 0;
    }
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    int code = matchUriType(uri);
    // Codes 2 and 6 both end in a word list id; code 3 removes the whole client, keyed by the id
    // taken from the metadata URI.
    if (2 == code || 6 == code) {
      return deleteDictionaryFile(uri);
    }
    if (3 == code && DictionaryDatabase.deleteClient(getContext(), getClientId(uri))) {
      return 1;
    }
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    DictionaryLogger.log("Asked for type of : " + uri);
    switch (matchUriType(uri)) {
      case 1:
      case 2:
      case 4:
      case 5:
        return "vnd.android.cursor.item/vnd.google.dictionarylist";
      case 6:
        return "vnd.android.cursor.item/vnd.google.dictionary";
      default:
        return null;
    }
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    if (uri == null || values == null) {
      return null;
    }
    DictionaryLogger.log("Insert, uri = " + uri);
    String clientId = getClientId(uri);
    switch (matchUriType(uri)) {
      // Code 3 records client info and code 5 adds one word list; codes 4 and 6 and unmatched URIs
      // change nothing and still return the given URI.
      case 3:
        DictionaryDatabase.updateClientInfo(getContext(), clientId, values);
        break;
      case 5:
        try {
          DictionaryHeaderParser header =
              DictionaryHeaderParser.fromValues(DictionaryDatabase.normalizeValues(values));
          DictionaryActions.WordListInserter wordListInserter =
              new DictionaryActions.WordListInserter(clientId, header);
          wordListInserter.execute(getContext());
        } catch (BadFormatException e) {
          Log.w(logTag, "Not enough information to insert this dictionary " + values, e);
        }
        // Set after the try, so the changed flag is raised even when the header could not be
        // parsed.
        DictionaryStatusManager.setDictionariesChanged(getContext(), true);
        break;
      case 1:
      case 2:
        DictionaryLogger.log("Attempt to insert : " + uri);
        throw new UnsupportedOperationException(
            "Insertion in the dictionary is not supported " + "in this version");
    }
    return uri;
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) {
    // Only read mode is served; any other mode returns null instead of throwing.
    if (!"r".equals(mode)) {
      return null;
    }
    int matchResult = matchUriType(uri);
    if (2 != matchResult && 6 != matchResult) {
      Log.w(logTag, "Unsupported URI for openAssetFile : " + uri);
      return null;
    }
    String wordlistId = uri.getLastPathSegment();
    String clientId = getClientId(uri);
    ContentValues metadata = getDictionaryMetadata(clientId, wordlistId);
    if (metadata == null) {
      return null;
    }
    try {
      // Status 5 entries are answered with a bundled raw resource instead of a stored file.
      if (5 == metadata.getAsInteger("status")) {
        return getContext().getResources().openRawResourceFd(
                2131820556);
      }
      String filename = metadata.getAsString("filename");
      ParcelFileDescriptor pfd =
          ParcelFileDescriptor.open(
              getContext().getFileStreamPath(filename),
              ParcelFileDescriptor.MODE_READ_ONLY);
      // The descriptor covers the whole file: it starts at 0, and its length equals the file's
      // current size.
      return new AssetFileDescriptor(pfd, 0, pfd.getStatSize());
    } catch (FileNotFoundException e) {
      return null;
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    DictionaryLogger.log("Query : " + uri);
    String clientId = getClientId(uri);
    switch (matchUriType(uri)) {
      case 1:
      case 4:
        // Code 1 carries no client id, so the database is queried with null.
        Cursor cursor = DictionaryDatabase.queryWordLists(getContext(), clientId);
        DictionaryLogger.log("Returned a list of " + cursor.getCount() + " items");
        return cursor;
      case 5:
        // Code 5 is answered only for a known client and is then handled like code 2, with the
        // last path segment used as the locale, e.g. en_US from clientA/dict/en_US.
        if (!DictionaryDatabase.isClientKnown(
            getContext(), clientId)) {
          return null;
        }
        // fall through
      case 2:
        Collection<FileInfo> idInfo =
            getDictionaryFiles(clientId, uri.getLastPathSegment());
        // Each locale query also calls DictionaryService.updateNowIfNotUpdatedInAVeryLongTime
        // before the result is built.
        DictionaryService.updateNowIfNotUpdatedInAVeryLongTime(getContext());
        if (idInfo != null && idInfo.size() > 0) {
          DictionaryLogger.log("Returned " + idInfo.size() + " files");
          return new WordListCursor(idInfo);
        }
        DictionaryLogger.log("No dictionary files for this URL");
        // An empty WordListCursor, rather than null, tells the caller that the URI was valid but
        // nothing matched.
        return new WordListCursor(Collections.<FileInfo>emptyList());
      default:
        return null;
    }
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    DictionaryLogger.log("Attempt to update : " + uri);
    throw new UnsupportedOperationException("Updating dictionary words is not supported");
  }

  private static final class WordListCursor extends AbstractCursor {
    /**
     * Column indexes 0, 1 and 2 map to id, locale and rawChecksum in getString.
     */
    private static final String[] columnNames = new String[] {"id", "locale", "rawChecksum"};
    final FileInfo[] files;

    public WordListCursor(Collection<FileInfo> ids) {
      files = ids.toArray(new FileInfo[0]);
      // Starts positioned on row 0 rather than before the first row.
      mPos = 0;
    }

    @Override
    public String[] getColumnNames() {
      return columnNames;
    }

    @Override
    public int getCount() {
      return files.length;
    }

    @Override
    public double getDouble(int column) {
      // Every column is text, so each numeric getter returns 0.
      return 0;
    }

    @Override
    public float getFloat(int column) {
      return 0;
    }

    @Override
    public int getInt(int column) {
      return 0;
    }

    @Override
    public long getLong(int column) {
      return 0;
    }

    @Override
    public short getShort(int column) {
      return 0;
    }

    @Override
    public String getString(int column) {
      switch (column) {
        case 2:
          return files[mPos].rawChecksum;
        case 1:
          return files[mPos].locale;
        case 0:
          return files[mPos].id;
        default:
          return null;
      }
    }

    @Override
    public boolean isNull(int column) {
      // Past the last row every column is null.
      return mPos >= files.length || getString(column) == null;
    }
  }

  /**
   * Holds one candidate file per category; matchLevel is used only to pick the best locale match
   * and is not exposed as a cursor column.
   */
  private static final class FileInfo {
    public final String id;
    public final String locale;
    public final String rawChecksum;
    public final int matchLevel;

    public FileInfo(String id, String locale, String rawChecksum, int matchLevel) {
      this.id = id;
      this.locale = locale;
      this.rawChecksum = rawChecksum;
      this.matchLevel = matchLevel;
    }
  }
}
