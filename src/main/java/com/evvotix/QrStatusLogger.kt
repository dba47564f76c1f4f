/*
 * Logs QR reader camera states for the LiveData observer in MinevelModule.createValidation. Every
 * non-null status is logged, stopped and started states get an extra line, and null gets its own
 * message.
 */
package com.evvotix

import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRReaderStatus

object QrStatusLogger {
    operator fun invoke(status: QRReaderStatus?) {
        if (status != null) {
            SdkLog.logger.log("Camera status {$status}")
            when (status) {
                QRReaderStatus.CAMERA_STOPPED -> SdkLog.logger.log("Camera stopped")
                QRReaderStatus.CAMERA_STARTED -> SdkLog.logger.log("Camera started")
                else -> {}
            }
        } else {
            SdkLog.logger.log("Camera status = null")
        }
    }
}
