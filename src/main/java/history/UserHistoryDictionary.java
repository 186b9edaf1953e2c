package history;

import android.content.Context;

import com.ixtebex.keyboard.input.inputconnection.NgramContext;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import personal.PersonalDictionary;

/** The words the user has typed, one dictionary per locale. */
public class UserHistoryDictionary extends PersonalDictionary {
    private static final Map<Locale, UserHistoryDictionary> INSTANCES = new ConcurrentHashMap<>();

    private UserHistoryDictionary(final Locale locale) {
        super("history", locale);
    }

    public static PersonalDictionary getInstance(final Context context, final Locale locale) {
        return INSTANCES.computeIfAbsent(locale, UserHistoryDictionary::new);
    }

    public static void addToDictionary(final PersonalDictionary dictionary,
                                       final NgramContext ngramContext, final String word,
                                       final boolean isValid, final int timestamp) {
        dictionary.addWord(word);
    }

    public static void removeWord(final PersonalDictionary dictionary, final String word) {
        dictionary.removeWord(word);
    }
}
