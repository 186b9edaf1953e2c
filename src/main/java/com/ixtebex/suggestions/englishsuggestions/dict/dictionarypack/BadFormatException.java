package com.ixtebex.suggestions.englishsuggestions.dict.dictionarypack;

/** A word list header that lacks what an install needs. */
public class BadFormatException extends Exception {
    public BadFormatException(String message) {
        super(message);
    }
}
