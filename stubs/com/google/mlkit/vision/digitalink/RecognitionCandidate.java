package com.google.mlkit.vision.digitalink;

/** Stand-in for ML Kit digital ink's RecognitionCandidate: one reading of the ink. */
public final class RecognitionCandidate {
    private final String text;

    RecognitionCandidate(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
