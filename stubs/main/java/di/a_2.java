/*
 * Stand-in for the ML Kit barcode scanning API, decoding with ZXing: the type of one scanned
 * result as QRCodeReaderInterface receives it (barcode.Barcode is the one kind the scanner makes).
 */
package di;

public interface a_2 {

    /** The decoded text of the code, or null when it holds no text. */
    String getRawValue();
}
