/*
 * Prediction holds one candidate word from a suggestion source: the typed English key, the full
 * English word, the predicted text and a PredictionType, all exposed to Gson, plus a mutable list
 * index. The static typeOf derives the type from a SuggestedWordInfo's source dictionary, and the
 * label methods and isLearnable classify a prediction by that type.
 * SuggestedWordInfo.dictionaryFor maps types back to dictionaries, but not as an exact inverse.
 * Equality and hashing cover all five fields, including index.
 */
package suggestions.words;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.ixtebex.suggestions.englishsuggestions.dict.Dictionary;

import suggestions.words.SuggestedWords.SuggestedWordInfo;

import java.util.Locale;
import java.util.Objects;

public class Prediction {
  public int index = -1;
  /**
   * The alternate name is accepted when Gson reads JSON, so both the camel-case and the underscore
   * key fill this field.
   */
  @Expose @SerializedName(value = "wordEn", alternate = "word_en") private final String wordEn;
  @Expose @SerializedName(value = "wordEnFull", alternate = "word_en_full") private final String wordEnFull;
  @Expose @SerializedName("prediction") private final String prediction;
  @Expose @SerializedName("type") private final PredictionType type;

  /**
   * Passing wordEn as the full word as well makes isTransliteration false for predictions built
   * this way.
   */
  public Prediction(PredictionType type, String wordEn, String prediction) {
    this(type, wordEn, wordEn, prediction);
  }

  public Prediction(PredictionType type, String wordEn, String wordEnFull, String prediction) {
    this.type = type;
    this.wordEn = wordEn;
    this.wordEnFull = wordEnFull;
    this.prediction = prediction;
  }

  /**
   * Source dictionaries are compared by reference and checked before the next-word flag, so a
   * next-word candidate from, say, DICTIONARY_GESTURE still yields GESTURE_INPUT. Only when no
   * listed dictionary matches does the mDictType string decide, so sourceDict must be non-null by
   * then.
   */
  public static PredictionType typeOf(SuggestedWordInfo candidate) {
    if (candidate.sourceDict == Dictionary.DICTIONARY_MANGLISH_ONLINE) {
      return PredictionType.ONLINE;
    } else if (candidate.sourceDict == Dictionary.DICTIONARY_MANGLISH_OFFLINE) {
      return PredictionType.OFFLINE;
    } else if (candidate.sourceDict == Dictionary.DICTIONARY_MANGLISH_FST) {
      return PredictionType.FST;
    } else if (candidate.sourceDict == Dictionary.DICTIONARY_USER_NATIVE) {
      return PredictionType.USER_NATIVE_WORD;
    } else if (candidate.sourceDict == Dictionary.DICTIONARY_GESTURE) {
      return PredictionType.GESTURE_INPUT;
    } else if (candidate.sourceDict == Dictionary.DICTIONARY_HANDWRITING) {
      return PredictionType.HANDWRITING;
    } else if (candidate.sourceDict == Dictionary.DICTIONARY_CUSTOM_OVERRIDE) {
      return PredictionType.CUSTOM_OVERRIDE;
    } else if (candidate.sourceDict == Dictionary.DICTIONARY_NATIVE_LAYOUT_PREDICTIONS) {
      return PredictionType.NATIVE_LAYOUT_PREDICTIONS;
    } else if (candidate.sourceDict == Dictionary.DICTIONARY_USER_SHORTCUT) {
      return PredictionType.CLIPBOARD_SHORTCUT;
    } else if (candidate.isNextWordSuggestion()) {
      return PredictionType.NEXT_WORD_ENGLISH;
    } else {
      String str = candidate.sourceDict.mDictType;
      if (str.equals("history")) {
        return PredictionType.USER_HISTORY;
      } else if (str.equals("main")) {
        return PredictionType.ENGLISH_DICTIONARY;
      } else if (str.equals("aosp_native_dict")) {
        return PredictionType.AOSP_NATIVE_DICT;
      } else {
        // Any dictionary type string other than the three above is treated as LOCAL.
        return PredictionType.LOCAL;
      }
    }
  }

  public String getPrediction() {
    return prediction;
  }

  public PredictionType getType() {
    return type;
  }

  /**
   * Only five types get their own source label. Every other type, including ONLINE, OFFLINE and
   * FST, reports "dictionary".
   */
  public String getSourceLabel() {
    if (type == PredictionType.USER_HISTORY) {
      return "user_history";
    } else if (type == PredictionType.NEXT_WORD_ENGLISH) {
      return "next_word";
    } else if (type == PredictionType.AOSP_NATIVE_DICT) {
      return "aosp_native_dict";
    } else if (type == PredictionType.CLIPBOARD_SHORTCUT) {
      return "clipboard_shortcut";
    } else if (type == PredictionType.LOCAL) {
      return "user_typed";
    } else {
      return "dictionary";
    }
  }

  /**
   * Eight types get a fixed reason. For the rest (ONLINE, OFFLINE, FST, NEXT_WORD_ENGLISH,
   * CONTEXT_PREFIX_SEARCH_NATIVE, ENGLISH_DICTIONARY, USER_HISTORY, GESTURE_INPUT, HANDWRITING)
   * the reason comes from comparing the two English words.
   */
  public String getReasonLabel() {
    if (type == PredictionType.SPELL_CORRECTION) {
      return "spell_correction";
    } else if (type == PredictionType.NEXT_WORD_NATIVE) {
      return "next_word";
    } else if (type == PredictionType.USER_NATIVE_WORD) {
      return "user_added_word";
    } else if (type == PredictionType.CUSTOM_OVERRIDE) {
      return "custom_override";
    } else if (type == PredictionType.AOSP_NATIVE_DICT) {
      return "aosp_native_dict";
    } else if (type == PredictionType.NATIVE_LAYOUT_PREDICTIONS) {
      return "native_layout_predictions";
    } else if (type == PredictionType.CLIPBOARD_SHORTCUT) {
      return "clipboard_shortcut";
    } else if (type == PredictionType.LOCAL) {
      return "user_typed";
    } else if (wordEn != null && wordEnFull != null) {
      // Lower-casing with Locale.ENGLISH keeps the comparison independent of the device locale.
      // For example, wordEn "amma" with wordEnFull "Amma" gives "transliteration", while "amm"
      // with "ammayi" gives "prediction".
      if (wordEnFull.toLowerCase(Locale.ENGLISH)
          .equals(wordEn.toLowerCase(Locale.ENGLISH))) {
        return "transliteration";
      } else {
        return "prediction";
      }
    } else {
      // Reached when either English word is null and the type has no fixed label.
      return "unknown";
    }
  }

  /**
   * Index is compared too, so two predictions with equal words and type at different positions are
   * not equal.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    Prediction that = (Prediction) o;
    return index == that.index
        && wordEn.equals(that.wordEn)
        && prediction.equals(that.prediction)
        && wordEnFull.equals(that.wordEnFull)
        && type == that.type;
  }

  public String getWordEn() {
    return wordEn;
  }

  public String getWordEnFull() {
    return wordEnFull;
  }
  /**
   * Case-sensitive and null-safe. It returns true when the full word differs from wordEn in any
   * way, so "amma" against "Amma" counts as different here.
   */
  public boolean isTransliteration() {
    return !Objects.equals(getWordEnFull(), getWordEn());
  }

  @Override public int hashCode() {
    // Hashes the same five fields that equals compares, keeping the two consistent.
    return Objects.hash(wordEn, prediction, wordEnFull, type, index);
  }

  public boolean isGestureInput() {
    return getType() == PredictionType.GESTURE_INPUT;
  }

  public boolean isHandwriting() {
    return getType() == PredictionType.HANDWRITING;
  }

  /**
   * Five types are excluded from learning. Every other type, and a null type, counts as learnable.
   */
  public boolean isLearnable() {
    return
            this.type != PredictionType.NEXT_WORD_NATIVE
        && this.type != PredictionType.CONTEXT_PREFIX_SEARCH_NATIVE
        && this.type != PredictionType.CUSTOM_OVERRIDE
        && this.type != PredictionType.CLIPBOARD_SHORTCUT
        && this.type != PredictionType.NATIVE_LAYOUT_PREDICTIONS
        ;
  }

  @Override public String toString() {
    return "Prediction{"
        + "wordEn='"
        + wordEn
        + '\''
        + ", prediction='"
        + prediction
        + '\''
        + ", wordEnFull='"
        + wordEnFull
        + '\''
        + ", type="
        + type
        + ", index="
        + index
        + '}';
  }

  /**
   * Gson writes these constants by name, so renaming one changes the serialized "type" value.
   * typeOf and SuggestedWordInfo.dictionaryFor both depend on this set.
   */
  public enum PredictionType {
    LOCAL,
    ONLINE,
    OFFLINE,
    FST,
    NEXT_WORD_ENGLISH,
    NEXT_WORD_NATIVE,
    CONTEXT_PREFIX_SEARCH_NATIVE,
    ENGLISH_DICTIONARY,
    USER_HISTORY,
    USER_NATIVE_WORD,
    GESTURE_INPUT,
    HANDWRITING,
    SPELL_CORRECTION,
    CUSTOM_OVERRIDE,
    AOSP_NATIVE_DICT,
    NATIVE_LAYOUT_PREDICTIONS,
    CLIPBOARD_SHORTCUT
  }
}
