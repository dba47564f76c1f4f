package eu.zensarel.ticketingandroidlibrary.library.codeqr;

import androidx.annotation.Keep;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

@Keep
public interface QRCodeReaderInterface
{
    /**
     * Gets every result of one scan as a list; the wildcard accepts lists of any Barcode subtype.
     */
    void onQRCodeDetected(List<? extends Barcode> scannedResult);
}
