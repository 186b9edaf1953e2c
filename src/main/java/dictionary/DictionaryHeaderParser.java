package dictionary;

import android.content.ContentValues;

import com.ixtebex.suggestions.englishsuggestions.dict.dictionarypack.BadFormatException;

/** The header of a word list to install: its id, locale and file name are required. */
public final class DictionaryHeaderParser {
    public final ContentValues values;

    private DictionaryHeaderParser(ContentValues values) {
        this.values = values;
    }

    public static DictionaryHeaderParser fromValues(ContentValues values) throws BadFormatException {
        for (String required : new String[]{"id", "locale", "filename"}) {
            if (values.getAsString(required) == null) throw new BadFormatException("No " + required);
        }
        return new DictionaryHeaderParser(values);
    }
}
