package suggestions;

/** A request for suggestions. */
public class SuggestionRequest {
    /** Which of the result lists a lookup fills and shows. */
    public enum Options {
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
