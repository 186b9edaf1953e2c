/*
 * Caches suggestion results in a map keyed by the previous words of a context, until reset clears
 * them all.
 */
package suggestions;

import app.suggestions.dictionary.DictionaryFacilitator.SuggestionResult;

import com.ixtebex.keyboard.input.inputconnection.NgramContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The context-only lookups, kept by the words of their context. */
public final class SuggestionCache {
    private final Map<List<String>, SuggestionResult> results = new HashMap<>();

    private static List<String> key(final NgramContext context) {
        final List<String> words = new ArrayList<>();
        for (final NgramContext.WordInfo info : context.getPrevWords()) {
            // Missing or invalid words become null entries, so contexts that differ only in such
            // words share one cached result; list equality compares the words in order.
            words.add(info == null || !info.isValid() ? null : info.word.toString());
        }
        return words;
    }

    public SuggestionResult get(final NgramContext context) {
        return results.get(key(context));
    }

    public void put(final NgramContext context, final SuggestionResult result) {
        results.put(key(context), result);
    }

    public void reset() {
        results.clear();
    }
}
