package com.google.mlkit.vision.digitalink;

import com.google.android.gms.tasks.Task;

/** Stand-in for ML Kit digital ink's DigitalInkRecognizer (see DigitalInkRecognition). */
public interface DigitalInkRecognizer {
    Task<RecognitionResult> recognize(Ink ink, RecognitionContext context);
}
