package eu.zensarel.ticketingandroidlibrary.ui.codeqrreader

import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRCodeReaderControllerInterface

/**
 * The app's handle on the QR code reader that createValidation started.
 */
class QRCodeReaderController(private val manager: QRCodeReaderManager) : QRCodeReaderControllerInterface {
    override fun stop() {
        manager.stop()
    }
}
