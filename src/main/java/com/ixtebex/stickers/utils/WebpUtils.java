/*
 * Prepares WebP sticker images: it pads bitmaps onto a centred square and scales them, compresses
 * still images under a size limit, reads width, height and an animation bit from a VP8X header,
 * and rebuilds animated WebP files frame by frame. Still images go through Bitmap.compress except
 * on API 24 and 25, where raw RGBA pixels go to the native WebpNative encoder instead.
 * encodeAnimation splits an animation with native calls, passes every frame through padAndScale
 * and compressForFrame, then muxes the frames back with their durations and offsets. The native
 * library must be loaded before any WebpNative call or getFrameDuration, which the methods using
 * them do first. Checked failures in compressToFile and convertAnimatedWebp leave as unchecked
 * throws through sneakyThrow.
 */
package com.ixtebex.stickers.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.WebpImage;

import com.bumptech.glide.integration.webp.decoder.WebpDecoder;
import com.bumptech.glide.integration.webp.decoder.WebpFrameCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import nativewebp.WebpFrameBuffer;
import nativewebp.WebpFrameInts;
import nativewebp.WebpFrameSizes;
import nativewebp.WebpNative;

import app.AppContext;

import model.BaseModel;

import app.suggestions.dictionary.HashUtils;
import encoder.WebpEncoder;

public class WebpUtils {
    /**
     * Bit tested against the VP8X flags byte in readWebpInfo to set the animated flag; a flags
     * byte of 0x12 yields true and 0x10 yields false.
     */
    static byte alphaFlag = 0x02;  // 0000 0010
    /**
     * Overwrites dest with a WebP whose quality drops by 10 per pass until the encoded bytes fall
     * below 100 KiB, that is under 102400 bytes.
     */
    public static void compressToFile(Bitmap bitmap, File dest) {
        try (FileOutputStream out = new FileOutputStream(dest, false)) {
            float quality = 100.f;

            byte[] contents;

            if (hasBuggyWebpEncoder()) {
                loadNativeLibrary();
                ByteBuffer dst = ByteBuffer.allocate(bitmap.getByteCount());
                bitmap.copyPixelsToBuffer(dst);
                byte[] first = dst.array();

                // Bytes per row; a 512 wide ARGB_8888 bitmap fills 512*512*4 bytes, and dividing
                // by a height of 512 gives 2048.
                int stride = first.length / bitmap.getHeight();

                // The first pass uses quality 100; a 150 KiB result retries at 90, then 80, and so
                // on, until length / 1024 is under 100.
                do {
                    contents = WebpNative.encodeRgba(first, bitmap.getWidth(), bitmap.getHeight(), stride, quality);
                    quality -= 10.f;
                } while (contents.length / 1024 >= 100);

                BufferedOutputStream bout = new BufferedOutputStream(out);
                bout.write(contents);
                bout.flush();
                bout.close();
            } else {
                do {
                    contents = compressWebp(bitmap, (int) quality);
                    quality -= 10.f;
                } while (contents.length / 1024 >= 100);
                out.write(contents);
                out.close();
            }
        } catch (Throwable t) {
            // Any failure, IOException included, is rethrown unchanged without a throws clause on
            // this method.
            throw sneakyThrow(t);
        }
    }

    /**
     * Encodes lossily with the platform encoder at the given quality from 0 to 100; WEBP_LOSSY
     * exists from API 30, so older versions use the deprecated WEBP format.
     */
    private static byte[] compressWebp(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, quality, out);
        } else {
            //noinspection deprecation
            bitmap.compress(Bitmap.CompressFormat.WEBP, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * Centres the bitmap on a transparent square whose side is its longer edge, then scales that
     * square to size by size without filtering. A 300x200 input is drawn at (0, 50) on a 300x300
     * canvas before scaling.
     */
    public static Bitmap padAndScale(Bitmap bitmap, int size) {
        int initWidth = bitmap.getWidth();
        int initHeight = bitmap.getHeight();

        int initSize = Math.max(initHeight, initWidth);

        Bitmap shiny = Bitmap.createBitmap(initSize, initSize, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(shiny);
        c.drawBitmap(bitmap, (initSize - initWidth) / 2, (initSize - initHeight) / 2, null);

        bitmap = Bitmap.createScaledBitmap(shiny, size, size, false);

        return bitmap;
    }

    /**
     * Quality is startingQuality minus (frameIndex * 5) % 2, which is 1 for odd frames and 0 for
     * even ones; from 10 this gives 9 for frame 3 and 10 for frame 4, and the value passed on is
     * never below 5.
     */
    private static byte[] compressForFrame(Bitmap bitmap, int frameIndex, int startingQuality) {
        int quality = startingQuality - frameIndex * 5 % 2;
        byte[] contents = compressWebp(bitmap, Math.max(5, quality));
        return contents;
    }

    /**
     * Reads the whole file into an array sized from file.length() with a single read call.
     */
    public static byte[] readBytes(File file) throws IOException {
        byte[] frameBytes = new byte[(int) file.length()];
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
        bis.read(frameBytes, 0, frameBytes.length);
        bis.close();
        return frameBytes;
    }

    /**
     * Calculates sample size for resize
     *
     * @param width     Source width
     * @param height    Source height
     * @param reqWidth  Destination width
     * @param reqHeight Destination height
     * @return Resize ratio (inSampleSize)
     */
    static int calculateInSampleSize(
            int width,
            int height,
            int reqWidth,
            int reqHeight) {
        // Takes the smaller integer ratio and rounds it down to a power of two: 1000x800 to
        // 220x176 gives min(4, 4) = 4, a ratio of 5 gives 4, and a ratio of 0 falls back to 1.
        int ratio = Math.min(height / reqHeight, width / reqWidth);
        return Math.max(1, ratio == 0 ? 0 : Integer.highestOneBit(ratio));
    }

    /**
     * Immutable result of readWebpInfo; equals and hashCode both use all four fields, so they stay
     * consistent.
     */
    public static final class WebpInfo extends BaseModel {
        private final int width;
        private final int height;
        private final boolean animated;
        private final long fileSizeInBytes;

        public WebpInfo(int width, int height, boolean animated, long fileSizeInBytes) {
            this.width = width;
            this.height = height;
            this.animated = animated;
            this.fileSizeInBytes = fileSizeInBytes;
        }

        public boolean isAnimated() {
            return animated;
        }

        private boolean matchesInfo(Object object) {
            boolean matches = object instanceof WebpInfo;
            if (matches) {
                WebpInfo other = (WebpInfo) object;
                matches = animated == other.animated
                        && width == other.width
                        && height == other.height
                        && fileSizeInBytes == other.fileSizeInBytes;
            }
            return matches;
        }

        /**
         * Accepts only 512x512 images whose file size is above zero and under 490 KiB, that is
         * fewer than 501760 bytes.
         */
        public boolean isValidSticker() {
            return width > 0 && height > 0 && fileSizeInBytes > 0
                    && (fileSizeInBytes / 1024) < 490
                    && width == 512 && height == 512;
        }

        @Override
        public final boolean equals(Object obj) {
            return matchesInfo(obj);
        }

        @Override
        public final int hashCode() {
            return HashUtils.hash(animated, width, height, fileSizeInBytes);
        }

        @Override
        public String toString() {
            return "WebpInfo{" +
                    "width=" + width +
                    ", height=" + height +
                    ", hasAnimatedFlag=" + animated +
                    ", fileSizeInBytes=" + fileSizeInBytes +
                    '}';
        }
    }

    /**
     * This method parses WEBP header to determine image size
     *
     * @param file    The webp file
     * @return Size, animation flag and file size, or null if the header is not a readable VP8X header
     * @throws IOException If the file cannot be read
     */
    public static WebpInfo readWebpInfo(File file) throws IOException {
        try (BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file))) {
            // Follows the fixed WebP container layout: a 12-byte RIFF header, the chunk id, a
            // 4-byte chunk size, one flags byte, 3 reserved bytes, then width and height each
            // stored minus one as 24-bit little-endian values.
            long skipped = stream.skip(12);
            // A short skip or read means the file ended early, and null is returned instead of
            // throwing.
            if (skipped != 12) return null;

            byte[] buffer = new byte[4];
            int bytesRead = stream.read(buffer);
            if (bytesRead != 4) return null;

            String chunkId = new String(buffer, StandardCharsets.US_ASCII);
            // Only extended-format files carry the canvas size here; simple VP8 or VP8L files
            // return null.
            if (!chunkId.equals("VP8X")) return null;

            // Skip the chunk size
            skipped = stream.skip(4);
            if (skipped != 4) return null;

            // Check if the image is animated by its flag
            int flag = stream.read();
            if (flag == -1) return null;
            boolean hasAnimatedFlag = (flag & alphaFlag) != 0;

            // Skip padding
            skipped = stream.skip(3);
            if (skipped != 3) return null;

            // Image width
            buffer = new byte[3];
            bytesRead = stream.read(buffer);
            if (bytesRead != 3) return null;
            // Bytes FF 01 00 give 0x0001FF = 511, and adding one makes the width 512.
            int width = 1 + (((buffer[2] & 0xFF) << 16) | ((buffer[1] & 0xFF) << 8) | (buffer[0] & 0xFF));

            // Image height
            buffer = new byte[3];
            bytesRead = stream.read(buffer);
            if (bytesRead != 3) return null;
            int height = 1 + (((buffer[2] & 0xFF) << 16) | ((buffer[1] & 0xFF) << 8) | (buffer[0] & 0xFF));

            // The size stored is the file's length on disk, not the RIFF size field.
            return new WebpInfo(width, height, hasAnimatedFlag, file.length());
        }
    }

    /**
     * Must run before any WebpNative call or getFrameDuration; System.loadLibrary ignores repeated
     * loads of the same library.
     */
    public static void loadNativeLibrary() {
        System.loadLibrary("webp_wrap");
    }

    // On API 24 and 25 the native encoder is used instead of Bitmap.compress
    private static boolean hasBuggyWebpEncoder() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    public interface FrameCallback {
        void onProgress(int percent);
    }

    /**
     * Rebuilds an animated WebP: each frame is decoded, reduced to 128x128, enlarged back to
     * 512x512 and recompressed at quality 9 or 10, then all frames are muxed with their original
     * durations and offsets. Progress goes to callback after each frame; empty input, a frame
     * count of -1 or an empty frame is logged and ends in an IOException.
     */
    public static byte[] encodeAnimation(File file, FrameCallback callback) throws IOException {
        WebpUtils.loadNativeLibrary();

        byte[] webpContents = WebpUtils.readBytes(file);
        if (webpContents.length == 0) {
            AppContext.getLogger().log("Path: " + file.getAbsolutePath());
            AppContext.getLogger().log("Contents length: " + webpContents.length);
            AppContext.getLogger().recordException(new Exception("Sticker file length 0"));
            throw new IOException();
        }
        int frameCount = WebpNative.getFrameCount(webpContents, webpContents.length);
        if (frameCount == -1) {
            AppContext.getLogger().log("Path: " + file.getAbsolutePath());
            AppContext.getLogger().log("Contents length: " + webpContents.length);
            AppContext.getLogger().recordException(new Exception("Frame count -1"));
            throw new IOException();
        }

        // Each native container holds one slot per frame, and slot i receives the data of native
        // frame i + 1.
        WebpFrameBuffer buffer = WebpNative.createFrameBuffer(frameCount);
        WebpFrameSizes sizes = WebpNative.createFrameSizes(frameCount);
        WebpFrameInts timestamps = WebpNative.createIntArray(frameCount);

        WebpFrameInts xs = WebpNative.createIntArray(frameCount);
        WebpFrameInts ys = WebpNative.createIntArray(frameCount);

        System.nanoTime();
        // Native frame accessors take 1-based indices, so the loop runs from 1 to frameCount and
        // stores into slot frameIndex - 1.
        for (int frameIndex = 1; frameIndex <= frameCount; frameIndex++) {
            int[] size = new int[]{0};
            int[] timestamp = new int[]{1};

            // size and timestamp are one-element arrays handed to the native call; their contents
            // are not read afterwards.
            byte[] frameBytes = WebpNative.getFrame(webpContents, webpContents.length, size, timestamp, frameIndex);
            int xPos = WebpNative.getFrameOffsetX(webpContents, webpContents.length, frameIndex);
            int yPos = WebpNative.getFrameOffsetY(webpContents, webpContents.length, frameIndex);
            int duration = WebpUtils.getFrameDuration(webpContents, webpContents.length, frameIndex);

            if (frameBytes.length == 0) {
                AppContext.getLogger().log("Path: " + file.getAbsolutePath());
                AppContext.getLogger().log("Contents length: " + webpContents.length);
                AppContext.getLogger().log("Frame index: " + frameIndex);
                AppContext.getLogger().log("Frame count: " + frameCount);
                AppContext.getLogger().recordException(new Exception("Sticker frame length 0"));
                throw new IOException();
            }

            Bitmap frameBitmap = BitmapFactory.decodeByteArray(frameBytes, 0, frameBytes.length);
            frameBitmap = WebpUtils.padAndScale(frameBitmap, 128);

            frameBitmap = WebpUtils.padAndScale(frameBitmap, 512);
            frameBytes = WebpUtils.compressForFrame(frameBitmap, frameIndex, 10);

            int frameSize = frameIndex - 1;
            WebpNative.setFrameData(buffer, frameSize, frameBytes, frameBytes.length);
            WebpNative.setFrameSize(sizes, frameSize, frameBytes.length);
            WebpNative.setInt(timestamps, frameSize, duration);
            WebpNative.setInt(xs, frameSize, xPos);
            WebpNative.setInt(ys, frameSize, yPos);

            // Frame 3 of 12 reports (3 / 12) * 100 = 25, and the last frame reports 100.
            callback.onProgress((int) ((frameIndex * 1f / frameCount) * 100));
        }
        int[] finalSize = new int[1];
        int[] finalDuration = new int[1];

        System.nanoTime();
        // finalSize and finalDuration are one-element arrays handed to the mux call, and the
        // returned bytes replace webpContents as the result.
        webpContents = WebpNative.muxAnimation(buffer, sizes, finalSize, finalDuration, frameCount, timestamps, xs, ys);
        System.nanoTime();

        return webpContents;
    }

    /**
     * Decodes the preview, pads it onto a 512x512 square and encodes it at quality 100, with no
     * size limit applied.
     */
    public static byte[] createStickerIcon(File previewFile) throws IOException {
        byte[] contents = WebpUtils.readBytes(previewFile);

        Bitmap frame = BitmapFactory.decodeByteArray(contents, 0, contents.length);
        frame = padAndScale(frame, 512);

        return WebpUtils.compressWebp(frame, 100);
    }

    /**
     * Decodes src with Glide's WebP decoder, sampled down toward a width of 220 pixels, and writes
     * every frame with its delay to dst through WebpEncoder, keeping the source loop count.
     */
    public static void convertAnimatedWebp(File src, File dst) {
        try {
            byte[] inputBytes = WebpUtils.readBytes(src);
            ByteBuffer inputBuffer = ByteBuffer.wrap(inputBytes);

            Context context = AppContext.getContext();
            Glide glide = Glide.get(context);
            WebpImage header = WebpImage.create(inputBytes);

            // A negative loop count is stored as 0.
            final int loopCount = Math.max(header.getLoopCount(), 0);
            final int frameCount = header.getFrameCount();
            final int width = header.getWidth();
            final int height = header.getHeight();
            // The requested height keeps the aspect ratio at 220 wide; a 512x512 source asks for
            // 220x220, giving ratio 2, so frames decode at half size.
            final int inSampleSize = WebpUtils.calculateInSampleSize(
                    width, height,
                    220, (int) (((float) height / width) * 220));
            final GifBitmapProvider cacheKey = new GifBitmapProvider(glide.getBitmapPool(), glide.getArrayPool());
            final WebpDecoder frameDecoder = new WebpDecoder(cacheKey, header, inputBuffer, inSampleSize, WebpFrameCacheStrategy.AUTO);
            try (FileOutputStream outputStream = new FileOutputStream(dst)) {
                WebpEncoder webpEncoder = new WebpEncoder();
                webpEncoder.setLoopCount(loopCount);
                webpEncoder.start(outputStream, -1, -1);
                for (int i = 0; i < frameCount; i++) {
                    // Each pass advances the decoder and then reads that frame's delay and bitmap;
                    // a negative delay or a null frame aborts with an IOException.
                    frameDecoder.advance();
                    int delay = frameDecoder.getNextDelay();
                    if (delay < 0) {
                        throw new IOException("Invalid delay for frame " + i);
                    }
                    Bitmap frame = frameDecoder.getNextFrame();
                    if (frame == null) {
                        throw new IOException("Failed to decode frame " + i);
                    }
                    webpEncoder.addFrame(outputStream, frame, delay);
                    frame.recycle();
                }
                webpEncoder.finish(outputStream);
            } finally {
                // The decoder is cleared even when a frame fails, before the error reaches the
                // outer catch.
                frameDecoder.clear();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Native method resolved from a loaded library, so loadNativeLibrary must have run first;
     * encodeAnimation passes the same 1-based frame index it uses for WebpNative.
     */
    public static final native int getFrameDuration(byte[] animation, long size, int index);

    // Rethrows the original throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
