package v

import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRCodeReaderControllerInterface
import eu.zensarel.ticketingandroidlibrary.ui.codeqrreader.QRCodeReaderManager

/**
 * The app's handle on the QR code reader that createValidation started.
 */
class QRCodeReaderController(private val manager: QRCodeReaderManager) : QRCodeReaderControllerInterface {
    override fun stop() {
        manager.stop()
    }
}
