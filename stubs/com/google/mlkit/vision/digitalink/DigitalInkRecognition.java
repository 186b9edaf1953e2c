package com.google.mlkit.vision.digitalink;

import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for ML Kit digital ink recognition, which no registry here serves (and whose model runs
 * in native code). Its recognizer reads each stroke, left to right, by its shape alone: a closed
 * loop is "o", a tall line "l", a wide line "-", a dot ".", a diagonal "/" or "\". The candidates
 * are the readings of that shape sequence, best first ("o", "O", "0" for a loop).
 */
public final class DigitalInkRecognition {
    private static final String[][] READINGS = {
            {"o", "O", "0"}, {"l", "I", "1"}, {"-", "_"}, {".", ","}, {"/"}, {"\\"}};

    private DigitalInkRecognition() {
    }

    public static DigitalInkRecognizer getClient(DigitalInkRecognizerOptions options) {
        return (ink, context) -> Tasks.forResult(recognize(ink, context.getWritingArea()));
    }

    private static RecognitionResult recognize(Ink ink, WritingArea area) {
        List<Ink.Stroke> strokes = new ArrayList<>();
        for (Ink.Stroke stroke : ink.getStrokes()) {
            if (!stroke.getPoints().isEmpty()) strokes.add(stroke);
        }
        strokes.sort(Comparator.comparingDouble(s -> bounds(s)[0]));
        // A dot is smaller than a twentieth of the pad's height.
        float dotSize = area != null && area.getHeight() > 0 ? area.getHeight() / 20 : 8;
        List<RecognitionCandidate> candidates = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (int reading = 0; reading < 3 && !strokes.isEmpty(); reading++) {
            StringBuilder text = new StringBuilder();
            for (Ink.Stroke stroke : strokes) {
                String[] readings = READINGS[shape(stroke, dotSize)];
                text.append(readings[Math.min(reading, readings.length - 1)]);
            }
            if (!seen.contains(text.toString())) {
                seen.add(text.toString());
                candidates.add(new RecognitionCandidate(text.toString()));
            }
        }
        return new RecognitionResult(candidates);
    }

    /** minX, minY, maxX, maxY of the stroke's points. */
    private static float[] bounds(Ink.Stroke stroke) {
        float[] b = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (Ink.Point p : stroke.getPoints()) {
            b[0] = Math.min(b[0], p.getX());
            b[1] = Math.min(b[1], p.getY());
            b[2] = Math.max(b[2], p.getX());
            b[3] = Math.max(b[3], p.getY());
        }
        return b;
    }

    /** The index in READINGS of the stroke's shape. */
    private static int shape(Ink.Stroke stroke, float dotSize) {
        float[] b = bounds(stroke);
        float w = b[2] - b[0];
        float h = b[3] - b[1];
        float size = Math.max(w, h);
        if (size < dotSize) return 3;
        List<Ink.Point> points = stroke.getPoints();
        Ink.Point first = points.get(0);
        Ink.Point last = points.get(points.size() - 1);
        float dx = last.getX() - first.getX();
        float dy = last.getY() - first.getY();
        // Ends that meet again after going out: a loop.
        if (points.size() > 2 && Math.hypot(dx, dy) < size / 4) return 0;
        if (h > 2 * w) return 1;
        if (w > 2 * h) return 2;
        // Screen y grows downwards, so a rising line has dx and dy of opposite signs.
        return dx * dy < 0 ? 4 : 5;
    }
}
