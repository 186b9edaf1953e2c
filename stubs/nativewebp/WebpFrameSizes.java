package nativewebp;

/** Stand-in for the native WebP library's frame size array (see WebpNative). */
public class WebpFrameSizes {
    final int[] sizes;

    WebpFrameSizes(int count) {
        sizes = new int[count];
    }
}
