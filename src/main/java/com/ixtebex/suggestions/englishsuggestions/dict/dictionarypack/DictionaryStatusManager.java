/*
 * Changes the status column of one word list row, found by id and version, in a client's wordlists
 * table, and keeps a preference flag telling whether the dictionaries changed; both status setters
 * shown here end on status 1.
 */
package com.ixtebex.suggestions.englishsuggestions.dict.dictionarypack;

import android.content.ContentValues;
import android.content.Context;

import dictionary.DictionaryDatabase;
import dictionary.DictionaryLogger;

/** Moves a client's word lists between statuses: 1 available, 3 installed, 5 deleting. */
public final class DictionaryStatusManager {
    /**
     * The version is bound as text because update takes its selection arguments as strings; other
     * versions of the same id are left alone, and when no row matches nothing changes.
     */
    private static void setStatus(Context context, String clientId, String id, int version, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        DictionaryDatabase.getDatabase(context, clientId).update("wordlists", values,
                "id = ? AND version = ?", new String[]{id, String.valueOf(version)});
    }

    /** A deleted word list is available again. */
    public static void markAsDeleted(Context context, String clientId, String id, int version, int status) {
        setStatus(context, clientId, id, version, 1);
    }

    /** A word list whose install failed is available again. */
    public static void markAsFailed(Context context, String clientId, String id, int version) {
        setStatus(context, clientId, id, version, 1);
    }

    public static void onWordListNotInstalled(Context context, String clientId, String id) {
        DictionaryLogger.log("Word list not installed: " + id + " for " + clientId);
    }

    /**
     * The flag goes to the same dictionarypack preferences file that the update check writes, and
     * apply saves it in the background.
     */
    public static void setDictionariesChanged(Context context, boolean changed) {
        context.getSharedPreferences("dictionarypack", Context.MODE_PRIVATE).edit()
                .putBoolean("dictionaries_changed", changed).apply();
    }
}
