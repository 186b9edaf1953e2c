package app.suggestions.dictionary;

import android.content.Context;

import com.ixtebex.suggestions.englishsuggestions.dict.Dictionary;

import java.util.ArrayList;
import java.util.Locale;

/** Builds the dictionary of a type and locale from the word lists the app has for them. */
public final class DictionaryFactory {
    /** No word lists are bundled yet, so the dictionary holds none and reports itself not loaded. */
    public static CompositeDictionary create(final String dictType, final Context context,
                                             final Locale locale) {
        return new CompositeDictionary(dictType, locale, new ArrayList<Dictionary>());
    }
}
