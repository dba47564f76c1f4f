/*
 * Feeds camera frames to an on-device barcode scanner limited to QR and Aztec codes, and passes
 * any codes found to an optional listener. analyze() is the camera entry point and hands each
 * frame to processImage(). processImage() wraps the frame for the scanner and registers listeners
 * on the returned task. Early returns and catch blocks close the frame directly; otherwise the
 * completion listener closes it after the scan ends in success, failure or cancellation.
 */
package app.qr

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRCodeReaderInterface
import com.google.mlkit.vision.common.InputImage
import java.nio.ByteBuffer
import com.google.android.gms.tasks.Task

class QrCodeAnalyzer(private val barcodeListener: QRCodeReaderInterface?) : ImageAnalysis.Analyzer {
    private val scanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder()
            .setBarcodeFormats(Barcode.FORMAT_QR_CODE, Barcode.FORMAT_AZTEC)
            .build()
    )
    private var closed = false

    @Synchronized
    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        try {
            if (closed) {
                imageProxy.close()
                return
            }
            // The first plane's buffer is only checked for null in processImage; the scanner reads
            // the underlying media image instead.
            val mediaImage = imageProxy.planes[0].buffer
            processImage(imageProxy, mediaImage)

        } catch (e: Exception) {
            ErrorLogger.log(e, false)
            imageProxy.close()
        }
    }


    @Synchronized
    @SuppressLint("UnsafeOptInUsageError")
    fun processImage(imageProxy: ImageProxy, mediaImage: ByteBuffer?) {
        try {
            if (mediaImage == null || imageProxy.image == null) {
                imageProxy.close()
                return
            }
            val image = InputImage.fromMediaImage(
                imageProxy.image!!,
                imageProxy.imageInfo.rotationDegrees
            )
            val result = scanner.process(image)
            result
                .addOnSuccessListener { barcodes: List<Barcode> ->
                    notifyResults(barcodes)
                }
                .addOnCompleteListener {
                    // The complete listener runs for success, failure and cancellation alike, so
                    // it is the single place that releases the frame once a scan has started.
                    closeImageProxy(imageProxy, it)
                }
                .addOnCanceledListener {
                    noOp()
                }
                .addOnFailureListener {
                    logError(it)
                }
        } catch (e: Exception) {
            // No completion listener will close the frame, so it is closed here.
            ErrorLogger.log(e, false)
            imageProxy.close()
        }
    }


    private fun notifyResults(barcodes: List<Barcode>) {
        // Empty scan results are dropped, so the listener only hears about frames that contained a
        // code.
        if (barcodes.isNotEmpty()) {
            barcodeListener?.onQRCodeDetected(barcodes)
        }

    }

    private companion object {
        private fun noOp() {
            //no-op
        }

        private fun closeImageProxy(imageProxy: ImageProxy, it: Task<List<Barcode>>) {
            imageProxy.close()
        }

        private fun logError(it: Exception) {
            ErrorLogger.log(it, false)
        }
    }
}
