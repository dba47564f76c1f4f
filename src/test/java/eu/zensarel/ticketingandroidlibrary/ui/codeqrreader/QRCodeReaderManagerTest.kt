/*
 * A Robolectric test that QRCodeReaderManager passes each distinct code to its validation listener
 * once, however many frames show it, until its scannedCodes are cleared. The main looper is run
 * after each frame, so delivery to the listener completes before the next frame is analysed.
 */
package eu.zensarel.ticketingandroidlibrary.ui.codeqrreader

import android.os.Looper
import app.qr.QrCodeAnalyzer
import app.qr.QrFrame
import com.google.mlkit.vision.barcode.common.Barcode
import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRCodeReaderInterface
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QRCodeReaderManagerTest {

    @Test
    fun aCodeSeenInManyFramesIsHandedOnOnceUntilTheScannedCodesAreCleared() {
        val handedOn = mutableListOf<String?>()
        val manager = QRCodeReaderManager()
        manager.validationListener = object : QRCodeReaderInterface {
            override fun onQRCodeDetected(scannedResult: List<Barcode>) {
                // Records each barcode's raw value in the order the listener receives them.
                scannedResult.mapTo(handedOn) { it.rawValue }
            }
        }
        // The analyzer the manager binds to the camera, fed the frames directly.
        val analyzer = QrCodeAnalyzer(manager)
        fun scan(text: String) {
            analyzer.analyze(QrFrame(text))
            shadowOf(Looper.getMainLooper()).idle()
        }

        scan("FIRST")
        // The repeat of FIRST is dropped because it is already among the scanned codes.
        scan("FIRST")
        scan("SECOND")
        assertEquals(listOf("FIRST", "SECOND"), handedOn)

        // createValidation clears them before each start.
        manager.scannedCodes.clear()
        // Once cleared, FIRST is handed on again.
        scan("FIRST")
        assertEquals(listOf("FIRST", "SECOND", "FIRST"), handedOn)
    }
}
