package com.google.mlkit.vision.digitalink;

import java.util.List;

/** Stand-in for ML Kit digital ink's RecognitionResult: the readings, best first. */
public final class RecognitionResult {
    private final List<RecognitionCandidate> candidates;

    RecognitionResult(List<RecognitionCandidate> candidates) {
        this.candidates = candidates;
    }

    public List<RecognitionCandidate> getCandidates() {
        return candidates;
    }
}
