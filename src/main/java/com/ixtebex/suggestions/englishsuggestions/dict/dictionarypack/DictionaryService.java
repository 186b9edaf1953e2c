package com.ixtebex.suggestions.englishsuggestions.dict.dictionarypack;

import android.content.Context;

/** The dictionary pack's update check. */
public final class DictionaryService {
    /**
     * The word lists ship with the app and no server offers newer ones, so a check only records
     * when it was made.
     */
    public static void updateNowIfNotUpdatedInAVeryLongTime(Context context) {
        context.getSharedPreferences("dictionarypack", Context.MODE_PRIVATE).edit()
                .putLong("last_update_check", System.currentTimeMillis()).apply();
    }
}
