/*
 * Exposes a ticketing SDK to JavaScript as the React Native module MinevelModule. init must run
 * first, because it builds the SDKService and ServiceManagement that the other methods reach
 * through safe calls. Before init those methods make no library call; getSDKVersion rejects, while
 * the others leave their promise unsettled. Each promise-taking method starts the library call in
 * a fresh MainScope and hands the promise to a callback class that resolves or rejects it. Barcode
 * updates are pushed as onStibCode events through sendEvent, and one shared Disposable holds the
 * current barcode subscription.
 */
package com.evvotix

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import io.reactivex.disposables.Disposable
import com.jakewharton.rxrelay2.BehaviorRelay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import eu.zensarel.ticketingandroidlibrary.SDKService
import eu.zensarel.ticketingandroidlibrary.ServiceManagement
import eu.zensarel.ticketingandroidlibrary.library.codeqr.QRReaderStatus
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import java.util.concurrent.TimeUnit

class MinevelModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * Built by init with the service id and language; the basket, tariff, user, barcode and
     * validation calls all go through it.
     */
    private var service: SDKService? = null
    /**
     * Built by init with the language only; setCredentials, getServiceList and
     * getServiceContextInformation use it.
     */
    private var serviceManagement: ServiceManagement? = null
    /**
     * The live barcode subscription. getStibBarcode disposes any earlier one before storing a new
     * one, so at most one contract's barcodes reach JavaScript at a time.
     */
    private var disposable: Disposable? = null
    private var serviceId: Int = 0
    /**
     * Passed to both SDK constructors in init.
     */
    private val appContext = reactContext.applicationContext as Application
    /**
     * Overwritten by init; setCredentials converts it to the SDK's environment value through
     * SdkLog.logger.toEnvironment.
     */
    private var environment = "INT"

    override fun getName(): String = "MinevelModule"

    /**
     * Emits params as an onStibCode event through the JavaScript device event emitter;
     * BarcodeListener calls it for every barcode update.
     */
    internal fun sendEvent(params: WritableMap) {
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("onStibCode", params)
    }

    /**
     * Each call replaces both SDK objects and discards the earlier ones. setCredentials reads the
     * environment stored here, so init must come before it.
     */
    @ReactMethod
    fun init(language: String, serviceId: Int, environment: String) {
        this.environment = environment
        service = SDKService(appContext, serviceId, language)
        serviceManagement = ServiceManagement(appContext, language)
        this.serviceId = serviceId
        SdkLog.logger.log("onSuccess init")
    }

    /**
     * Returns nothing to JavaScript, because SetCredentialsCallback only logs the outcome. Without
     * a prior init, serviceManagement is null and no call is made.
     */
    @ReactMethod
    fun setCredentials(login: String, password: String, passphrase: String) {
        val serverEnvironment = SdkLog.logger.toEnvironment(environment)
        SdkLog.logger.log("setCredentials for $environment")
        serviceManagement?.setCredentials(
            MainScope(),
            login,
            password,
            passphrase,
            serverEnvironment,
            SetCredentialsCallback()
        )
    }

    /**
     * True only once init has set both SDK objects.
     */
    @ReactMethod
    fun checkIfSDKInitialized(promise: Promise) {
        promise.resolve(service != null && serviceManagement != null)
    }

    /**
     * Also called by UpdateStatusCallback when updateStatusOrder returns no basket, reusing that
     * call's promise.
     */
    @ReactMethod
    fun getBasket(promise: Promise) {
        service?.getBasket(MainScope(), GetBasketCallback(promise))
    }

    @ReactMethod
    fun getApplicationInformation(promise: Promise) {
        service?.getApplicationInformation(MainScope(), ApplicationInfoCallback(promise))
    }

    @ReactMethod
    fun createRemoteUser(customerId: String, promise: Promise) {
        service?.createRemoteUser(MainScope(), customerId, CreateRemoteUserCallback(promise))
    }

    @ReactMethod
    fun connectRemoteUser(customerId: String, promise: Promise) {
        service?.connectRemoteUser(MainScope(), customerId, ConnectUserCallback(promise))
    }

    /**
     * Rejects with "SDK Not Found" and an empty message whenever no version comes back, which
     * includes the case where init has not run and service is null.
     */
    @ReactMethod
    fun getSDKVersion(promise: Promise) {
        val sdkVersion: String? = service?.getSdkVersion()
        if (sdkVersion != null) {
            promise.resolve(sdkVersion)
        } else {
            promise.reject("SDK Not Found", "")
        }
    }

    @ReactMethod
    fun getLoadedTariffList(promise: Promise) {
        service?.getLoadedTariffList(MainScope(), LoadedTariffCallback(promise))
    }

    @ReactMethod
    fun clearBasket(promise: Promise) {
        service?.clearBasket(MainScope(), ClearBasketCallback(promise))
    }

    @ReactMethod
    fun setBasket(basketElementsJSON: String, promise: Promise) {
        // ReactConverter.parseBasketElements runs before the null check on service, so the JSON is
        // parsed even when no library call follows.
        val products = ReactConverter.parseBasketElements(basketElementsJSON)
        service?.setBasket(MainScope(), products, SetBasketCallback(promise))
    }

    @ReactMethod
    fun addTariffToBasket(articleCode: String, quantity: Int, passengerType: Int, promise: Promise) {
        service?.addTariffToBasket(
            MainScope(),
            articleCode,
            quantity,
            passengerType,
            AddTariffCallback(promise)
        )
    }

    /**
     * The library receives passengerType before quantity here, the reverse of this method's
     * parameter order and of the order addTariffToBasket passes them. Keep this order matched to
     * the library's signature when editing.
     */
    @ReactMethod
    fun deleteTariffToBasket(articleCode: String, quantity: Int, passengerType: Int, promise: Promise) {
        service?.deleteTariffToBasket(
            MainScope(),
            articleCode,
            passengerType,
            quantity,
            DeleteTariffCallback(promise)
        )
    }

    /**
     * vat, currency and id may be null and are passed through unchanged.
     */
    @ReactMethod
    fun updateStatusOrder(
        status: Int,
        price: Int,
        vat: String?,
        currency: String?,
        id: String?,
        promise: Promise
    ) {
        // The module itself goes to UpdateStatusCallback so the callback can fall back to
        // getBasket.
        service?.updateStatusOrder(
            MainScope(),
            status,
            price,
            vat,
            currency,
            id,
            UpdateStatusCallback(promise, this)
        )
    }

    @ReactMethod
    fun getServiceList(promise: Promise) {
        serviceManagement?.getServiceList(MainScope(), ServiceListCallback(promise))
    }

    /**
     * Uses the serviceId argument, not the one stored by init.
     */
    @ReactMethod
    fun getServiceContextInformation(serviceId: Int, promise: Promise) {
        serviceManagement?.getServiceContextInformation(
            MainScope(),
            serviceId,
            ServiceInfoCallback(promise)
        )
    }

    @ReactMethod
    fun getTariffList(promise: Promise) {
        service?.getTariffList(MainScope(), TariffListCallback(promise))
    }

    @ReactMethod
    fun installService(promise: Promise) {
        service?.installService(MainScope(), InstallServiceCallback(promise))
    }

    @ReactMethod
    fun getInspectionTariffList(promise: Promise) {
        service?.getInspectionTariffList(MainScope(), InspectionTariffCallback(promise))
    }

    @ReactMethod
    fun getInUseTariffList(promise: Promise) {
        service?.getInUseTariffList(MainScope(), InUseTariffCallback(promise))
    }

    @ReactMethod
    fun deleteService(promise: Promise) {
        service?.deleteService(MainScope(), DeleteServiceCallback(promise))
    }

    @ReactMethod
    fun getPurchasedHistory(promise: Promise) {
        service?.getPurchasedHistory(MainScope(), PurchasedHistoryCallback(promise))
    }

    @ReactMethod
    fun loadTariff(transactionId: String, tariffId: Int, authorizationNumber: String, promise: Promise) {
        service?.loadTariff(
            MainScope(),
            transactionId,
            tariffId,
            authorizationNumber,
            LoadTariffCallback(promise)
        )
    }

    @ReactMethod
    fun getStibBarcode(
        contractSerialNumber: String,
        delay: Int,
        period: Int,
        promise: Promise
    ) {
        // Disposing before the request stops updates for the previous contract even if this
        // request then fails.
        SdkLog.logger.log("getStibBarcode. Disposing previous disposable")
        disposable?.dispose()
        // delay is in milliseconds. The barcodes come at the period of the STIB secrets' client
        // data validity, from the contract's first inspection element (code index 1).
        service?.getStibBarCodeFor(
            MainScope(),
            contractSerialNumber,
            1,
            delay.toLong(),
            TimeUnit.MILLISECONDS,
            object : LibraryCallback<BehaviorRelay<String>, ErrorResponse> {
                override fun onSuccess(barcode: BehaviorRelay<String>) {
                    SdkLog.logger.log("onSuccess getStibBarcode")
                    // Keep the subscription so the next request or stopStibBarcode can dispose it;
                    // one that an earlier request kept meanwhile is disposed first.
                    disposable?.dispose()
                    disposable = barcode.subscribe(BarcodeListener(contractSerialNumber, this@MinevelModule))
                    SdkLog.logger.log("onSuccess getStibBarcode. Disposable for $contractSerialNumber saved")
                    // Resolves with the relay's current barcode, or an empty string if it holds
                    // none yet; later values arrive only as onStibCode events.
                    promise.resolve(barcode.value ?: "")
                }

                override fun onError(error: ErrorResponse) {
                    SdkLog.logger.log("onError getStibBarcode. Error ${error.errorCode}: ${error.errorDescription}")
                    SdkLog.logger.reject(error, promise)
                }
            }
        )
    }

    /**
     * Only stops event delivery; disposable keeps pointing at the disposed object, and disposing
     * it again has no effect.
     */
    @ReactMethod
    fun stopStibBarcode() {
        SdkLog.logger.log("stopStibBarcode. Disposing previous disposable")
        disposable?.dispose()
    }

    fun createValidation(
        tariffId: String,
        isPrivate: Int,
        contractSerialNumber: String,
        privateCode: Int?,
        privateIssuer: String?,
        serialNumberSector: String?,
        additionalPin: String?,
        email: String?,
        onSuccessResponse: (Int) -> Unit,
        onErrorResponse: (ErrorResponse) -> Unit
    ) {
        val view = ValidationViewFactory.create(reactContext)
        val activity = reactContext.currentActivity

        if (activity != null) {
            // The activity must also be an AppCompatActivity, or the casts below throw
            // ClassCastException.
            val liveData = MutableLiveData<QRReaderStatus>()
            // Logs camera state changes reported by the QR reader
            liveData.observe(activity as AppCompatActivity) { status -> QrStatusLogger(status) }

            // May run on any thread the library uses. postValue hands the status to the main
            // thread, where the LiveData observer above logs it through QrStatusLogger.
            val observer = { status: QRReaderStatus ->
                SdkLog.logger.log("QR Status {${status}}")
                liveData.postValue(status)
            }

            // Gets the activity as its LifecycleOwner and the observer above, so reader status
            // flows from the observer to the LiveData and then to QrStatusLogger.
            service?.createValidation(
                CoroutineScope(Dispatchers.Main),
                view,
                activity as LifecycleOwner,
                tariffId,
                isPrivate,
                contractSerialNumber,
                privateCode,
                privateIssuer,
                serialNumberSector,
                additionalPin,
                email,
                observer,
                CreateValidationCallback(onSuccessResponse, onErrorResponse)
            )
        }
    }

    /**
     * serviceManagement keeps the language given to init. The success line is logged even when
     * service is null and no language was set.
     */
    @ReactMethod
    fun setLanguage(language: String) {
        service?.setLanguage(language)
        SdkLog.logger.log("onSuccess: setLanguage")
    }

    /**
     * MiteRoCallback converts the returned AddOnKey to a map before resolving.
     */
    @ReactMethod
    fun getMiteRoFor(tariffContractId: Int, promise: Promise) {
        service?.getMiteRoFor(MainScope(), tariffContractId, MiteRoCallback(promise))
    }
}
