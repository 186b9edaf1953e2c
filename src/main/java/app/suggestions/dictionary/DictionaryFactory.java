package app.suggestions.dictionary;

import android.content.Context;

import com.ixtebex.suggestions.englishsuggestions.dict.Dictionary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import personal.PersonalDictionary;

/**
 * Builds the dictionary of a type and locale from the word list the app has for them: the native
 * dictionary reads dictionaries/or.txt, the others dictionaries/<language>.txt ("word\tfrequency"
 * a line). Without a list the dictionary holds none and reports itself not loaded.
 */
public final class DictionaryFactory {
    public static CompositeDictionary create(final String dictType, final Context context,
                                             final Locale locale) {
        final String name = "aosp_native_dict".equals(dictType) ? "or" : locale.getLanguage();
        final List<Dictionary> dictionaries = new ArrayList<>();
        try (InputStream in = DictionaryFactory.class.getResourceAsStream("/dictionaries/" + name + ".txt")) {
            if (in != null) {
                final PersonalDictionary words = new PersonalDictionary(dictType, locale);
                final BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                for (String line; (line = reader.readLine()) != null; ) {
                    final String[] fields = line.split("\t");
                    words.addWord(fields[0], Integer.parseInt(fields[1]));
                }
                dictionaries.add(words);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new CompositeDictionary(dictType, locale, dictionaries);
    }
}
