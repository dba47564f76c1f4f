package eu.zensarel.ticketingandroidlibrary.library.codeqr;

import androidx.annotation.Keep;

import di.a_2;

import java.util.List;

@Keep
public interface QRCodeReaderInterface
{
    /**
     * Gets every result of one scan as a list; the wildcard accepts lists of any a_2 subtype.
     */
    void onQRCodeDetected(List<? extends a_2> scannedResult);
}
