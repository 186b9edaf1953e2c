package com.google.mlkit.vision.digitalink;

/**
 * Stand-in for ML Kit digital ink's DigitalInkRecognitionModelIdentifier. The stand-in recognizer
 * reads shapes, not a language, so every tag names the same model.
 */
public final class DigitalInkRecognitionModelIdentifier {
    public static DigitalInkRecognitionModelIdentifier fromLanguageTag(String languageTag) {
        return new DigitalInkRecognitionModelIdentifier();
    }
}
