package encoder;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import nativewebp.WebpNative;

/**
 * Stand-in for the animated WebP encoder (a native library, no build of it here): each frame is
 * encoded with Bitmap.compress(WEBP), and finish muxes them into one animated WebP through the
 * nativewebp stand-in and writes it out.
 */
public class WebpEncoder {
    private final List<byte[]> frames = new ArrayList<>();
    private final List<Integer> delays = new ArrayList<>();
    private int loopCount;

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void start(OutputStream out, int width, int height) {
        frames.clear();
        delays.clear();
    }

    public void addFrame(OutputStream out, Bitmap frame, int delay) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        //noinspection deprecation
        frame.compress(Bitmap.CompressFormat.WEBP, 90, bytes);
        frames.add(bytes.toByteArray());
        delays.add(delay);
    }

    public void finish(OutputStream out) throws IOException {
        int count = frames.size();
        int[] sizes = new int[count];
        int[] durations = new int[count];
        for (int i = 0; i < count; i++) {
            sizes[i] = frames.get(i).length;
            durations[i] = delays.get(i);
        }
        out.write(WebpNative.mux(frames.toArray(new byte[0][]), sizes, new int[1], new int[1], count,
                durations, new int[count], new int[count], loopCount));
    }
}
