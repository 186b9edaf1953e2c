/*
 * Wraps a fixed typed word. isCapitalized checks only its first code point, so an empty word,
 * EMPTY included, is never capitalized.
 */
package com.ixtebex.keyboard.input.wordcomposer;

/** The word being typed. */
public class WordComposer {
    public static final WordComposer EMPTY = new WordComposer("");

    private final String typedWord;

    public WordComposer(final String typedWord) {
        this.typedWord = typedWord;
    }

    public String getTypedWord() {
        return typedWord;
    }

    public boolean isCapitalized() {
        return !typedWord.isEmpty() && Character.isUpperCase(typedWord.codePointAt(0));
    }
}
