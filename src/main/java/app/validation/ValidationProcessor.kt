/*
 * Runs one ticket validation on an IO coroutine and reports the outcome only through
 * libraryCallback, waiting for OperationLock.permit first and releasing it in finally. Each run
 * resets ValidationState, fills in the names and public key, makes a rollback backup, and then
 * checks the transport file, token, QR codes, contract, priority, event contract, tariff and
 * passenger count in turn. Most refusals are stored through recordValidation with a ResultStatus
 * before the error callback, and the token, missing event contract and offline-limit refusals only
 * call back. A run that passes every check is handed to DefaultNetworkValidator for a first climb,
 * or to TicketValidator otherwise.
 */
package app.validation

import android.content.Context

import app.database.RepositoryProvider
import app.database.RollbackBackupManager
import app.database.ValidationState

import app.qr.DecodedQRData

import app.logging.AppLogger
import app.util.ConnectivityChecker
import app.logging.ErrorLogger

import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback

import app.errors.ErrorResponses
import app.errors.ResultStatus
import app.errors.ValidationErrorCode

import network.NetworkType

import app.coroutines.OperationLock

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ticketing.transport.token.refreshTokenOrDefaults

import sdk.storage.findAddOnKeyForNetwork
import sdk.storage.PreferencesFacade
import sdk.storage.SdkPreferences

import java.util.Date

/**
 * Main entry point for launching a ticket validation.
 */
object ValidationProcessor {

    /**
     * Decoded QR data of the run in progress. It is cleared before the checks and filled only on
     * the TEC network in QR mode, so in every other case it stays null for the whole run.
     */
    @JvmStatic
    var ticketData: DecodedQRData? = null

    /**
     * Returns as soon as the coroutine is launched. Empty defaults for the key, names and QR codes
     * are stored as they are, and a null or empty publicKey falls back to the key saved for
     * networkType.
     */
    @JvmStatic
    fun startValidation(
        symmetricKey: String = "",
        firstName: String = "",
        lastName: String = "",
        context: Context,
        networkType: Int,
        coroutineScope: CoroutineScope,
        qrCodes: List<String> = emptyList(),
        tariffId: String,
        passengerCount: Int,
        contract: Contract,
        contractSerialNumber: String,
        validationMode: ValidationMode,
        publicKey: String?,
        libraryCallback: LibraryCallback<Int, ErrorResponse>,
    ) {
        // All work, including waiting for the permit, runs on the IO dispatcher rather than on the
        // caller's thread.
        coroutineScope.launch(Dispatchers.IO) {
            // Wait for the validation semaphore; it is released in finally.
            OperationLock.permit.acquire()
            // The try begins only after acquire, so the finally block releases only a permit that
            // was actually taken.
            try {
                AppLogger.info("VALIDATION SEMAPHORE START")
                // Clearing the shared state first keeps names, keys or a QR code from a previous
                // run out of this one.
                ValidationState.reset()
                SdkPreferences.setLastSymmetricKey(symmetricKey)
                ValidationState.firstName = firstName
                ValidationState.lastName = lastName
                // A failure while looking up the key is only logged, and validation goes on with
                // whatever publicKey holds at that point.
                try {
                    ValidationState.publicKey = publicKey
                    // An empty key is treated like a missing one. If no saved key matches
                    // networkType either, publicKey ends up null.
                    if (ValidationState.publicKey.isNullOrEmpty()) {
                        val tsafeKey = SdkPreferences.getSavedMiteRoForNetworks().findAddOnKeyForNetwork(
                            networkType,
                        )
                        ValidationState.publicKey = tsafeKey?.publicKey
                    }
                    // Logs only whether a key is present, never the key itself.
                    AppLogger.info("PUBLIC KEY FOR VALIDATION PROCESS IS SET: ${!ValidationState.publicKey.isNullOrEmpty()}")
                } catch (ex: Exception) {
                    ErrorLogger.log(ex)
                }

                // The backup is made before any check, so even a run refused at the first check
                // follows a backup.
                RollbackBackupManager.createBackup()

                // 1. INIT VALIDATION
                ticketData = null

                // If RepositoryProvider.instance is null, the resulting exception reaches the
                // outer catch and is reported as a global unknown error.
                val transportFile = RepositoryProvider.instance!!.transportRepository.currentTransportFile
                if (transportFile == null) {
                    // With no transport file, the refusal is stored without ticket data under the
                    // global unknown error status.
                    recordValidation(
                        null,
                        PreferencesFacade.getCurrentSdkServiceId(),
                        tariffId,
                        EventKind.REFUSED.value,
                        ResultStatus.GLOBAL_UNKNOWN_ERROR.value,
                        contract,
                        null,
                        networkType,
                        this,
                    )
                    libraryCallback.onError(
                        ErrorResponses.create(ValidationErrorCode.VALIDATION_GLOBAL_UNKNOWN_ERROR.code),
                    )
                    return@launch
                }

                // A failed token refresh is reported as needing an internet connection, and no
                // refusal is recorded.
                if (!refreshTokenOrDefaults(true)) {
                    libraryCallback.onError(
                        ErrorResponses.create(ValidationErrorCode.VALIDATION_NEED_INTERNET_CONNECTION.code),
                    )
                    return@launch
                }

                // QR codes validity
                if (networkType == NetworkType.TEC_NETWORK.code && validationMode == ValidationMode.QRCODE_MODE) {
                    // A code is kept only if it decodes to non-null and is exactly 113 characters
                    // long. For example, from a decodable 113-character code and a 40-character
                    // one, only the first survives.
                    val validQrCodes = qrCodes.filter { code ->
                        DecodedQRData(code).decode() != null && code.length == 113
                    }
                    if (validQrCodes.isEmpty()) {
                        // Only the last supplied code goes into the refusal record; with no code
                        // at all, an empty one.
                        val decoded = DecodedQRData(qrCodes.lastOrNull() ?: "")
                        recordValidation(
                            decoded,
                            PreferencesFacade.getCurrentSdkServiceId(),
                            tariffId,
                            EventKind.REFUSED.value,
                            ResultStatus.INCORRECT_CODE_QR.value,
                            contract,
                            null,
                            networkType,
                            this,
                        )
                        libraryCallback.onError(
                            ErrorResponses.create(ValidationErrorCode.VALIDATION_QR_CODE_INCORRECT.code),
                        )
                        return@launch
                    }
                    // The first surviving code is decoded again here, and the same code is stored
                    // in ValidationState.qrCode.
                    ticketData = DecodedQRData(validQrCodes.first()).decode()
                    ValidationState.qrCode = validQrCodes.first()
                }

                // 2. CONTRACT IS CORRECT
                if (contract.contractTariffId != tariffId) {
                    // The decoded ticket is null here outside TEC QR mode. This refusal is stored
                    // with an empty tariff id.
                    val decoded = ticketData
                    recordValidation(
                        decoded,
                        PreferencesFacade.getCurrentSdkServiceId(),
                        "",
                        EventKind.REFUSED.value,
                        ResultStatus.INCORRECT_CONTRACT.value,
                        contract,
                        null,
                        networkType,
                        this,
                    )
                    libraryCallback.onError(
                        ErrorResponses.create(ValidationErrorCode.VALIDATION_INCORRECT_CONTRACT_NUMBER.code),
                    )
                    return@launch
                }

                // In TEC QR mode ticketData came from a code that already decoded once, so this
                // branch is reached only if the second decode returned null.
                if (networkType == NetworkType.TEC_NETWORK.code && validationMode == ValidationMode.QRCODE_MODE && ticketData == null) {
                    // The refusal record is built from the chosen code that was saved in
                    // ValidationState.
                    val decoded = DecodedQRData(ValidationState.qrCode)
                    recordValidation(
                        decoded,
                        PreferencesFacade.getCurrentSdkServiceId(),
                        tariffId,
                        EventKind.REFUSED.value,
                        ResultStatus.INCORRECT_CODE_QR.value,
                        contract,
                        null,
                        networkType,
                        this,
                    )
                    libraryCallback.onError(
                        ErrorResponses.create(ValidationErrorCode.VALIDATION_QR_CODE_INCORRECT.code),
                    )
                    return@launch
                }

                // A priority of 12 or higher is refused. For example, 11 passes and 12 is refused.
                if (contract.contractPriority >= 12) {
                    val decoded = ticketData
                    recordValidation(
                        decoded,
                        PreferencesFacade.getCurrentSdkServiceId(),
                        tariffId,
                        EventKind.REFUSED.value,
                        ResultStatus.INCORRECT_CONTRACT_PRIORITY.value,
                        contract,
                        null,
                        networkType,
                        this,
                    )
                    libraryCallback.onError(
                        ErrorResponses.create(ValidationErrorCode.VALIDATION_INCORRECT_CONTRACT_PRIORITY.code),
                    )
                    return@launch
                }

                // 4. IS VALIDATION NEEDED
                val eventContract = RepositoryProvider.instance!!.getEventDataRepository()
                    .getEventContractsByTariffIdAndContractSNForValidationProcess(
                        tariffId,
                        contractSerialNumber,
                    )

                // No event contract for this tariff id and serial number counts as a wrong
                // contract number, and nothing is recorded.
                if (eventContract == null) {
                    libraryCallback.onError(
                        ErrorResponses.create(ValidationErrorCode.VALIDATION_INCORRECT_CONTRACT_NUMBER.code),
                    )
                    return@launch
                }

                // When the event contract has no attached data, the event data is looked up by the
                // contract's id instead.
                var eventData = eventContract.data
                if (eventData == null) {
                    eventData = RepositoryProvider.instance!!.getEventDataRepository().getEventDataFor(contract.contractId)
                }

                // The tariff is looked up by tariff id and the contract's tariff provider. When
                // none is found, the refusal is stored as an unknown product with an empty tariff
                // id.
                val tariff = RepositoryProvider.instance!!.getTariffRepository().getTariffFor(tariffId, contract.contractTariffProvider)
                if (tariff == null) {
                    val decoded = ticketData
                    recordValidation(
                        decoded,
                        PreferencesFacade.getCurrentSdkServiceId(),
                        "",
                        EventKind.REFUSED.value,
                        ResultStatus.UNKNOWN_PRODUCT.value,
                        contract,
                        null,
                        networkType,
                        this,
                    )
                    libraryCallback.onError(
                        ErrorResponses.create(ValidationErrorCode.VALIDATION_TARIFF_INCORRECT.code),
                    )
                    return@launch
                }

                // Zero passengers are always refused, and more than one is refused only for a
                // tariff that is not multiTraveler. For example, a count of 2 fails on a
                // single-traveler tariff and passes on a multiTraveler one.
                if ((!tariff.multiTraveler && passengerCount > 1) || passengerCount == 0) {
                    val decoded = ticketData
                    recordValidation(
                        decoded,
                        PreferencesFacade.getCurrentSdkServiceId(),
                        tariffId,
                        EventKind.REFUSED.value,
                        ResultStatus.TOO_MANY_PASSENGERS.value,
                        contract,
                        null,
                        networkType,
                        this,
                    )
                    libraryCallback.onError(
                        ErrorResponses.create(ValidationErrorCode.VALIDATION_TOO_MANY_PASSENGERS.code),
                    )
                    return@launch
                }

                // 5.1 CLIMB TYPE — First Climb, Second Climb
                val now = ticketData?.dateAndHour ?: Date()
                // The reference time is the decoded ticket's date when one exists, otherwise the
                // current time. A missing connection duration counts as 0.
                val climbType = ClimbTypeResolver.resolve(
                    now,
                    eventData.eventDataFirstDateStamp,
                    eventData.eventDataFirstTimeStamp,
                    tariff.connectionDuration ?: 0,
                )
                AppLogger.info("VALIDATION TO DO $climbType")

                // Only a first climb is subject to the offline limit and goes to
                // DefaultNetworkValidator.
                if (climbType.code == ClimbType.FIRST_CLIMB.code) {
                    // Once the stored validation count reaches nbOfflineValidationMax the device
                    // must be online. For example, with a maximum of 5, a count of 5 needs a
                    // connection and a count of 4 goes on offline.
                    if (transportFile.nbOfflineValidationMax <= RepositoryProvider.instance!!.getValidationRepository().getCount()) {
                        if (!ConnectivityChecker.isConnected(context.applicationContext)) {
                            libraryCallback.onError(
                                ErrorResponses.create(
                                    ValidationErrorCode.VALIDATION_NEED_INTERNET_CONNECTION.code,
                                ),
                            )
                            return@launch
                        }
                    }
                    // The return after this call keeps TicketValidator from running for the same
                    // first climb.
                    DefaultNetworkValidator.validate(
                        coroutineScope,
                        networkType,
                        ticketData,
                        tariffId,
                        contract,
                        passengerCount,
                        libraryCallback,
                    )
                    return@launch
                }

                // Every climb type other than the first goes through TicketValidator with the
                // contract serial number.
                TicketValidator.validateTicket(
                    networkType,
                    ticketData,
                    tariffId,
                    passengerCount,
                    contract,
                    contractSerialNumber,
                    libraryCallback,
                    coroutineScope,
                )
            } catch (e: Exception) {
                // Any exception from the steps above is reported as a global unknown error with
                // the exception attached and is then logged.
                libraryCallback.onError(
                    ErrorResponses.createWithException(
                        ValidationErrorCode.VALIDATION_GLOBAL_UNKNOWN_ERROR.code,
                        e,
                    ),
                )
                ErrorLogger.log(e)
            } finally {
                AppLogger.info("VALIDATION SEMAPHORE END")
                // Releasing the permit lets the next waiting validation acquire it.
                OperationLock.permit.release()
            }
        }.start()
    }
}
