/*
 * A single shared instance passes the request's composer, n-gram context, proximity info and fetch
 * mode, with the default dictionaries, to the shared dictionary facilitator. It returns the words
 * of the typed suggestions in the order the facilitator gives them.
 */
package u6;

import app.suggestions.dictionary.DictionaryFacilitator;
import app.suggestions.dictionary.DictionaryFacilitatorHolder;

import java.util.ArrayList;
import java.util.List;

import suggestions.SuggestionRequest;
import suggestions.words.SuggestedWords.SuggestedWordInfo;

/** The candidate words for a traced (gesture) word: the dictionary words it starts, best first. */
public final class WordProvider {
    private static final WordProvider INSTANCE = new WordProvider();

    public static WordProvider getInstance() {
        return INSTANCE;
    }

    public List<String> getCandidates(final SuggestionRequest request) {
        final List<String> words = new ArrayList<>();
        for (final SuggestedWordInfo info : DictionaryFacilitatorHolder.getInstance().getSuggestions(
                request.wordComposer, request.ngramContext, request.proximityInfo,
                DictionaryFacilitator.DEFAULT_SUGGESTION_DICTIONARIES, request.fetchMode).getTypedSuggestions()) {
            // Only the word text is kept; the rest of each suggestion info is dropped.
            words.add(info.word);
        }
        return words;
    }
}
