/*
 * Host stand-in for ML Kit's barcode scanner, whose detector is native code and whose context a
 * content provider sets up on a device only: under Robolectric, BarcodeScanning.getClient(options)
 * hands out a scanner that decodes every QR or Aztec code of the asked formats in the frame's
 * luminance (Y) plane with ZXing, and answers with a finished Task of ML Kit Barcodes, whose
 * listeners run on the main thread. A frame with no readable code gives an empty list. QR and
 * Aztec codes are found at any angle, so the rotation needs no turning of the plane.
 * Registered in src/test/resources/robolectric.properties. Main code keeps its ML Kit calls.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

@Implements(BarcodeScanning.class)
public class ShadowBarcodeScanning {

    @Implementation
    protected static BarcodeScanner getClient(BarcodeScannerOptions options) {
        // zza() is the options' accessor for the Barcode.FORMAT_* flags set on the builder.
        return new ZxingBarcodeScanner(options.zza());
    }

    /** A QR code of the given text, as the scanner reports it. */
    public static Barcode qrCode(String text) {
        return new Barcode(new DecodedCode(Barcode.FORMAT_QR_CODE, text));
    }

    private static final class ZxingBarcodeScanner implements BarcodeScanner {

        private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        private final MultiFormatReader reader = new MultiFormatReader();

        ZxingBarcodeScanner(int formatFlags) {
            EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
            if ((formatFlags & Barcode.FORMAT_QR_CODE) != 0) {
                formats.add(BarcodeFormat.QR_CODE);
            }
            if ((formatFlags & Barcode.FORMAT_AZTEC) != 0) {
                formats.add(BarcodeFormat.AZTEC);
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            reader.setHints(hints);
        }

        @Override
        public Task<List<Barcode>> process(InputImage image) {
            try {
                return Tasks.forResult(decode(image.getMediaImage()));
            } catch (RuntimeException e) {
                return Tasks.forException(e);
            }
        }

        private synchronized List<Barcode> decode(Image image) {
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
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                    luminance, width, height, 0, 0, width, height, false);
            List<Barcode> barcodes = new ArrayList<>();
            try {
                Result[] results = new GenericMultipleBarcodeReader(reader)
                        .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
                for (Result result : results) {
                    int format = result.getBarcodeFormat() == BarcodeFormat.AZTEC
                            ? Barcode.FORMAT_AZTEC : Barcode.FORMAT_QR_CODE;
                    barcodes.add(new Barcode(new DecodedCode(format, result.getText())));
                }
            } catch (ReaderException e) {
                // Nothing readable in this frame.
            }
            return barcodes;
        }

        @Override
        public Task<List<Barcode>> process(MlImage image) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Task<List<Barcode>> process(Bitmap bitmap, int rotationDegrees) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Task<List<Barcode>> process(Image image, int rotationDegrees) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Task<List<Barcode>> process(Image image, int rotationDegrees, Matrix matrix) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Task<List<Barcode>> process(ByteBuffer buffer, int width, int height, int rotationDegrees, int format) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int getDetectorType() {
            return TYPE_BARCODE_SCANNING;
        }

        @Override
        public Feature[] getOptionalFeatures() {
            return new Feature[0];
        }

        @Override
        public void close() {
        }
    }

    /** One decoded code: its format and text, shown as is; no structured value is parsed. */
    private static final class DecodedCode implements BarcodeSource {

        private final int format;
        private final String text;

        DecodedCode(int format, String text) {
            this.format = format;
            this.text = text;
        }

        @Override public int getFormat() { return format; }
        @Override public int getValueType() { return Barcode.TYPE_TEXT; }
        @Override public String getRawValue() { return text; }
        @Override public String getDisplayValue() { return text; }
        @Override public byte[] getRawBytes() { return null; }
        @Override public Rect getBoundingBox() { return null; }
        @Override public Point[] getCornerPoints() { return null; }
        @Override public Barcode.CalendarEvent getCalendarEvent() { return null; }
        @Override public Barcode.ContactInfo getContactInfo() { return null; }
        @Override public Barcode.DriverLicense getDriverLicense() { return null; }
        @Override public Barcode.Email getEmail() { return null; }
        @Override public Barcode.GeoPoint getGeoPoint() { return null; }
        @Override public Barcode.Phone getPhone() { return null; }
        @Override public Barcode.Sms getSms() { return null; }
        @Override public Barcode.UrlBookmark getUrl() { return null; }
        @Override public Barcode.WiFi getWifi() { return null; }
    }
}
