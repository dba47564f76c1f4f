/*
 * Host stand-in for ML Kit's usage logging, used with ShadowBarcodeScanning: each InputImage made
 * is logged through the MlKitContext, which ML Kit's content provider initialises on a device only.
 * Under Robolectric, that log call (InputImage's private zzc) does nothing; the image is made as on
 * a device. Registered in src/test/resources/robolectric.properties.
 */
package host;

import com.google.mlkit.vision.common.InputImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InputImage.class)
public class ShadowInputImage {

    @Implementation
    protected static void zzc(int format, int source, long startTime, int height, int width, int size, int rotationDegrees) {
    }
}
