/*
 * Bridges camera barcode detections to ValidationProcessor: the constructor captures everything
 * one validation request needs, and onQRCodeDetected sends all readable strings of a detection in
 * a single call, wrapping libraryCallback in ProvidedQrValidationResultCallback so the result
 * reaches the app.
 */
package eu.zensarel.ticketingandroidlibrary

import app.logging.ErrorLogger
import app.mitero.ProvidedQrValidationResultCallback
import app.validation.ValidationMode
import app.validation.ValidationProcessor
import com.google.mlkit.vision.barcode.common.Barcode
import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRCodeReaderInterface
import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRReaderStatus
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import kotlinx.coroutines.CoroutineScope

/**
 * Receives the codes the QR code reader of one createValidation call scans. A scan stops the
 * camera, reports CAMERA_STOPPED and validates the first contract in QR code mode with the scanned
 * contents; the validation result goes to libraryCallback.
 */
class QrCodeValidationListener(
    private val readerQRStatusEnumCallback: (QRReaderStatus) -> Unit,
    private val sdkService: SDKService,
    private val effectiveContracts: List<Contract>,
    private val contractTariffProvider: Int,
    private val coroutineScope: CoroutineScope,
    private val tariffId: String,
    private val stibTransactionId: Int,
    private val contractSerialNumber: String,
    private val stibValidationType: String?,
    private val libraryCallback: LibraryCallback<Int, ErrorResponse>,
) : QRCodeReaderInterface {

    override fun onQRCodeDetected(scannedResult: List<Barcode>) {
        // Barcodes without a raw value are dropped, so a detection of three codes where one has no
        // rawValue passes two strings on.
        val codeQrContents = scannedResult.mapNotNull { it.rawValue }
        // With nothing readable the method returns before stop, so the camera is left as it was
        // and no status is reported.
        if (codeQrContents.isEmpty()) {
            return
        }
        try {
            // When no reader manager instance is set, stop is skipped but CAMERA_STOPPED is still
            // reported.
            sdkService.qrCodeReaderManagerInstance?.stop()
            readerQRStatusEnumCallback(QRReaderStatus.CAMERA_STOPPED)
            // Only the first of effectiveContracts is used; an empty list throws here after the
            // camera was already stopped, and libraryCallback then hears nothing.
            ValidationProcessor.startValidation(
                context = sdkService.context.applicationContext,
                networkType = contractTariffProvider,
                coroutineScope = coroutineScope,
                qrCodes = codeQrContents,
                tariffId = tariffId,
                passengerCount = stibTransactionId,
                contract = effectiveContracts.first(),
                contractSerialNumber = contractSerialNumber,
                validationMode = ValidationMode.QRCODE_MODE,
                publicKey = stibValidationType ?: "",
                libraryCallback = ProvidedQrValidationResultCallback(libraryCallback),
            )
        } catch (e: Exception) {
            // Failures from stopping, from the status callback or from starting the validation are
            // only reported to ErrorLogger, not to libraryCallback.
            ErrorLogger.report(e, false)
        }
    }
}
