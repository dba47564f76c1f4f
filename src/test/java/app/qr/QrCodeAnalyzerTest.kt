/*
 * Drives QrCodeAnalyzer with synthetic camera frames built by QrFrame and checks what reaches its
 * QRCodeReaderInterface listener. A frame showing a 113-character code must deliver exactly that
 * text in one call and then be closed. A frame with no media image must be closed without any call
 * to the listener.
 */
package app.qr

import android.os.Looper
import com.google.mlkit.vision.barcode.common.Barcode
import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRCodeReaderInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QrCodeAnalyzerTest {
    private val qr = "261217103000" + "04" + "1" + "101" + "2" + "1" + "1" + "0" + "1" + "0" +
        "00001234" + "1" + "005" + "AGENT00000000042" + "003" + "00000077" + "1" + "COMM000001" +
        "012" + "00042" + "001" + "000123" + "1" + "00321" + "00004" + "00322" + "00005" + "0"

    @Test
    fun aFrameShowingAQrCodeReachesTheListenerWithItsTextAndIsClosed() {
        val detected = mutableListOf<List<String?>>()
        val analyzer = QrCodeAnalyzer(object : QRCodeReaderInterface {
            override fun onQRCodeDetected(scannedResult: List<Barcode>) {
                detected.add(scannedResult.map { it.rawValue })
            }
        })
        val frame = QrFrame(qr)

        analyzer.analyze(frame)
        // The assertions run only after the tasks queued on the main looper have run, so a result
        // the analyzer posts there has already reached the listener.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(listOf(qr)), detected)
        assertEquals(113, detected[0][0]!!.length)
        // A CameraX analyzer must close each frame it receives, or no further frames are delivered
        // to it.
        assertTrue(frame.closed)
    }

    @Test
    fun aFrameWithoutItsImageIsClosedUnread() {
        val frame = QrFrame(qr, withImage = false)

        QrCodeAnalyzer(object : QRCodeReaderInterface {
            // Any call fails the test, so the analyzer must give up on this frame before reaching
            // the listener.
            override fun onQRCodeDetected(scannedResult: List<Barcode>) = throw AssertionError("nothing to read")
        }).analyze(frame)

        assertTrue(frame.closed)
    }
}
