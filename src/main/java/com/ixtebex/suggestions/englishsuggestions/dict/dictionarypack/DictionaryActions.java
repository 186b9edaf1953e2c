/*
 * Writes one client's word list record into the wordlists table of that client's database, using
 * the values of a parsed header; a WordListInserter is built with the client and header, then
 * execute stores the row.
 */
package com.ixtebex.suggestions.englishsuggestions.dict.dictionarypack;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import dictionary.DictionaryDatabase;
import dictionary.DictionaryHeaderParser;

/** What the dictionary pack does to its records. */
public final class DictionaryActions {
    /** Records a client's word list from its header. */
    public static final class WordListInserter {
        private final String clientId;
        private final DictionaryHeaderParser header;

        public WordListInserter(String clientId, DictionaryHeaderParser header) {
            this.clientId = clientId;
            this.header = header;
        }

        /**
         * CONFLICT_REPLACE makes a row that clashes on a unique key replace the stored one, so
         * recording the same list again overwrites it instead of failing.
         */
        public void execute(Context context) {
            DictionaryDatabase.getDatabase(context, clientId).insertWithOnConflict(
                    "wordlists", null, header.values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
