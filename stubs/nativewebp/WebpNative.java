package nativewebp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native WebP library ("webp_wrap", no build of it here): encodes through
 * android.graphics.Bitmap.compress(WEBP), reads the frames of an animated WebP from its RIFF
 * chunks (ANMF) and muxes frames into an animated WebP (VP8X + ANIM + ANMF chunks).
 */
public final class WebpNative {
    private WebpNative() {
    }

    public static byte[] encodeRgba(byte[] rgba, int width, int height, int stride, float quality) {
        Bitmap bitmap = Bitmap.createBitmap(stride / 4, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
        if (stride / 4 != width) bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        //noinspection deprecation
        bitmap.compress(Bitmap.CompressFormat.WEBP, (int) quality, out);
        return out.toByteArray();
    }

    /** Offsets of the ANMF chunks' payloads, or of the whole file for a still image; null if not WebP. */
    private static List<int[]> frames(byte[] webp, long size) {
        if (size < 12 || !tag(webp, 0).equals("RIFF") || !tag(webp, 8).equals("WEBP")) return null;
        List<int[]> frames = new ArrayList<>();
        for (int at = 12; at + 8 <= size; at += 8 + ((le(webp, at + 4, 4) + 1) & ~1)) {
            if (tag(webp, at).equals("ANMF")) frames.add(new int[]{at + 8, le(webp, at + 4, 4)});
        }
        if (frames.isEmpty()) frames.add(null);
        return frames;
    }

    public static int getFrameCount(byte[] webp, long size) {
        List<int[]> frames = frames(webp, size);
        return frames == null ? -1 : frames.size();
    }

    /** Frame [index] (1-based) as a WebP file of its own; its duration goes to timestamp[0]. */
    public static byte[] getFrame(byte[] webp, long size, int[] outSize, int[] timestamp, int index) {
        List<int[]> frames = frames(webp, size);
        if (frames == null || index < 1 || index > frames.size()) return new byte[0];
        int[] frame = frames.get(index - 1);
        byte[] file = frame == null ? webp.clone() : riff(webp, frame[0] + 16, frame[1] - 16);
        if (frame != null) timestamp[0] = le(webp, frame[0] + 12, 3);
        outSize[0] = file.length;
        return file;
    }

    public static int getFrameOffsetX(byte[] webp, long size, int index) {
        return anmfField(webp, size, index, 0);
    }

    public static int getFrameOffsetY(byte[] webp, long size, int index) {
        return anmfField(webp, size, index, 3);
    }

    private static int anmfField(byte[] webp, long size, int index, int at) {
        List<int[]> frames = frames(webp, size);
        if (frames == null || index < 1 || index > frames.size() || frames.get(index - 1) == null) return 0;
        return le(webp, frames.get(index - 1)[0] + at, 3) * 2;
    }

    public static WebpFrameBuffer createFrameBuffer(int count) {
        return new WebpFrameBuffer(count);
    }

    public static WebpFrameSizes createFrameSizes(int count) {
        return new WebpFrameSizes(count);
    }

    public static WebpFrameInts createIntArray(int count) {
        return new WebpFrameInts(count);
    }

    public static void setFrameData(WebpFrameBuffer buffer, int index, byte[] data, int length) {
        buffer.frames[index] = java.util.Arrays.copyOf(data, length);
    }

    public static void setFrameSize(WebpFrameSizes sizes, int index, int size) {
        sizes.sizes[index] = size;
    }

    public static void setInt(WebpFrameInts ints, int index, int value) {
        ints.values[index] = value;
    }

    /** Muxes the frames (each a WebP file) into an animated WebP that loops forever. */
    public static byte[] muxAnimation(WebpFrameBuffer buffer, WebpFrameSizes sizes, int[] finalSize,
            int[] finalDuration, int count, WebpFrameInts timestamps, WebpFrameInts xs, WebpFrameInts ys) {
        return mux(buffer.frames, sizes.sizes, finalSize, finalDuration, count, timestamps.values,
                xs.values, ys.values, 0);
    }

    public static byte[] mux(byte[][] frames, int[] sizes, int[] finalSize, int[] finalDuration,
            int count, int[] durations, int[] xs, int[] ys, int loopCount) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        int canvasWidth = 1;
        int canvasHeight = 1;
        int duration = 0;
        for (int i = 0; i < count; i++) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(frames[i], 0, sizes[i], bounds);
            canvasWidth = Math.max(canvasWidth, xs[i] + bounds.outWidth);
            canvasHeight = Math.max(canvasHeight, ys[i] + bounds.outHeight);
            duration += durations[i];
            ByteArrayOutputStream anmf = new ByteArrayOutputStream();
            for (int v : new int[]{xs[i] / 2, ys[i] / 2, bounds.outWidth - 1, bounds.outHeight - 1, durations[i]}) {
                put(anmf, v, 3);
            }
            anmf.write(0);
            // The frame's own chunks (ALPH, VP8, VP8L) without its RIFF header and VP8X chunk.
            for (int at = 12; at + 8 <= sizes[i]; at += 8 + ((le(frames[i], at + 4, 4) + 1) & ~1)) {
                int end = Math.min(sizes[i], at + 8 + ((le(frames[i], at + 4, 4) + 1) & ~1));
                if (!tag(frames[i], at).equals("VP8X")) anmf.write(frames[i], at, end - at);
            }
            chunk(body, "ANMF", anmf.toByteArray());
        }
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        head.write(0x12); // animation and alpha
        put(head, 0, 3);
        put(head, canvasWidth - 1, 3);
        put(head, canvasHeight - 1, 3);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        chunk(file, "VP8X", head.toByteArray());
        chunk(file, "ANIM", new byte[]{0, 0, 0, 0, (byte) loopCount, (byte) (loopCount >> 8)});
        file.write(body.toByteArray(), 0, body.size());
        byte[] webp = riff(file.toByteArray(), 0, file.size());
        finalSize[0] = webp.length;
        finalDuration[0] = duration;
        return webp;
    }

    private static byte[] riff(byte[] chunks, int from, int length) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('R');
        out.write('I');
        out.write('F');
        out.write('F');
        put(out, length + 4, 4);
        out.write('W');
        out.write('E');
        out.write('B');
        out.write('P');
        out.write(chunks, from, length);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String tag, byte[] payload) {
        for (char c : tag.toCharArray()) out.write(c);
        put(out, payload.length, 4);
        out.write(payload, 0, payload.length);
        if (payload.length % 2 == 1) out.write(0);
    }

    private static void put(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write(value >> (8 * i));
    }

    private static int le(byte[] data, int at, int bytes) {
        int value = 0;
        for (int i = 0; i < bytes && at + i < data.length; i++) value |= (data[at + i] & 0xFF) << (8 * i);
        return value;
    }

    private static String tag(byte[] data, int at) {
        return at + 4 <= data.length ? new String(data, at, 4, java.nio.charset.StandardCharsets.US_ASCII) : "";
    }
}
