/*
 * Stand-in for the ML Kit barcode scanning API, decoding with ZXing: one code found in a frame,
 * with its format flag and decoded text.
 */
package barcode;

import di.a_2;

public class Barcode implements a_2 {

    public static final int FORMAT_QR_CODE = 1 << 8;
    public static final int FORMAT_AZTEC = 1 << 12;

    private final String rawValue;

    Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    @Override
    public String getRawValue() {
        return rawValue;
    }
}
