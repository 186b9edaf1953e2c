/*
 * SuggestedWords holds one round of suggestion candidates together with the typed word, the
 * auto-correct decision and an integer-to-integer translations map. The constructor derives the
 * auto-correction once from the word list. setPreviewing can later replace it and mark every
 * candidate as coming from in-place transliteration, which in turn blocks canAutoCorrect for those
 * candidates. SuggestedWordInfo carries per-candidate text, score, packed kind and flag bits,
 * source dictionary and an optional Prediction. Its static helpers map a PredictionType to a
 * dictionary and strip repeated words from a list in place.
 */
package suggestions.words;

import utils.CaseUtils;

import kotlin.collections.MapsKt;

import com.ixtebex.suggestions.englishsuggestions.dict.Dictionary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A list of suggestions to display.
 */
public class SuggestedWords {
  public final boolean willAutoCorrect;
  public final SuggestedWordInfo typedWordInfo;
  public final Map<Integer, Integer> translations;
  /**
   * Public and reassignable, but autoCorrection is computed only in the constructor, so replacing
   * this list later leaves the stored auto-correction pointing at the old data.
   */
  public List<SuggestedWordInfo> words;
  private SuggestedWordInfo autoCorrection;
  private boolean previewing;
  private boolean flagged;

  public SuggestedWords(
          final List<SuggestedWordInfo> words,
          final SuggestedWordInfo typedWordInfo,
          final boolean willAutoCorrect,
          final Map<Integer, Integer> nemothranslations) {
    this.words = words;
    this.willAutoCorrect = willAutoCorrect;
    this.typedWordInfo = typedWordInfo;
    // computeAutoCorrection reads words, willAutoCorrect and typedWordInfo, so those three must be
    // assigned before this call.
    autoCorrection = computeAutoCorrection();
    translations = nemothranslations;
  }

  /**
   * Must be declared before EMPTY: static initializers run in textual order, and EMPTY passes this
   * map to its constructor.
   */
  public static final Map<Integer, Integer> codeMappings = MapsKt.emptyMap();


  /**
   * One instance shared by every getEmpty caller. setPreviewing and setFlagged on it change state
   * seen by all of them.
   */
  private static final SuggestedWords EMPTY =
          new SuggestedWords(Collections.<SuggestedWordInfo>emptyList(), null, false, codeMappings);

  public static SuggestedWords getEmpty() {
    return EMPTY;
  }

  /* Returns the first word when auto-correcting, else the typed word; null when there are no words */
  private SuggestedWordInfo computeAutoCorrection() {
    if (isEmpty()) return null;

    // For words [a, b], willAutoCorrect true gives a. False gives typedWordInfo, which may be null
    // or absent from the list.
    return willAutoCorrect ? words.get(0) : typedWordInfo;
  }

  public SuggestedWordInfo getAutoCorrection() {
    return autoCorrection;
  }

  /**
   * Throws for an out-of-range index, unlike getWordText, which returns null.
   */
  public SuggestedWordInfo getWord(final int index) {
    return words.get(index);
  }

  public String getWordText(final int index) {
    if (index < 0 || index >= words.size()) return null;
    return words.get(index).word;
  }

  public boolean isEmpty() {
    return words.isEmpty();
  }

  public boolean isPreviewing() {
    return previewing;
  }

  public boolean isFlagged() {
    return flagged;
  }

  /**
   * Turning previewing off clears the flag on every word and on the given word, but keeps whatever
   * auto-correction was stored, without recomputing it.
   */
  public void setPreviewing(boolean previewing, SuggestedWordInfo autoCorrection) {
    this.previewing = previewing;
    // Mark every word, and the given auto-correction, with the previewing state
    for (final SuggestedWordInfo wordInfo : words) wordInfo.setFromInplaceTransliteration(previewing);
    if (autoCorrection != null) {
      autoCorrection.setFromInplaceTransliteration(previewing);
    }

    // While previewing, the given word becomes the auto-correction
    if (this.previewing) this.autoCorrection = autoCorrection;
  }

  public void setFlagged(final boolean flagged) {
    this.flagged = flagged;
  }

  @Override
  public String toString() {
    return "SuggestedWords: mWillAutoCorrect="
            + willAutoCorrect
            + " mTypedWordInfo="
            + typedWordInfo
            + " mAutoCorrection="
            + autoCorrection
            + " words="
            + Arrays.toString(words.toArray());
  }

  /**
   * Information about a single suggested word: the text to insert, the word from the
   * dictionary, its score, kind and flags, code point count, source dictionary and the
   * Manglish prediction it came from.
   */
  public static class SuggestedWordInfo {
    /**
     * Only score is final. The word text, flags and source can all change after construction.
     */
    public final int score;
    public String word;
    public String wordFromDictionary;
    /**
     * The low byte holds the kind (getKind). Bit 28 and the sign bit are separate flags read by
     * hasFlagBit28 and isPossiblyOffensive.
     */
    public int kindAndFlags;
    /**
     * Kept in step with word by the constructor and setWord. Assigning the public word field
     * directly skips the update.
     */
    public int codePointCount;
    public Dictionary sourceDict;
    public int indexOfSuggestion = 0;
    public Prediction manglishPrediction;
    /**
     * Null means the plain word is shown.
     */
    private String displayWord = null;
    private boolean shouldLearn;
    private boolean learned = false;
    private boolean fromInplaceTransliteration = false;
    private boolean markedOffensive = false;
    private boolean blockedFromAutoCorrect = false;
    private boolean nextWordSuggestion = false;
    private boolean fromNextWordPrefixSearch = false;

    /**
     * Uses the word itself as wordFromDictionary and attaches no Prediction.
     */
    public SuggestedWordInfo(
            final String word,
            final int score,
            final int kindAndFlags,
            final Dictionary sourceDict,
            final boolean shouldLearn) {
      this(word, score, kindAndFlags, sourceDict, word, shouldLearn);
    }

    /**
     * SPELL_CORRECTION shares the offline dictionary. LOCAL, NEXT_WORD_ENGLISH,
     * ENGLISH_DICTIONARY, USER_HISTORY, AOSP_NATIVE_DICT and null all fall through to
     * DICTIONARY_USER_TYPED, so typeOf on the result does not always return the original type.
     */
    public static Dictionary.PhonyDictionary dictionaryFor(Prediction.PredictionType type) {
      if (type == Prediction.PredictionType.ONLINE) {
        return Dictionary.DICTIONARY_MANGLISH_ONLINE;
      } else if (type == Prediction.PredictionType.OFFLINE || type == Prediction.PredictionType.SPELL_CORRECTION) {
        return Dictionary.DICTIONARY_MANGLISH_OFFLINE;
      } else if (type == Prediction.PredictionType.FST) {
        return Dictionary.DICTIONARY_MANGLISH_FST;
      } else if (type == Prediction.PredictionType.NEXT_WORD_NATIVE) {
        return Dictionary.DICTIONARY_NEXT_WORD_NATIVE;
      } else if (type == Prediction.PredictionType.CONTEXT_PREFIX_SEARCH_NATIVE) {
        return Dictionary.DICTIONARY_CONTEXT_PREFIX_SEARCH_NATIVE;
      } else if (type == Prediction.PredictionType.USER_NATIVE_WORD) {
        return Dictionary.DICTIONARY_USER_NATIVE;
      } else if (type == Prediction.PredictionType.GESTURE_INPUT) {
        return Dictionary.DICTIONARY_GESTURE;
      } else if (type == Prediction.PredictionType.HANDWRITING) {
        return Dictionary.DICTIONARY_HANDWRITING;
      } else if (type == Prediction.PredictionType.CLIPBOARD_SHORTCUT) {
        return Dictionary.DICTIONARY_USER_SHORTCUT;
      } else if (type == Prediction.PredictionType.CUSTOM_OVERRIDE) {
        return Dictionary.DICTIONARY_CUSTOM_OVERRIDE;
      } else if (type == Prediction.PredictionType.NATIVE_LAYOUT_PREDICTIONS) {
        return Dictionary.DICTIONARY_NATIVE_LAYOUT_PREDICTIONS;
      } else {
        return Dictionary.DICTIONARY_USER_TYPED;
      }
    }

    /**
     * Keeps the first occurrence of each exact, case-sensitive word and removes later ones,
     * re-reading the size as the list shrinks. For [a, b, a, c, b], step 0 gives [a, b, c, b] and
     * step 1 gives [a, b, c].
     */
    public static void removeDuplicateWords(ArrayList<SuggestedWordInfo> suggestions) {
      if (suggestions.isEmpty()) return;
      for (int i = 0; i < suggestions.size(); i++) {
        final String currentWord = suggestions.get(i).word;
        removeDuplicatesOf(currentWord, suggestions, i);
      }
    }

    /**
     * Only entries after position i are scanned. Entries at or before i are left alone.
     */
    public static void removeDuplicatesOf(
            String currentWord, ArrayList<SuggestedWordInfo> suggestions, int i) {
      if (suggestions.isEmpty()) return;
      int pos = i + 1;
      while (pos < suggestions.size()) {
        final String previousWord = suggestions.get(pos).word;
        if (currentWord.equals(previousWord)) {
          suggestions.remove(pos);
          // Removal shifts the next entry into pos, so stepping back before the increment makes
          // the loop check that shifted entry instead of skipping it.
          pos--;
        }
        pos++;
      }
    }

    public boolean isMarkedOffensive() {
      return markedOffensive;
    }

    public boolean isBlockedFromAutoCorrect() {
      return blockedFromAutoCorrect;
    }


    // The kind is kept in the lowest byte of kindAndFlags
    public int getKind() {
      return kindAndFlags & 0xff;
    }



    public String getDisplayWord() {
      return displayWord != null ? displayWord : word;
    }

    public String getWord() {
      return word;
    }

    public boolean hasFlagBit28() {
      return (kindAndFlags & 0x10000000) != 0;
    }

    public boolean isUserShortcut() {
      // Matches on the dictionary's type string rather than on the DICTIONARY_USER_SHORTCUT
      // reference that typeOf uses, and needs a non-null sourceDict.
      return sourceDict.mDictType.equals("user_shortcut");
    }

    public boolean isFromNextWordPrefixSearch() {
      return fromNextWordPrefixSearch;
    }

     public boolean isFromInplaceTransliteration() {
      return fromInplaceTransliteration;
    }

    /**
     * Tests exact equality with the kind byte, not a bitwise mask. With kindAndFlags 0x80000005,
     * hasKind(5) is true and the offensive flag bit does not interfere.
     */
    public boolean hasKind(final int aKindMask) {
      return getKind() == aKindMask;
    }

    public boolean isLearned() {
      return learned;
    }

    public boolean isNextWordSuggestion() {
      return nextWordSuggestion;
    }

    public boolean isPossiblyOffensive() {
      // 0x80000000 is the sign bit, so this is true exactly when kindAndFlags is negative.
      return (kindAndFlags & 0x80000000) != 0;
    }

    public void markOffensive() {
      markedOffensive = true;
    }

    public void blockFromAutoCorrect() {
      blockedFromAutoCorrect = true;
    }

    public void setDisplayWord(final String displayWord) {
      this.displayWord = displayWord;
    }

    public void setFromInplaceTransliteration(final boolean inplaceTransliteration) {
      this.fromInplaceTransliteration = inplaceTransliteration;
    }

    public void setFromNextWordPrefixSearch(final boolean nextWordPrefixSearch) {
      this.fromNextWordPrefixSearch = nextWordPrefixSearch;
    }

    @Override
    public String toString() {
      return "SuggestedWordInfo{"
              + "mWord='"
              + word
              + '\''
              + ", mWordFromDictionary='"
              + wordFromDictionary
              + '\''
              + ", mScore="
              + score
              + ", mKindAndFlags="
              + kindAndFlags
              + ", mCodePointCount="
              + codePointCount
              + ", mSourceDict="
              + sourceDict
              + ", indexOfSuggestion="
              + indexOfSuggestion
              + ", mManglishPrediction="
              + manglishPrediction
              + ", shouldLearn="
              + shouldLearn
              + ", isLearnedWord="
              + learned
              + ", isFromInplaceTransliteration="
              + fromInplaceTransliteration
              + ", isNextWordSuggestion="
              + nextWordSuggestion
              + ", isFromNextWordPrefixSearch="
              + fromNextWordPrefixSearch
              + ", isPossiblyOffensive="
              + isPossiblyOffensive()
              + '}';
    }

    public void setLearned(boolean learned) {
      this.learned = learned;
    }

    public void setNextWordSuggestion(boolean nextWordSuggestion) {
      this.nextWordSuggestion = nextWordSuggestion;
    }

    public void setShouldLearn(final boolean shouldLearn) {
      this.shouldLearn = shouldLearn;
    }

    public void setWord(String word) {
      this.word = word;
      // Recomputing here keeps codePointCount consistent with the new text.
      this.codePointCount = CaseUtils.codePointCount(word);
    }

    public boolean isShouldLearn() {
      return shouldLearn;
    }

    /**
     * A null prediction passes the first check. Only a NEXT_WORD_NATIVE prediction, the in-place
     * transliteration flag set by setPreviewing, or the next-word flag blocks auto-correction. The
     * offensive and blocked flags are not consulted.
     */
    public boolean canAutoCorrect() {
      return (manglishPrediction == null || manglishPrediction.getType() != Prediction.PredictionType.NEXT_WORD_NATIVE) &&
              !isFromInplaceTransliteration() && !isNextWordSuggestion();
    }

    public SuggestedWordInfo(
            final String word,
            final int score,
            final int kindAndFlags,
            final Dictionary sourceDict,
            final String wordFromDictionary,
            final boolean shouldLearn) {
      this(word, score, kindAndFlags, sourceDict, null, wordFromDictionary, shouldLearn);
    }

    /**
     * Every other constructor delegates here. codePointCount is derived from word at this point.
     */
    public SuggestedWordInfo(
            final String word,
            final int score,
            final int kindAndFlags,
            final Dictionary sourceDict,
            final Prediction manglishPrediction,
            final String wordFromDictionary,
            final boolean shouldLearn) {
      this.word = word;
      this.wordFromDictionary = wordFromDictionary;
      this.score = score;
      this.kindAndFlags = kindAndFlags;
      this.sourceDict = sourceDict;
      this.codePointCount = CaseUtils.codePointCount(word);
      this.manglishPrediction = manglishPrediction;
      this.shouldLearn = shouldLearn;
    }
  }
}
