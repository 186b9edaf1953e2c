/*
 * Bundles a typed word with its context and the callback that receives the suggestions; the
 * constructor wraps the word in a word composer and derives the casing flags. Gesture input is
 * off, empty typed words are allowed, and the fetch mode is fixed to fetching no mixed words.
 * cancel answers the callback with an empty result.
 */
package suggestions;

import com.android.inputmethod.keyboard.ProximityInfo;
import com.ixtebex.keyboard.input.inputconnection.NgramContext;
import com.ixtebex.keyboard.input.wordcomposer.WordComposer;

import suggestions.words.SuggestedWords;

/** A request for suggestions: the typed word, the words before it, and where the answer goes. */
public class SuggestionRequest {
    public final String typedWord;
    public final WordComposer wordComposer;
    public final NgramContext ngramContext;
    public final Integer lastCodePoint;
    public final String layout;
    public final boolean titleCase;
    public final boolean upperCase;
    public final boolean allowEmptyTyped = true;
    public final boolean gesture = false;
    public final ProximityInfo proximityInfo = new ProximityInfo();
    public final Options fetchMode = Options.DONT_FETCH_MIXED;
    public final Callback callback;

    /** The casing of the suggestions follows the typed word's. */
    public SuggestionRequest(final String typedWord, final NgramContext ngramContext,
                             final Integer lastCodePoint, final String layout, final Callback callback) {
        this.typedWord = typedWord;
        this.wordComposer = new WordComposer(typedWord);
        this.ngramContext = ngramContext;
        this.lastCodePoint = lastCodePoint;
        this.layout = layout;
        this.callback = callback;
        titleCase = wordComposer.isCapitalized();
        // Upper case needs two or more characters and at least one cased letter: "USA" is true,
        // "A" false for its length, "42" false since it equals its lower case.
        upperCase = typedWord.length() > 1 && typedWord.equals(typedWord.toUpperCase())
                && !typedWord.equals(typedWord.toLowerCase());
    }

    /** A request that gets no suggestions is answered with none. */
    public void cancel() {
        // Each call invokes the callback again, since nothing here marks the request as answered.
        callback.invoke(SuggestedWords.getEmpty());
    }

    public interface Callback {
        void invoke(SuggestedWords suggestedWords);
    }

    /** Which of the result lists a lookup fills and shows. */
    public enum Options {
        /**
         * The first flag drives needsMixedIfTypedFilteredList, the second both
         * needsAllWordsIncludingMixed and shouldFetchMixedWords; DONT_FETCH_MIXED answers false to
         * all three.
         */
        FETCH_MIXED_AND_SHOW_IF_TYPED_AND_USE_FOR_KEY_BIAS(true, true),
        FETCH_MIXED_AND_USE_FOR_KEY_BIAS_ONLY(false, true),
        DONT_FETCH_MIXED(false, false);

        private final boolean mixedList;
        private final boolean allWordsList;

        Options(final boolean mixedList, final boolean allWordsList) {
            this.mixedList = mixedList;
            this.allWordsList = allWordsList;
        }

        public boolean needsMixedIfTypedFilteredList() {
            return mixedList;
        }

        public boolean needsAllWordsIncludingMixed() {
            return allWordsList;
        }

        public boolean shouldFetchMixedWords() {
            return allWordsList;
        }
    }
}
