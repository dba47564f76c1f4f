/*
 * Exposes the library's API through one class that callers construct once with a context, a
 * service id and a language. The constructor sets up the process-wide helpers (context holder,
 * secure store, gateways, error report store, settings, encrypted preferences), stores the service
 * id and language code, installs crash and RxJava error reporting and schedules background work.
 * The validation, Stib bar code and tariff-listing methods read contracts, tariffs and event data
 * from the shared repositories, so that setup must have succeeded before they are useful. Most
 * other methods only launch a job with the caller's CoroutineScope on Dispatchers.IO and hand it
 * the LibraryCallback. Results and errors reach the caller through that callback or, for bar
 * codes, through StibBarcodeEventReceiver's relay, and each job-launching method overwrites the
 * shared startTime.
 */
package eu.zensarel.ticketingandroidlibrary

import app.errors.ErrorResponses
import app.mitero.MiteRoJob
import app.mitero.ApplicationInformationJob
import app.mitero.AutoValidationResultCallback
import app.mitero.BasketClearJob
import app.mitero.BasketFetchJob
import app.mitero.CameraPermissionRequestJob
import app.mitero.ContractDeclineReporter
import app.mitero.ContractEventReporter
import app.mitero.ContractProviderMismatchReporter
import app.mitero.ContractUnknownProviderReporter
import app.mitero.DeleteTariffBasketJob
import app.mitero.FetchStibBarCodeCoroutine
import app.mitero.InUseTariffJob
import app.mitero.InUseTariffListJob
import app.mitero.InspectionTariffJob
import app.mitero.InspectionTariffListJob
import app.mitero.LoadedTariffListJob
import app.mitero.MobibNumberCheckJob
import app.mitero.ProvidedQrValidationResultCallback
import app.mitero.PurchasedHistoryJob
import app.mitero.RemoteUserConnectJob
import app.mitero.RemoteUserCreateJob
import app.mitero.ServiceDeleteJob
import app.mitero.ServiceInstallJob
import app.mitero.SetBasketCoroutine
import app.mitero.StibBarcodeEventReceiver
import app.mitero.TariffBasketAddJob
import app.mitero.TariffListLoader
import app.mitero.TransactionLoadCoroutine
import app.mitero.UpdateOrderStatusJob
import app.mitero.ValidationResultCallback
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import network.NetworkProviders
import com.minevel.ticketing.proto.ClientSignedData
import com.minevel.ticketing.proto.Stibbarcode
import com.google.gson.Gson
import com.google.protobuf.ByteString
import app.logging.AppLogger
import stib.BarcodeCodec
import app.logging.ErrorLogger
import kotlinx.coroutines.Dispatchers
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.AddOnKey
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.BarCodeDataEntity
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.StibSecretsResponseFromApi
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.TariffListRESP
import eu.zensarel.ticketingandroidlibrary.library.api.sales.infra.httpgateway.HttpSalesGateway
import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRCodeReaderControllerInterface
import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRReaderStatus
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.entities.InspectionTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ApplicationInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketElement
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.InUseTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LoadedTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.MobibInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.PurchasedTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.TariffList
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff
import eu.zensarel.ticketingandroidlibrary.ui.codeqrreader.QRCodeReaderManager
import language.parseLanguage
import network.NetworkType
import app.dalrelix.TransportStateChecks
import java.io.IOException
import java.lang.ref.WeakReference
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.concurrent.TimeUnit
import ticketing.transport.token.UserLogin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.api.GatewayFactory
import app.database.ContextHolderUtils
import app.database.RepositoryProvider
import app.database.ValidationState
import app.secure.SecureStoreHolder
import app.mitero.RxErrorReporter
import io.reactivex.plugins.RxJavaPlugins
import errors.ErrorEntries
import errors.ErrorEntry
import errors.ErrorReport
import errors.ErrorReportSender
import errors.ErrorReportStore
import org.joda.time.DateTime
import org.joda.time.Instant
import sdk.storage.PreferencesFacade
import sdk.storage.initEncryptedPrefs
import sdk.storage.SdkPreferences
import sdk.storage.SdkSettings
import ticketing.transport.token.UserSession
import app.validation.ValidationMode
import app.validation.ValidationProcessor
import worker.WorkerScheduler
import ticketing.transport.tariffs.TariffMapper
import eu.zensarel.ticketingandroidlibrary.ui.codeqrreader.QRCodeReaderController
import io.reactivex.Observable
import app.common.DateUtils
import androidx.core.content.ContextCompat
import com.jakewharton.rxrelay2.BehaviorRelay

/**
 * Entry point of the library. Most methods catch and log their own exceptions and report through
 * the callback. createValidationWithProvidedCodeQr does not, and neither do the job-launching
 * methods other than getMiteRoFor.
 */
@Keep
class SDKService(
    internal val context: Context,
    sdkServiceId: Int,
    language: String,
) {
    /**
     * Holds the manager of the current QR-mode validation. createValidation sets it to a new
     * QRCodeReaderManager before posting the camera request, and clears it on the auto-validation
     * paths or when the camera is refused. The permission callback re-reads this field rather than
     * using a captured value, so a later call that replaces or clears it changes which manager
     * gets started.
     */
    internal var qrCodeReaderManagerInstance: QRCodeReaderManager? = null

    /**
     * Every initializer gets the application context rather than the passed context. The whole
     * block sits in one try: the first exception is logged and every later step is skipped,
     * leaving an object that is constructed but only partly set up.
     */
    init {
        try {
            ContextHolderUtils.rememberContext(context.applicationContext)
            SecureStoreHolder.initialize(context.applicationContext)
            // Replaces the process-wide RxJava error handler, so undeliverable RxJava errors
            // anywhere in the app go to RxErrorReporter. Each new SDKService sets it again.
            RxJavaPlugins.setErrorHandler(RxErrorReporter)
            GatewayFactory.initialize(context.applicationContext)
            ErrorReportStore.initialize(context.applicationContext)
            SdkSettings.initialize(context.applicationContext)
            initEncryptedPrefs(context.applicationContext)

            // Current service id used by the Android application
            try {
                SdkSettings.getInstance()
                // The safe calls mean that a null storage or preference silently skips the write.
                // The inner try keeps a failure here from skipping the crash handler, the
                // scheduling and the language step below.
                PreferencesFacade.storage?.intPreference("SHARED_PREFERENCES_CURRENT_SDK_SERVICE_ID")?.value = sdkServiceId
            } catch (e: Exception) {
                ErrorLogger.report(e, false)
            }

            try {
                // Keeps the handler that was installed before, so it still runs after the report.
                // Constructing SDKService twice wraps the handler twice, and each crash is then
                // reported once per wrap before the first handler runs.
                val defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                    // Report the crash before handing it to the previous handler
                    try {
                        // The report carries the throwable's message, or an empty string when the
                        // message is null, and its full stack trace as a single entry. A failed
                        // send is only logged and does not stop the previous handler from being
                        // called.
                        ErrorReportSender.send(
                            ErrorReport(
                                e.message ?: "",
                                ErrorEntries(arrayOf(ErrorEntry(null, e.stackTraceToString(), 5))),
                                122,
                            ),
                        )
                    } catch (e1: Exception) {
                        ErrorLogger.report(e1, false)
                    }
                    // When there was no earlier default handler, nothing is called after the
                    // report.
                    if (defaultExceptionHandler != null) {
                        try {
                            defaultExceptionHandler.uncaughtException(thread, e)
                        } catch (e1: Exception) {
                            ErrorLogger.report(e1, false)
                        }
                    }
                }
            } catch (e: Exception) {
                ErrorLogger.report(e, false)
            }
            // Scheduling runs before the language step, so background work is scheduled even if
            // that step throws into the outer catch. The call is made again after it.
            WorkerScheduler.schedule(context.applicationContext)

            // PreferencesFacade.instance is created on first use, here and in setLanguage. The
            // language is stored as the code parseLanguage returns, not as the raw string.
            if (PreferencesFacade.instance == null) {
                PreferencesFacade.instance = PreferencesFacade()
            }
            val languageCode = language.parseLanguage().code
            PreferencesFacade.storage?.stringPreference("SHARED_PREFERENCES_CURRENT_SDK_LANGUAGE")?.value = languageCode

            WorkerScheduler.schedule(context.applicationContext)
        } catch (e: Exception) {
            ErrorLogger.report(e, false)
        }
    }

    /**
     * Sets the language of the library
     */
    fun setLanguage(language: String) {
        // Repeats the language step of the constructor, so the stored code can be changed at any
        // time after construction. A null storage or preference skips the write, and exceptions
        // are only logged, so the caller cannot tell whether the change took effect.
        try {
            if (PreferencesFacade.instance == null) {
                PreferencesFacade.instance = PreferencesFacade()
            }
            val languageCode = language.parseLanguage().code
            PreferencesFacade.storage?.stringPreference("SHARED_PREFERENCES_CURRENT_SDK_LANGUAGE")?.value = languageCode
        } catch (e: Exception) {
            ErrorLogger.report(e, false)
        }
    }

    /**
     * Validates the contract with the given serial number, either automatically or through the QR code reader
     */
    @Keep
    fun createValidation(
        coroutineScope: CoroutineScope,
        view: FrameLayout,
        lifecycleOwner: LifecycleOwner,
        tariffId: String,
        stibTransactionId: Int,
        contractSerialNumber: String,
        specialTicketCode: Int? = null,
        codeIndex: String? = "",
        stibValidationType: String? = "",
        serviceKey: String? = "",
        externalLoginCode: String? = "",
        readerQRStatusEnumCallback: (QRReaderStatus) -> Unit,
        libraryCallback: LibraryCallback<Int, ErrorResponse>,
    ): QRCodeReaderControllerInterface? {
        // Returns a controller only in QR-code mode. Every other outcome, whether success or
        // failure, returns null and reports through libraryCallback; in auto-validation the result
        // arrives later through a wrapping callback. An exception anywhere in here is logged and
        // gives null without any callback.
        try {
            // An invalidated card is checked before a not-installed one. Both checks stop before
            // any repository is read.
            if (TransportStateChecks.isInvalidated()) {
                libraryCallback.onError(
                    ErrorResponses.fromErrorWithCause(ERROR.CARD_INVALIDATED_ERROR, null),
                )
                return null
            }
            if (TransportStateChecks.isNotInstalled()) {
                libraryCallback.onError(
                    ErrorResponses.fromErrorWithCause(ERROR.CARD_NOT_INSTALLED, null),
                )
                return null
            }

            // A null RepositoryProvider.instance throws here, and the outer catch turns that into
            // a null return with no callback. Every contract with the serial number is kept, but
            // only the first one is used afterwards.
            val effectiveContracts =
                RepositoryProvider.instance!!
                    .contractsRepository
                    .allContracts
                    .filter { contract: Contract -> contract.contractSerialNumber == contractSerialNumber }

            if (effectiveContracts.firstOrNull() == null) {
                libraryCallback.onError(
                    ErrorResponses.fromValidationCode(12, null),
                )
                return null
            }

            // This lookup always uses the first contract's own provider, even when
            // specialTicketCode later supplies a different provider.
            val tariff =
                RepositoryProvider.instance!!.getTariffRepository()
                    .getTariffFor(tariffId, effectiveContracts.first().contractTariffProvider)

            if (tariff == null) {
                // The decline report runs in the background. It neither delays nor changes the
                // validation code 27 reported right after it.
                coroutineScope.launch(Dispatchers.IO) {
                    ContractDeclineReporter(effectiveContracts, specialTicketCode).run()
                }
                libraryCallback.onError(
                    ErrorResponses.fromValidationCode(27, null),
                )
                return null
            }

            // Chooses the provider the validation runs under. Without specialTicketCode the
            // contract's provider is used, and a tariff flagged multi-operator is refused with
            // code 19. With specialTicketCode, a tariff flagged mono-operator needs the code to
            // equal the contract's provider, and every code must also be in
            // NetworkProviders.supportedProviders; both refusals use code 18. Example: contract
            // provider 3, specialTicketCode 5 and a mono-operator tariff give code 18 before the
            // supported check is reached.
            val contractTariffProvider: Int
            if (specialTicketCode == null) {
                // Comparing against true treats a null tariffIdIsMultiOperator as not
                // multi-operator, so such a tariff passes.
                if (true == tariff.tariffIdIsMultiOperator) {
                    coroutineScope.launch(Dispatchers.IO) {
                        ContractEventReporter(effectiveContracts, tariffId).run()
                    }
                    libraryCallback.onError(
                        ErrorResponses.fromValidationCode(19, null),
                    )
                    return null
                }
                contractTariffProvider = effectiveContracts.first().contractTariffProvider
            } else {
                // A null flag skips the provider match, the same as a multi-operator tariff, and
                // only the supported-provider check applies.
                if (false == tariff.tariffIdIsMultiOperator) {
                    val contractProviderForMonoOperator = effectiveContracts.first().contractTariffProvider
                    if (specialTicketCode != contractProviderForMonoOperator) {
                        coroutineScope.launch(Dispatchers.IO) {
                            ContractProviderMismatchReporter(effectiveContracts, tariffId, specialTicketCode).run()
                        }
                        libraryCallback.onError(
                            ErrorResponses.fromValidationCode(18, null),
                        )
                        return null
                    }
                }

                if (!NetworkProviders.supportedProviders.contains(specialTicketCode)) {
                    coroutineScope.launch(Dispatchers.IO) {
                        ContractUnknownProviderReporter(effectiveContracts, tariffId, specialTicketCode).run()
                    }
                    libraryCallback.onError(
                        ErrorResponses.fromValidationCode(18, null),
                    )
                    return null
                }
                contractTariffProvider = specialTicketCode
            }

            // The key is stored before the provider branch, so it is replaced even when validation
            // then fails with code 27. A null codeIndex is stored as the empty string.
            SdkPreferences.setLastSymmetricKey(codeIndex ?: "")

            // TEC tariffs choose their validation mode; the other providers auto-validate below
            if (NetworkType.TEC_NETWORK.code == contractTariffProvider) {
                // The tariff is read again with the chosen provider. When specialTicketCode set a
                // different provider, this lookup can return null even though the first lookup did
                // not.
                val providerTariff =
                    RepositoryProvider.instance!!.getTariffRepository()
                        .getTariffFor(tariffId, contractTariffProvider)

                if (providerTariff != null) {
                    // Mode 1 means auto-validation, mode 2 (or no mode) means QR code
                    val validationMode: ValidationMode? =
                        try {
                            // The order of the branches makes auto-validation win when both mode
                            // codes are listed. A list holding neither code gives null, which
                            // falls through to code 27 below.
                            when {
                                providerTariff.validationModes.contains(ValidationMode.AUTOVALIDATION_MODE.code) -> ValidationMode.AUTOVALIDATION_MODE
                                providerTariff.validationModes.contains(ValidationMode.QRCODE_MODE.code) ||
                                    providerTariff.validationModes.isEmpty() -> ValidationMode.QRCODE_MODE
                                else -> null
                            }
                        } catch (e: Exception) {
                            // A failure while reading the modes is treated like an unsupported
                            // list and ends in code 27.
                            ErrorLogger.report(e, false)
                            null
                        }

                    if (validationMode != null) {
                        when (validationMode) {
                            ValidationMode.AUTOVALIDATION_MODE -> {
                                qrCodeReaderManagerInstance = null
                                startTime = System.nanoTime()
                                AppLogger.log("ON SUCCESS VALIDATION CALLED")
                                // stibTransactionId goes in as passengerCount and
                                // stibValidationType as publicKey. The result arrives later
                                // through AutoValidationResultCallback, which wraps
                                // libraryCallback, while this method returns null at once.
                                ValidationProcessor.startValidation(
                                    codeIndex ?: "",
                                    serviceKey ?: "",
                                    externalLoginCode ?: "",
                                    context.applicationContext,
                                    contractTariffProvider,
                                    coroutineScope,
                                    tariffId = tariffId,
                                    passengerCount = stibTransactionId,
                                    contract = effectiveContracts.first(),
                                    contractSerialNumber = contractSerialNumber,
                                    validationMode = ValidationMode.AUTOVALIDATION_MODE,
                                    publicKey = stibValidationType,
                                    libraryCallback = AutoValidationResultCallback(libraryCallback),
                                )
                                return null
                            }

                            ValidationMode.QRCODE_MODE -> {
                                // The manager is created synchronously so the controller returned
                                // below exists before the permission is known. Starting it waits
                                // for the posted runnable.
                                qrCodeReaderManagerInstance = QRCodeReaderManager()
                                // Posting to the main looper runs the permission check and the
                                // reader start on the main thread. This method therefore returns
                                // before the callback runs, even when the permission is already
                                // granted.
                                Handler(Looper.getMainLooper()).post {
                                    askForCameraPermission(coroutineScope, view.context) { granted ->
                                        when (granted) {
                                            true -> {
                                                readerQRStatusEnumCallback(QRReaderStatus.CAMERA_STARTED)
                                                // The field is read again at callback time. If
                                                // another call has replaced it, that manager is the
                                                // one started; if it was cleared, nothing starts and
                                                // libraryCallback is not called.
                                                val manager = qrCodeReaderManagerInstance
                                                if (manager != null) {
                                                    val listener =
                                                        QrCodeValidationListener(
                                                            readerQRStatusEnumCallback,
                                                            this,
                                                            effectiveContracts,
                                                            contractTariffProvider,
                                                            coroutineScope,
                                                            tariffId,
                                                            stibTransactionId,
                                                            contractSerialNumber,
                                                            stibValidationType,
                                                            libraryCallback,
                                                        )
                                                    try {
                                                        // Codes scanned in an earlier session are cleared
                                                        // before starting. The lifecycle owner is held
                                                        // weakly, the manager observes that owner's
                                                        // lifecycle, and the listener is set before start so
                                                        // the first scan already has a receiver.
                                                        manager.scannedCodes.clear()
                                                        manager.lifecycleOwnerReference = WeakReference(lifecycleOwner)
                                                        lifecycleOwner.lifecycle.addObserver(manager)
                                                        manager.validationListener = listener
                                                        manager.start(lifecycleOwner, view)
                                                    } catch (e: Exception) {
                                                        // A start failure is only logged.
                                                        // readerQRStatusEnumCallback has already reported
                                                        // CAMERA_STARTED, and libraryCallback is not told.
                                                        ErrorLogger.report(e, false)
                                                    }
                                                }
                                            }

                                            false -> {
                                                // On refusal the field is cleared and code 28 is
                                                // reported. The controller already handed to the
                                                // caller still wraps the old manager, which is never
                                                // started.
                                                qrCodeReaderManagerInstance = null
                                                libraryCallback.onError(
                                                    ErrorResponses.fromValidationCode(28, null),
                                                )
                                            }
                                        }
                                    }
                                }
                                // Wraps the manager created above. The result is null only if the
                                // field was cleared before this line runs.
                                return qrCodeReaderManagerInstance?.let { QRCodeReaderController(it) }
                            }
                        }
                    }
                }
                // Reached when the provider tariff is missing or no mode applies; both cases
                // report code 27.
                libraryCallback.onError(
                    ErrorResponses.fromValidationCode(27, null),
                )
                return null
            }

            // Every provider other than NetworkType.TEC_NETWORK validates automatically with no QR
            // reader. Unlike the branch above, the result goes through ValidationResultCallback
            // rather than AutoValidationResultCallback.
            qrCodeReaderManagerInstance = null
            startTime = System.nanoTime()
            AppLogger.log("ON SUCCESS VALIDATION CALLED")
            ValidationProcessor.startValidation(
                codeIndex ?: "",
                serviceKey ?: "",
                externalLoginCode ?: "",
                context.applicationContext,
                contractTariffProvider,
                coroutineScope,
                tariffId = tariffId,
                passengerCount = stibTransactionId,
                contract = effectiveContracts.first(),
                contractSerialNumber = contractSerialNumber,
                validationMode = ValidationMode.AUTOVALIDATION_MODE,
                publicKey = stibValidationType,
                libraryCallback = ValidationResultCallback(libraryCallback),
            )
            return null
        } catch (e: Exception) {
            // Any exception ends in a log entry and a null return, and libraryCallback is never
            // called.
            ErrorLogger.report(e, false)
            return null
        }
    }

    /**
     * Validates the contract with the given serial number in QR code mode, using the provided QR code content
     */
    internal fun createValidationWithProvidedCodeQr(
        coroutineScope: CoroutineScope,
        tariffId: String,
        stibTransactionId: Int,
        contractSerialNumber: String,
        codeQrToProvide: String,
        libraryCallback: LibraryCallback<Int, ErrorResponse>,
    ) {
        // Runs the same card and contract checks as createValidation but no tariff or provider
        // checks. It always validates under NetworkType.TEC_NETWORK, with the given string as the
        // only scanned QR code.
        if (TransportStateChecks.isInvalidated()) {
            libraryCallback.onError(
                ErrorResponses.fromErrorWithCause(ERROR.CARD_INVALIDATED_ERROR, null),
            )
            return
        }
        if (TransportStateChecks.isNotInstalled()) {
            libraryCallback.onError(
                ErrorResponses.fromErrorWithCause(ERROR.CARD_NOT_INSTALLED, null),
            )
            return
        }

        val effectiveContracts =
            RepositoryProvider.instance!!.contractsRepository.allContracts.filter {
                it.contractSerialNumber == contractSerialNumber
            }

        if (effectiveContracts.firstOrNull() == null) {
            libraryCallback.onError(
                ErrorResponses.fromValidationCode(12, null),
            )
            return
        }

        // Clears validation state left by an earlier run before starting. createValidation does
        // not do this.
        ValidationState.reset()
        // codeIndex, serviceKey and the external login code are not passed here, publicKey is
        // empty, and the result goes through ProvidedQrValidationResultCallback.
        ValidationProcessor.startValidation(
            context = context.applicationContext,
            networkType = NetworkType.TEC_NETWORK.code,
            coroutineScope = coroutineScope,
            qrCodes = listOf(codeQrToProvide),
            tariffId = tariffId,
            passengerCount = stibTransactionId,
            contract = effectiveContracts.first(),
            contractSerialNumber = contractSerialNumber,
            validationMode = ValidationMode.QRCODE_MODE,
            publicKey = "",
            libraryCallback = ProvidedQrValidationResultCallback(libraryCallback),
        )
    }

    /**
     * Retrieves the STIB bar code
     */
    @Keep
    fun getStibBarCodeFor(
        coroutineScope: CoroutineScope,
        contractSerialNumber: String,
        codeIndex: Int,
        delay: Long,
        observableTimeoutTimeUnit: TimeUnit,
        libraryCallback: LibraryCallback<BehaviorRelay<String>, ErrorResponse>,
    ) {
        // The job gets this service and the same scope. Because the callback's success type is a
        // BehaviorRelay<String>, the caller receives a stream of bar code strings rather than a
        // single value.
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) {
            FetchStibBarCodeCoroutine(
                this@SDKService,
                coroutineScope,
                codeIndex,
                libraryCallback,
                contractSerialNumber,
                delay,
                observableTimeoutTimeUnit,
            ).run()
        }
    }

    /**
     * Builds a signed bar code for the contract whose serial number equals authorizationNumber and
     * pushes it to StibBarcodeEventReceiver.relay(). Nothing is returned and no error is reported,
     * so a missing tariff, an expired event or too few inspection elements simply produce no code.
     * Events are scanned in repository order, and after a code is emitted the loop goes on, so
     * several matching events can each emit one.
     */
    fun sendStibBarCodeToApplicationFor(
        authorizationNumber: String,
        codeIndex: Int,
    ) {
        try {
            // An invalid or uninstalled card returns silently, with no error anywhere.
            if (TransportStateChecks.isInvalidated()) {
                return
            }
            if (TransportStateChecks.isNotInstalled()) {
                return
            }

            // Repositories come from ContextHolderUtils here, not from RepositoryProvider.instance
            // as in createValidation.
            for (event in ContextHolderUtils.getRepositoryProvider().getEventDataRepository().allEventDatas) {
                // Each event's contractPointer is matched against contractId. Events with no
                // contract, or whose first contract has another serial number, are skipped.
                val effectiveContracts =
                    ContextHolderUtils.getRepositoryProvider().contractsRepository.allContracts.filter {
                        it.contractId == event.contractPointer
                    }

                if (effectiveContracts.isEmpty()) {
                    continue
                }

                if (effectiveContracts.firstOrNull()?.contractSerialNumber != authorizationNumber) {
                    continue
                }

                // A missing tariff returns from the whole method instead of skipping this event,
                // so later events are never examined.
                val tariff =
                    ContextHolderUtils.getRepositoryProvider().getTariffRepository().getTariffFor(
                        effectiveContracts.first().contractTariffId,
                        effectiveContracts.first().contractTariffProvider,
                    ) ?: return

                // The event start is parsed from the date stamp and time stamp joined together.
                // currentDate is Unix time in seconds and becomes the signature time.
                val eventDate =
                    DateUtils.parseDate(
                        event.eventDataFirstDateStamp + event.eventDataFirstTimeStamp,
                    )
                val currentDate: Long = Date().time / 1000

                // Validity ends travelDuration minutes after the event start. A null
                // travelDuration counts as 0, so the event expires at its own start. Example: a
                // start of 10:00 with travelDuration 60 ends at 11:00, and a call at 11:01 returns
                // with no code.
                val endEventListValidity =
                    Date(
                        eventDate.time +
                            TimeUnit.MINUTES.toMillis(
                                tariff.travelDuration?.toLong() ?: 0L,
                            ),
                    )
                if (Date().after(endEventListValidity)) {
                    return
                }

                // codeIndex counts from 1. The check needs at least codeIndex elements and element
                // codeIndex - 1 is taken, so codeIndex 2 with two elements picks the second
                // element.
                val inspectionElements = event.getStibInspectionElements()
                if (inspectionElements.isEmpty() ||
                    inspectionElements.size < codeIndex
                ) {
                    return
                }

                val inspectionElement: BarCodeDataEntity = inspectionElements[codeIndex - 1]

                // These log lines show the values written into ClientSignedData below.
                // getVixSecrets is read separately for each use, so the logged time slot and the
                // signed time slot come from different reads.
                AppLogger.log(
                    "setServerData ${BarcodeCodec.decode(
                        inspectionElement.barCodeData.toByteArray(Charsets.UTF_8),
                    )}",
                )
                AppLogger.log("setFormatVersion VXSTB001")
                AppLogger.log("setSignatureDateTimeUtc $currentDate")
                AppLogger.log(
                    "setTimeSlotId ${SdkPreferences
                        .getVixSecrets()
                        ?.timeSlotId
                        .toString()}",
                )

                // Carries the decoded server data, the fixed format version, the current Unix
                // seconds and the time slot id, which is 0 when no secrets are stored. These
                // serialized bytes are both what gets signed and what gets embedded, so the
                // signature covers exactly them.
                val clientSignedDataAsBytes =
                    ClientSignedData
                        .newBuilder()
                        .setServerData(
                            ByteString.copyFrom(
                                BarcodeCodec.decode(
                                    inspectionElement.barCodeData.toByteArray(Charsets.UTF_8),
                                ),
                            ),
                        ).setFormatVersion("VXSTB001")
                        .setSignatureDateTimeUtc(currentDate)
                        .setTimeSlotId(
                            SdkPreferences
                                .getVixSecrets()
                                ?.timeSlotId ?: 0L,
                        )
                        .build()
                        .toByteArray()
                // Signs with the stored clientSecret, or with the literal fallback string when no
                // secrets are stored.
                val clientSignature =
                    BarcodeCodec.sign(
                        clientSignedDataAsBytes,
                        SdkPreferences
                            .getVixSecrets()
                            ?.clientSecret
                            ?: "DEFAULT_CLIENT_SECRET",
                    )

                // Pairs the signature with the signed bytes. The message is then encoded by
                // BarcodeCodec and pushed to the relay as a UTF-8 string, so relay subscribers
                // receive each generated code.
                val stibBarcodeStructure =
                    Stibbarcode
                        .newBuilder()
                        .setClientSignature(ByteString.copyFrom(clientSignature))
                        .setClientSignedData(ByteString.copyFrom(clientSignedDataAsBytes))
                        .build()
                        .toByteArray()

                val barCodeData = BarcodeCodec.encode(stibBarcodeStructure)
                AppLogger.log("BARCODE GENERATED ${String(barCodeData, Charsets.UTF_8)}")
                StibBarcodeEventReceiver
                    .relay()
                    .accept(String(barCodeData, Charsets.UTF_8))
            }
        } catch (e: Exception) {
            // Errors go to ErrorLogger.log rather than report, and no caller is told.
            ErrorLogger.log(e)
        }
    }

    /**
     * Sends the STIB bar code now, then again at each client data validity period after the given delay
     */
    fun generateStibBarCodeFor(
        authorizationNumber: String,
        codeIndex: Int,
        delay: Long,
        observableTimeoutTimeUnit: TimeUnit,
    ) {
        // Emits one code at once, then starts an interval whose period is clientDataValidity
        // seconds from the stored secrets, or 15 seconds when none is found. The interval ticks
        // first at 0, but delay shifts the whole stream. Example: a 15 s period with a 5 s delay
        // gives codes at 0 s from the direct call, then at 5 s, 20 s, 35 s and so on.
        try {
            sendStibBarCodeToApplicationFor(authorizationNumber, codeIndex)
            // Gson returns null for an empty or missing string, and the safe calls below then fall
            // back to the 15-second period.
            val timeSlotIdDuration =
                Gson().fromJson(
                    SdkPreferences.prefs?.getString(
                        "SHARED_PREFERENCES_VIX_SECRETS",
                        "",
                    ),
                    StibSecretsResponseFromApi::class.java,
                )
            // The error handler is empty, so an error in the stream ends it with no log entry. The
            // disposable is stored only in StibBarcodeEventReceiver.disposables, which is the one
            // handle for stopping it. Each call adds another independent stream.
            val disposable =
                Observable
                    .interval(
                        0L,
                        timeSlotIdDuration?.clientDataValidity?.toLong() ?: 15L,
                        TimeUnit.SECONDS,
                    ).delay(
                        delay,
                        observableTimeoutTimeUnit,
                    ).subscribe(
                        {
                            sendStibBarCodeToApplicationFor(authorizationNumber, codeIndex)
                        },
                        {
                        },
                    )
            StibBarcodeEventReceiver.disposables.add(disposable)
        } catch (e: Exception) {
            ErrorLogger.report(e, false)
        }
    }

    /**
     * Applies the same event, contract, tariff, expiry and element-count checks as
     * sendStibBarCodeToApplicationFor without building a code. A failing check on the first
     * matching event returns false at once, so later matching events are not tried. An exception,
     * or no matching event at all, also gives false.
     */
    fun checkIfStibBarCodeIsAvailableFor(
        authorizationNumber: String,
        codeIndex: Int,
    ): Boolean {
        try {
            if (TransportStateChecks.isInvalidated()) {
                return false
            }
            if (TransportStateChecks.isNotInstalled()) {
                return false
            }

            for (event in ContextHolderUtils.getRepositoryProvider().getEventDataRepository().allEventDatas) {
                val effectiveContracts =
                    ContextHolderUtils.getRepositoryProvider().contractsRepository.allContracts.filter {
                        it.contractId == event.contractPointer
                    }
                if (effectiveContracts.isEmpty()) {
                    continue
                }

                if (effectiveContracts.firstOrNull()?.contractSerialNumber != authorizationNumber) {
                    continue
                }

                val tariff =
                    ContextHolderUtils.getRepositoryProvider().getTariffRepository().getTariffFor(
                        effectiveContracts.first().contractTariffId,
                        effectiveContracts.first().contractTariffProvider,
                    ) ?: run {
                        AppLogger.log("No tariff in use")
                        return false
                    }

                val eventDate =
                    DateUtils.parseDate(
                        event.eventDataFirstDateStamp + event.eventDataFirstTimeStamp,
                    )
                val endEventListValidity =
                    Date(
                        eventDate.time +
                            TimeUnit.MINUTES.toMillis(
                                tariff.travelDuration?.toLong() ?: 0L,
                            ),
                    )
                if (Date().after(endEventListValidity)) {
                    AppLogger.log("Expired")
                    return false
                }

                val inspectionElements = event.getStibInspectionElements()
                if (inspectionElements.isEmpty() ||
                    inspectionElements.size < codeIndex
                ) {
                    AppLogger.log("Stib inspection elements is empty")
                    return false
                }

                // True as soon as one matching event is still valid and has at least codeIndex
                // elements. The signing secrets are not checked.
                return true
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
        return false
    }

    fun loadTariff(
        coroutineScope: CoroutineScope,
        transactionId: String,
        stibTransactionId: Int,
        authorizationNumber: String,
        libraryCallback: LibraryCallback<Int, ErrorResponse>,
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) {
            // TransactionLoadCoroutine takes the parameters in its own order: the callback comes
            // second and authorizationNumber last.
            TransactionLoadCoroutine(
                transactionId,
                libraryCallback,
                stibTransactionId,
                authorizationNumber,
            ).run()
        }.start()
    }

    /**
     * Deletes the service
     */
    fun deleteService(coroutineScope: CoroutineScope, libraryCallback: LibraryCallback<Int, ErrorResponse>) {
        startTime = System.nanoTime()
        // ServiceDeleteJob is given this service itself as well as the callback.
        coroutineScope.launch(Dispatchers.IO) { ServiceDeleteJob(this@SDKService, libraryCallback).run() }.start()
    }

    /**
     * Runs synchronously on the calling thread, including a possible UserLogin.logIn call, and
     * reports exactly once through callback.
     */
    fun getLoadedTariffListFor(
        tariffs: Array<InUseTariff>,
        callback: LibraryCallback<Array<LoadedTariff>, ErrorResponse>,
    ) {
        try {
            startTime = System.nanoTime()

            if (TransportStateChecks.isInvalidated()) {
                callback.onError(
                    ErrorResponses.fromErrorWithCause(ERROR.CARD_INVALIDATED_ERROR, null),
                )
                return
            }
            if (TransportStateChecks.isNotInstalled()) {
                callback.onError(
                    ErrorResponses.fromErrorWithCause(ERROR.CARD_NOT_INSTALLED, null),
                )
                return
            }
            if (!UserSession.isUserLogged()) {
                UserLogin.logIn(false)
            }
            // The card checks are repeated after the login attempt, so any state change recorded
            // during login is reported before data is read.
            if (TransportStateChecks.isInvalidated()) {
                callback.onError(
                    ErrorResponses.fromErrorWithCause(ERROR.CARD_INVALIDATED_ERROR, null),
                )
                return
            }
            if (TransportStateChecks.isNotInstalled()) {
                callback.onError(
                    ErrorResponses.fromErrorWithCause(ERROR.CARD_NOT_INSTALLED, null),
                )
                return
            }

            val returnedData: MutableList<LoadedTariff> = ArrayList()
            val eventDataRepository = RepositoryProvider.instance!!.getEventDataRepository()
            val tariffRepository = RepositoryProvider.instance!!.getTariffRepository()

            val eventDataAndAssociatedContractList =
                eventDataRepository.allEventAndContractsAvailableAndIgnoreContractPriority
            // A null list is treated as having no tariffs and succeeds with an empty array.
            if (eventDataAndAssociatedContractList == null) {
                callback.onSuccess(arrayOf())
                return
            }

            for (eventAndContract in eventDataAndAssociatedContractList) {
                // A pair with a missing contract or counter aborts the whole list with
                // UNKNOWN_ERROR, and items already built are discarded.
                val contract =
                    eventAndContract.contract ?: run {
                        callback.onError(
                            ErrorResponses.fromErrorWithCause(
                                ERROR.UNKNOWN_ERROR,
                                Exception("There is corrupted data in database"),
                            ),
                        )
                        return
                    }

                val counter =
                    eventAndContract.counter ?: run {
                        callback.onError(
                            ErrorResponses.fromErrorWithCause(
                                ERROR.UNKNOWN_ERROR,
                                Exception("There is corrupted data in database"),
                            ),
                        )
                        return
                    }

                // An unknown tariff falls back to SDKTariff() with its default fields, so the
                // contract is still listed and that tariff's usageDuration drives the dates below.
                val tariff =
                    tariffRepository.getTariffFor(
                        contract.contractTariffId,
                        contract.contractTariffProvider,
                    ) ?: SDKTariff()
                // Skip contracts without a validity start date
                if (contract.contractValidityStartDate.isEmpty() ||
                    contract.contractValidityStartDate == "0"
                ) {
                    continue
                }

                // The sale date plus usageDuration minutes, or null when the tariff has no
                // usageDuration. Example: sold at 08:00 with usageDuration 90 gives 09:30.
                val endDate =
                    if (tariff.usageDuration != null) {
                        DateTime(
                            Instant(
                                DateUtils.parseDate(
                                    contract.contractValidityInfoSaleDate,
                                ),
                            ),
                        )
                            .plusMinutes(
                                tariff.usageDuration ?: 0,
                            )
                            .toDate()
                    } else {
                        null
                    }

                val startDate =
                    if (contract.contractValidityStartDate.isEmpty() ||
                        contract.contractValidityStartDate == "0"
                    ) {
                        null
                    } else {
                        DateUtils.parseDate(
                            contract.contractValidityStartDate,
                        )
                    }

                // The stored end date when there is one, otherwise the start date plus
                // usageDuration minutes. A null usageDuration adds 0, so the result equals the
                // start date. Example: a start of 10:00, no end date and usageDuration 120 give
                // 12:00.
                val realEndDate =
                    if (startDate != null) {
                        if (contract.contractValidityEndDate.isEmpty() ||
                            contract.contractValidityEndDate == "0"
                        ) {
                            DateTime(
                                Instant(
                                    DateUtils.parseDate(
                                        contract.contractValidityStartDate,
                                    ),
                                ),
                            )
                                .plusMinutes(
                                    tariff.usageDuration ?: 0,
                                )
                                .toDate()
                        } else {
                            DateUtils.parseDate(
                                contract.contractValidityEndDate,
                            )
                        }
                    } else {
                        null
                    }

                var inUse = false
                // Mark the tariff as in use when it is among the given in-use tariffs
                for (i in 0 until tariffs.size) {
                    val tariffLoaded = tariffs[i]
                    if (tariffLoaded.contractSerialNumber == contract.contractSerialNumber) {
                        inUse = true
                    }
                }

                // LoadedTariff is built from positional arguments in this order: mapped tariff,
                // serial number, in-use flag, remaining tickets from the counter, max passengers,
                // sale date, realEndDate, startDate, endDate and priority. Reordering them swaps
                // the dates silently.
                returnedData.add(
                    LoadedTariff(
                        TariffMapper.toTariff(tariff),
                        contract.contractSerialNumber,
                        inUse,
                        counter.remainingTicket,
                        contract.contractPassengersMax,
                        DateUtils.parseDate(
                            contract.contractValidityInfoSaleDate,
                        ),
                        realEndDate,
                        startDate,
                        endDate,
                        contract.contractPriority,
                    ),
                )
            }
            callback.onSuccess(returnedData.toTypedArray())
        } catch (e: Exception) {
            // Any exception is both reported and passed to the callback as UNKNOWN_ERROR with its
            // cause.
            ErrorLogger.report(e, false)
            callback.onError(
                ErrorResponses.fromErrorWithCause(ERROR.UNKNOWN_ERROR, e),
            )
        }
    }

    fun connectRemoteUser(
        coroutineScope: CoroutineScope,
        remoteCustomerId: String,
        libraryCallback: LibraryCallback<Boolean, ErrorResponse>,
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) {
            // RemoteUserConnectJob also gets this service, while RemoteUserCreateJob below gets
            // only the callback and the id.
            RemoteUserConnectJob(
                libraryCallback,
                remoteCustomerId,
                this@SDKService,
            ).run()
        }.start()
    }

    fun createRemoteUser(
        coroutineScope: CoroutineScope,
        remoteCustomerId: String,
        libraryCallback: LibraryCallback<Boolean, ErrorResponse>,
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) {
            RemoteUserCreateJob(libraryCallback, remoteCustomerId).run()
        }.start()
    }

    fun setBasket(
        coroutineScope: CoroutineScope,
        basketElements: Array<BasketElement>,
        libraryCallback: LibraryCallback<BasketInformation, ErrorResponse>,
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) {
            SetBasketCoroutine(libraryCallback, basketElements).run()
        }.start()
    }

    fun getInspectionTariff(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<InspectionTariff, ErrorResponse>,
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) { InspectionTariffJob(libraryCallback).run() }.start()
    }

    fun getBasket(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<BasketInformation, ErrorResponse>,
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) { BasketFetchJob(libraryCallback).run() }.start()
    }

    fun updateStatusOrder(
        coroutineScope: CoroutineScope,
        tariffTariffCurrency: Int,
        globalAmountMinor: Int,
        tariffPurchaseDate: String? = null,
        numberOfCompagnons: String? = null,
        tariffContractSerialNumber: String? = null,
        libraryCallback: LibraryCallback<BasketInformation, ErrorResponse>,
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) {
            // The optional fields are forwarded as given, including null. Currency and the
            // minor-unit amount come first in the job's arguments.
            UpdateOrderStatusJob(
                libraryCallback,
                tariffTariffCurrency,
                globalAmountMinor,
                tariffPurchaseDate,
                numberOfCompagnons,
                tariffContractSerialNumber,
            ).run()
        }.start()
    }

    fun getApplicationInformation(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<ApplicationInformation, ErrorResponse>,
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) {
            ApplicationInformationJob(libraryCallback).run()
        }.start()
    }

    fun clearBasket(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<Int, ErrorResponse>,
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) { BasketClearJob(libraryCallback).run() }.start()
    }

    fun addTariffToBasket(
        coroutineScope: CoroutineScope,
        articleCode: String,
        numberOfCompanion: Int,
        domainNumber: Int,
        libraryCallback: LibraryCallback<BasketInformation, ErrorResponse>,
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) {
            // The job takes domainNumber before numberOfCompanion, which is the reverse of this
            // method's parameter order. deleteTariffToBasket forwards in the same job order.
            TariffBasketAddJob(
                libraryCallback,
                articleCode,
                domainNumber,
                numberOfCompanion,
            ).run()
        }.start()
    }

    fun deleteTariffToBasket(
        coroutineScope: CoroutineScope,
        articleCode: String,
        domainNumber: Int,
        numberOfCompanion: Int,
        libraryCallback: LibraryCallback<BasketInformation, ErrorResponse>,
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) {
            DeleteTariffBasketJob(
                libraryCallback,
                articleCode,
                domainNumber,
                numberOfCompanion,
            ).run()
        }.start()
    }

    @Keep
    fun getInspectionTariffList(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<Array<InspectionTariff>, ErrorResponse>,
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) {
            InspectionTariffListJob(libraryCallback).run()
        }.start()
    }

    fun getInUseTariff(coroutineScope: CoroutineScope, libraryCallback: LibraryCallback<InUseTariff, ErrorResponse>) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) { InUseTariffJob(libraryCallback).run() }.start()
    }

    fun getInUseTariffList(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<Array<InUseTariff>, ErrorResponse>,
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) { InUseTariffListJob(libraryCallback).run() }.start()
    }

    fun getLoadedTariffList(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<Array<LoadedTariff>, ErrorResponse>,
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) {
            // The job gets this service and the scope as well as the callback.
            LoadedTariffListJob(this@SDKService, coroutineScope, libraryCallback).run()
        }.start()
    }

    /**
     * Fetches the tariff list synchronously with a blocking execute() call, stores each tariff and
     * its articles, then reports the mapped list. Every outcome calls the callback exactly once.
     */
    fun getTariffListWithoutPendingAction(
        callback: LibraryCallback<TariffList, ErrorResponse>,
    ) {
        try {
            val response =
                try {
                    // A failure while building the gateway or running the call goes through
                    // ErrorLogger.toErrorResponse and returns at once.
                    val gateway: HttpSalesGateway = GatewayFactory.createSalesGateway(GatewayFactory.getInstance())
                    SdkSettings.getInstance()
                    val serviceId = PreferencesFacade.getCurrentSdkServiceId()
                    SdkSettings.getInstance()
                    gateway.getTariffList(serviceId, PreferencesFacade.getCurrentSdkLanguage()).execute()
                } catch (e: Exception) {
                    ErrorLogger.log(e)
                    callback.onError(ErrorLogger.toErrorResponse(e))
                    return
                }

            // A failed or empty response is reported here, once, as API_ERROR.
            if (!TransportStateChecks.isResponseValid(response)) {
                callback.onError(ErrorResponses.fromError(ERROR.API_ERROR))
                return
            }

            val tariffListResp: TariffListRESP =
                response.body() ?: run {
                    callback.onError(ErrorResponses.fromError(ERROR.API_ERROR))
                    return
                }

            // A non-zero executionCode becomes its own error. A missing returnedData or a missing
            // code is treated as success.
            if (tariffListResp.returnedData?.executionCode != null) {
                if (tariffListResp.returnedData.executionCode != 0) {
                    callback.onError(
                        ErrorResponses.fromExecutionCode(tariffListResp.returnedData.executionCode),
                    )
                    return
                }
            }

            if (tariffListResp.tariffList == null) {
                callback.onError(ErrorResponses.fromError(ERROR.API_ERROR))
                return
            }

            val tariffRepository = ContextHolderUtils.getRepositoryProvider().getTariffRepository()
            val articleRepository = ContextHolderUtils.getRepositoryProvider().getArticleRepository()
            // Tariffs are stored as they are read. A tariff with null articles stops with
            // API_ERROR after the earlier tariffs, their articles and this tariff itself are
            // already inserted.
            for (tariff in tariffListResp.tariffList) {
                tariffRepository.insertTariff(tariff)

                val articles =
                    tariff.articles ?: run {
                        callback.onError(
                            ErrorResponses.fromError(ERROR.API_ERROR),
                        )
                        return
                    }
                for (article in articles) {
                    articleRepository.insertArticle(article)
                }
            }
            // Measured from the shared startTime, so with concurrent calls it reflects whichever
            // entry point set it last.
            AppLogger.log("TIME NECESSARY ${(System.nanoTime() - startTime) / 1000000} ms")

            // nbEmptyContracts defaults to 0 when the response leaves it out.
            callback.onSuccess(
                TariffList(
                    tariffListResp.tariffList.map {
                        TariffMapper.toTariff(it)
                    }.toTypedArray(),
                    tariffListResp.nbEmptyContracts ?: 0,
                ),
            )
        } catch (e: Exception) {
            ErrorLogger.log(e)
            callback.onError(
                ErrorResponses.fromErrorWithCause(ERROR.UNKNOWN_ERROR, e),
            )
            return
        }
        // Reached only after onSuccess, because every error path above returns first.
        try {
            ErrorReportSender.flush()
        } catch (e: Exception) {
            // Failures while flushing error reports are ignored
        }
    }

    fun getTariffList(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<TariffList, ErrorResponse>,
    ) {
        startTime = System.nanoTime()
        // TariffListLoader gets this service as well as the callback.
        coroutineScope.launch(Dispatchers.IO) { TariffListLoader(this@SDKService, libraryCallback).run() }.start()
    }

    fun installService(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<Int, ErrorResponse>,
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) {
            ServiceInstallJob(this@SDKService, libraryCallback).run()
        }.start()
    }

    @Keep
    fun getPurchasedHistory(
        coroutineScope: CoroutineScope,
        libraryCallback: LibraryCallback<Array<PurchasedTariff>, ErrorResponse>,
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) { PurchasedHistoryJob(libraryCallback).run() }.start()
    }

    fun checkMobibNumber(
        coroutineScope: CoroutineScope,
        ptoInternalReference: String,
        libraryCallback: LibraryCallback<MobibInformation, ErrorResponse>,
    ) {
        startTime = System.nanoTime()
        coroutineScope.launch(Dispatchers.IO) {
            MobibNumberCheckJob(libraryCallback, ptoInternalReference).run()
        }.start()
    }

    fun getMiteRoFor(
        coroutineScope: CoroutineScope,
        internationalTariffId: Int,
        libraryCallback: LibraryCallback<AddOnKey, ErrorResponse>,
    ) {
        try {
            startTime = System.nanoTime()
            // A failure to launch is only reported; libraryCallback is not told.
            coroutineScope.launch(Dispatchers.IO) { MiteRoJob(libraryCallback, internationalTariffId).run() }
        } catch (e: Exception) {
            ErrorLogger.report(e, false)
        }
    }

    fun getSdkVersion(): String = "2.5.0-Production-Android-BMC"

    @Throws(IOException::class)
    internal fun generateValidationExampleCodeQr(): String {
        // Builds a sample QR payload: the current local time as yyMMddHHmmss followed by fixed
        // fields. Each call differs only in its timestamp.
        val formatter = DateTimeFormatter.ofPattern("yyMMddHHmmss")
        // filterNot removes every whitespace character, including the indentation and line breaks,
        // so the fields are joined into one run of characters with no separator between them.
        return """
            ${LocalDateTime.now().format(formatter)}
            04
            3
            101
            2
            0
            0
            1
            0
            0
            12345678
            1
            006
            SERVICE-12345678
            006
            87654321
            1
            COURSE1234
            004
            61012
            011
            112233
            1
            55770
            06220
            55771
            55881
            0
        """.trimIndent().filterNot { it.isWhitespace() }
    }

    /**
     * When the permission is already granted the callback runs synchronously. Otherwise
     * CameraPermissionRequestJob is launched on the scope and calls back later, and any exception
     * is passed on as a refusal.
     */
    private fun askForCameraPermission(
        coroutineScope: CoroutineScope,
        context: Context,
        callback: (Boolean) -> Unit = {},
    ) {
        try {
            val permissions = arrayOf("android.permission.CAMERA")
            // Only the first entry is checked, and the array holds a single permission.
            if (ContextCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                callback(true)
            } else {
                // Launched with the scope's own context rather than Dispatchers.IO, so the job
                // runs wherever the caller's scope dispatches.
                coroutineScope.launch { CameraPermissionRequestJob(callback).run() }
            }
        } catch (e: Exception) {
            // The catch also covers a callback that throws when given true, so the callback can
            // then run a second time with false.
            ErrorLogger.report(e, false)
            callback(false)
        }
    }

    @Keep
    companion object {
        /**
         * Shared by all SDKService instances and threads with no synchronization. Each entry point
         * overwrites it with System.nanoTime(), and getTariffListWithoutPendingAction logs the
         * difference in milliseconds. Example: a value set at 1_000_000_000 ns and read at
         * 1_250_000_000 ns logs 250 ms.
         */
        var startTime: Long = System.nanoTime()
    }
}
