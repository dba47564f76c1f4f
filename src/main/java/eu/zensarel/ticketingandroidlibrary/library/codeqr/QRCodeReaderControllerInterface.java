package eu.zensarel.ticketingandroidlibrary.library.codeqr;

import androidx.annotation.Keep;

/**
 * Returned by createValidation in QR code mode, so that the app can close the QR code reader.
 */
@Keep
public interface QRCodeReaderControllerInterface
{
    /**
     * Releases the camera and stops scanning. No validation starts after this.
     */
    void stop();
}
