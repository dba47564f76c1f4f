/*
 * Stand-in for the ML Kit barcode scanning API, decoding with ZXing: hands out a scanner for the
 * given options.
 */
package barcode;

public final class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner(options);
    }
}
