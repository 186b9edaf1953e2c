package nativewebp;

/** Stand-in for the native WebP library's int array (see WebpNative): durations or offsets. */
public class WebpFrameInts {
    final int[] values;

    WebpFrameInts(int count) {
        values = new int[count];
    }
}
