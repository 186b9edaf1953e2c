package com.google.mlkit.vision.digitalink;

/** Stand-in for ML Kit digital ink's RecognitionContext: the text before the ink, and the pad size. */
public final class RecognitionContext {
    private final String preContext;
    private final WritingArea writingArea;

    private RecognitionContext(String preContext, WritingArea writingArea) {
        this.preContext = preContext;
        this.writingArea = writingArea;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The stub only stores this text, because its recognizer reads stroke shapes alone; ML Kit
     * uses the pre-context to guide recognition.
     */
    public String getPreContext() {
        return preContext;
    }

    public WritingArea getWritingArea() {
        return writingArea;
    }

    public static final class Builder {
        private String preContext = "";
        private WritingArea writingArea;

        public Builder setPreContext(String preContext) {
            this.preContext = preContext;
            return this;
        }

        public Builder setWritingArea(WritingArea writingArea) {
            this.writingArea = writingArea;
            return this;
        }

        public RecognitionContext build() {
            return new RecognitionContext(preContext, writingArea);
        }
    }
}
