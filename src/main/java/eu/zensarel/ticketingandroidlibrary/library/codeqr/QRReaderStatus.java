package eu.zensarel.ticketingandroidlibrary.library.codeqr;

import androidx.annotation.Keep;

/**
 * Camera state reported to createValidation's status callback in QR code mode.
 */
@Keep
public enum QRReaderStatus {
    CAMERA_STARTED,
    CAMERA_STOPPED
}
