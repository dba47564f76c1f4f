/*
 * Stand-in for the ML Kit barcode scanning API, decoding with ZXing: a camera frame reduced to its
 * luminance (Y) plane, one byte per pixel, which is all the decoder reads. QR and Aztec codes are
 * found at any angle, so the rotation needs no turning of the plane.
 */
package image;

import android.media.Image;

import java.nio.ByteBuffer;

public class InputImage {

    public final byte[] luminance;
    public final int width;
    public final int height;

    private InputImage(byte[] luminance, int width, int height) {
        this.luminance = luminance;
        this.width = width;
        this.height = height;
    }

    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        int width = image.getWidth();
        int height = image.getHeight();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        byte[] luminance = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                luminance[y * width + x] = buffer.get(y * rowStride + x * pixelStride);
            }
        }
        return new InputImage(luminance, width, height);
    }
}
