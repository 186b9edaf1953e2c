/*
 * Bundles the inputs of one suggestion lookup into final public fields set once in the
 * constructor. PersonalDictionary reads only the typed word from wordComposer; the other three
 * fields are carried along unused there.
 */
package query;

import com.ixtebex.keyboard.input.inputconnection.NgramContext;
import com.ixtebex.keyboard.input.wordcomposer.WordComposer;

/** One dictionary lookup: the typed word, the words before it and the lookup options. */
public class SuggestionQuery {
    public final WordComposer wordComposer;
    public final NgramContext ngramContext;
    public final long proximityInfoHandle;
    public final boolean fetchMixedWords;

    public SuggestionQuery(final WordComposer wordComposer, final NgramContext ngramContext,
                           final long proximityInfoHandle, final boolean fetchMixedWords) {
        this.wordComposer = wordComposer;
        this.ngramContext = ngramContext;
        this.proximityInfoHandle = proximityInfoHandle;
        this.fetchMixedWords = fetchMixedWords;
    }
}
