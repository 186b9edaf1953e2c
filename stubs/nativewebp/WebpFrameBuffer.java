package nativewebp;

/** Stand-in for the native WebP library's frame buffer (see WebpNative): the encoded frames. */
public class WebpFrameBuffer {
    final byte[][] frames;

    WebpFrameBuffer(int count) {
        frames = new byte[count][];
    }
}
