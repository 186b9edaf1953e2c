package com.google.mlkit.vision.digitalink;

import com.google.mlkit.common.model.RemoteModel;

/** Stand-in for ML Kit digital ink's DigitalInkRecognitionModel: the model of one language. */
public final class DigitalInkRecognitionModel extends RemoteModel {
    public static Builder builder(DigitalInkRecognitionModelIdentifier identifier) {
        return new Builder();
    }

    public static final class Builder {
        public DigitalInkRecognitionModel build() {
            return new DigitalInkRecognitionModel();
        }
    }
}
