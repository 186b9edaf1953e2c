package com.google.mlkit.vision.digitalink;

/** Stand-in for ML Kit digital ink's WritingArea: the size of the pad the ink was drawn on. */
public final class WritingArea {
    private final float width;
    private final float height;

    public WritingArea(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
