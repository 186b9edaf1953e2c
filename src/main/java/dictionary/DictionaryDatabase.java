/*
 * Keeps word list metadata in one SQLite file per client and client registrations in a shared
 * file. getDatabase caches one open helper per database path, so repeated calls reuse one
 * connection. deleteClient removes the registration row first and only then closes and deletes
 * that client's file.
 */
package dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The dictionary pack's records: one database per client holding its word lists (id, locale,
 * version, status, filename, rawChecksum), and the clients' info in the database of no client.
 */
public final class DictionaryDatabase extends SQLiteOpenHelper {
    /**
     * This order fixes the columns of every query and the keys that normalizeValues keeps.
     */
    private static final String[] COLUMNS = {"id", "locale", "version", "status", "filename", "rawChecksum"};
    /**
     * Keyed by full database path; computeIfAbsent on a ConcurrentHashMap makes one helper per
     * file even across threads.
     */
    private static final Map<String, DictionaryDatabase> HELPERS = new ConcurrentHashMap<>();

    private DictionaryDatabase(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The (id, version) key lets several versions of one list coexist, and getWordListMetadata
        // picks the highest.
        db.execSQL("CREATE TABLE wordlists (id TEXT, locale TEXT, version INTEGER, status INTEGER,"
                + " filename TEXT, rawChecksum TEXT, PRIMARY KEY (id, version))");
        db.execSQL("CREATE TABLE clients (clientId TEXT PRIMARY KEY, info TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static String name(String clientId) {
        // A null client maps to the shared file; client "x" gets "dictionarypack.x".
        return clientId == null ? "dictionarypack" : "dictionarypack." + clientId;
    }

    public static SQLiteDatabase getDatabase(Context context, String clientId) {
        // The helper is made lazily; getWritableDatabase opens the file and runs onCreate on first
        // use.
        return HELPERS.computeIfAbsent(context.getDatabasePath(name(clientId)).getPath(),
                path -> new DictionaryDatabase(context, name(clientId))).getWritableDatabase();
    }

    /** The newest version of the word list, or null when the client has none of that id. */
    public static ContentValues getWordListMetadata(SQLiteDatabase db, String wordListId) {
        // Descending version with limit "1" yields the single newest row; try-with-resources
        // closes the cursor on return.
        try (Cursor cursor = db.query("wordlists", COLUMNS, "id = ?", new String[]{wordListId},
                null, null, "version DESC", "1")) {
            if (!cursor.moveToFirst()) return null;
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, values);
            return values;
        }
    }

    public static Cursor queryWordLists(Context context, String clientId) {
        return getDatabase(context, clientId).query("wordlists", COLUMNS, null, null, null, null, "id");
    }

    public static Cursor queryFilesForClient(Context context, String clientId) {
        return queryWordLists(context, clientId);
    }

    /** The word list columns of the values, with status available (1) and version 1 if unset. */
    public static ContentValues normalizeValues(ContentValues values) {
        ContentValues normalized = new ContentValues();
        for (String column : COLUMNS) {
            // Values are copied as strings, and keys outside COLUMNS are dropped: {id: "a", extra:
            // 5} becomes {id: "a", status: 1, version: 1}.
            if (values.containsKey(column)) normalized.put(column, values.getAsString(column));
        }
        if (!normalized.containsKey("status")) normalized.put("status", 1);
        if (!normalized.containsKey("version")) normalized.put("version", 1);
        return normalized;
    }

    public static void updateClientInfo(Context context, String clientId, ContentValues values) {
        ContentValues row = new ContentValues();
        row.put("clientId", clientId);
        // The whole values object is stored as its toString text; CONFLICT_REPLACE makes a repeat
        // call overwrite that client's row.
        row.put("info", values.toString());
        getDatabase(context, null).insertWithOnConflict("clients", null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static boolean isClientKnown(Context context, String clientId) {
        return DatabaseUtils.queryNumEntries(getDatabase(context, null), "clients", "clientId = ?",
                new String[]{clientId}) > 0;
    }

    /** Forgets the client and its word lists; false when it was not known. */
    public static boolean deleteClient(Context context, String clientId) {
        if (getDatabase(context, null).delete("clients", "clientId = ?", new String[]{clientId}) == 0) {
            return false;
        }
        // The cached helper is removed and closed before the file goes, so a later getDatabase
        // builds a fresh helper.
        DictionaryDatabase helper = HELPERS.remove(context.getDatabasePath(name(clientId)).getPath());
        if (helper != null) helper.close();
        return context.deleteDatabase(name(clientId));
    }
}
