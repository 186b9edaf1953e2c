package com.google.mlkit.vision.digitalink;

/** Stand-in for ML Kit digital ink's DigitalInkRecognizerOptions: the model a recognizer reads with. */
public final class DigitalInkRecognizerOptions {
    public static Builder builder(DigitalInkRecognitionModel model) {
        return new Builder();
    }

    public static final class Builder {
        public DigitalInkRecognizerOptions build() {
            return new DigitalInkRecognizerOptions();
        }
    }
}
