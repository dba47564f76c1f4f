/*
 * Runs the STIB barcode job end to end against CardHost, a local backend serving one card. Before
 * each test the card gets a STIB contract and a regional day pass through the prepare-application
 * worker, and the contracts' load events are stored locally. The service-info and secrets workers
 * then run, the tariffs are fetched and both contracts are validated. The tests read either the
 * BehaviorRelay the job returns or the React module's onStibCode events, and check each barcode's
 * protobuf content and its HMAC signature against the saved client secret.
 */
package app.mitero

import app.api.ApiClientHolder
import com.evvotix.MinevelModule
import com.evvotix.MinevelPackage
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import host.ShadowArguments
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import app.database.RepositoryProvider
import app.validation.ValidationMode
import app.validation.ValidationProcessor
import com.google.gson.Gson
import com.jakewharton.rxrelay2.BehaviorRelay
import com.minevel.ticketing.proto.ClientSignedData
import com.minevel.ticketing.proto.Stibbarcode
import eu.zensarel.ticketingandroidlibrary.SDKService
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.storage.SdkPreferences
import testhost.CardHost
import java.util.Base64
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The STIB barcode stream as SDKService launches its job (getStibBarCodeFor), on a card of the
 * backend stand-in whose STIB contract and regional day pass were pushed and validated, after the
 * start's secrets refresh ran. The stand-in's client data validity is one second, so the
 * barcodes come each second.
 */
@RunWith(RobolectricTestRunner::class)
class FetchStibBarCodeCoroutineTest {
    private lateinit var host: CardHost
    private lateinit var service: SDKService

    /**
     * Keeps the success value or the error, so a test can read the outcome after the blocking call
     * returns; both stay null if neither callback fired.
     */
    private class Result<T> : LibraryCallback<T, ErrorResponse> {
        var value: T? = null
        var error: ErrorResponse? = null
        override fun onSuccess(result: T) { value = result }
        override fun onError(error: ErrorResponse) { this.error = error }
    }

    @Before
    fun start() {
        // The host installs the card and sets up WorkManager, so that each worker can be run by
        // its tag with runOnce.
        host = CardHost(RuntimeEnvironment.getApplication()).installCard().initializeWorkManager()
        // The remote customer the card was connected to (J7).
        SdkPreferences.setRemoteCustomerId("RC-1001")
        service = SDKService(host.app, CardHost.SERVICE_ID, "fr")
        host.backend.state().pushContract(host.serialNumber, STIB_ARTICLE, 1)
        host.backend.state().pushContract(host.serialNumber, "REG-DAY", 1)
        // Runs the prepare worker until both contracts are in the repository; each predicate says
        // when its run is done.
        host.runOnce("WORKER_TAG_PREPARE_APPLICATION") { contract(STIB_TARIFF) != null && contract(DAY_PASS_TARIFF) != null }
        // The pushed contracts' load events are new records, which the push's update of the event
        // table cannot store (the stand-in appends events where the card holds fixed records).
        host.backend.state().cardImage(host.serialNumber).getAsJsonArray("event-data-list").forEach {
            // Gson maps each JSON event straight onto EventData.
            RepositoryProvider.instance!!.getEventDataRepository().insertEventData(Gson().fromJson(it, EventData::class.java))
        }
        // This run is done once the service info has switched interop on.
        host.runOnce("WORKER_TAG_SERVICE_INFO_UPDATE") { SdkPreferences.prefs!!.getBoolean("SHARED_PREFERENCES_IS_INTEROP_ACTIVATED", false) }
        // This run is done once the secrets that sign the barcodes are saved.
        host.runOnce("WORKER_TAG_REFRESH_VIX_SECRET") { SdkPreferences.getVixSecrets() != null }
        // The tariffs are fetched synchronously from the sales gateway and stored, so that
        // validation can look them up.
        ApiClientHolder.instance!!.salesGateway().getTariffList(CardHost.SERVICE_ID, "fr").execute().body()!!
            .tariffList!!.forEach { RepositoryProvider.instance!!.getTariffRepository().insertTariff(it) }
        // Both contracts are validated in autovalidation mode for one passenger.
        validate(contract(STIB_TARIFF)!!)
        validate(contract(DAY_PASS_TARIFF)!!)
    }

    @After
    fun stop() = host.stop()

    private fun contract(tariffId: String): Contract? =
        RepositoryProvider.instance!!.contractsRepository.allContracts.firstOrNull { it.contractTariffId == tariffId }

    private fun validate(contract: Contract) = Result<Int>().also {
        // runBlocking returns only after startValidation and any coroutine it launched in this
        // scope are done, so the error check sees the final outcome.
        runBlocking {
            ValidationProcessor.startValidation(
                context = host.app, networkType = contract.contractTariffProvider, coroutineScope = this,
                tariffId = contract.contractTariffId, passengerCount = 1, contract = contract,
                contractSerialNumber = contract.contractSerialNumber, validationMode = ValidationMode.AUTOVALIDATION_MODE,
                publicKey = "", libraryCallback = it,
            )
        }
        // Setup stops here if a validation reported an error.
        assertNull(it.error)
    }

    private fun barcodeFor(contract: Contract) = Result<BehaviorRelay<String>>().also {
        runBlocking {
            FetchStibBarCodeCoroutine(service, this, 1, it, contract.contractSerialNumber, 0L, TimeUnit.MILLISECONDS).run()
        }
    }

    @Test
    fun barcodesComeEachPeriodEachTheServerDataSignedWithTheSavedSecretUntilTheSubscriptionEnds() {
        val stib = contract(STIB_TARIFF)!!
        // The server data held in the STIB contract's event, decoded from Base64; every barcode
        // must carry exactly these bytes.
        val serverData = Base64.getDecoder().decode(
            RepositoryProvider.instance!!.getEventDataRepository().getEventDataFor(stib.contractId)!!.getStibInspectionElements()[0].barCodeData
        )
        val mac = Mac.getInstance("HmacSHA256")
        // HMAC-SHA256, keyed with the saved client secret, recomputes each barcode's signature.
        mac.init(SecretKeySpec(SdkPreferences.getVixSecrets()!!.clientSecret.toByteArray(), "HmacSHA256"))

        val result = barcodeFor(stib)
        val barcodes = Collections.synchronizedList(ArrayList<String>())
        val subscription = result.value!!.subscribe { barcodes.add(it) }
        // Waits for three barcodes and then stops listening.
        host.waitFor("three barcodes") { barcodes.size >= 3 }
        subscription.dispose()
        val received = barcodes.size
        // 1.5 seconds is longer than the one-second period, so another barcode would have arrived
        // if the subscription still delivered.
        Thread.sleep(1500)

        assertEquals(received, barcodes.size)
        for (barcode in barcodes.toList()) {
            val stibBarcode = Stibbarcode.parseFrom(Base64.getDecoder().decode(barcode))
            val signed = ClientSignedData.parseFrom(stibBarcode.clientSignedData)
            assertArrayEquals(serverData, signed.serverData.toByteArray())
            assertEquals("VXSTB001", signed.formatVersion)
            assertEquals(SdkPreferences.getVixSecrets()!!.timeSlotId, signed.timeSlotId)
            // doFinal resets the Mac, so the same instance checks every barcode.
            assertArrayEquals(mac.doFinal(stibBarcode.clientSignedData.toByteArray()), stibBarcode.clientSignature.toByteArray())
        }
        // The signature times differ between barcodes, so each barcode is signed anew and not
        // repeated.
        assertTrue(barcodes.map { ClientSignedData.parseFrom(Stibbarcode.parseFrom(Base64.getDecoder().decode(it)).clientSignedData).signatureDateTimeUtc }.distinct().size > 1)
    }

    @Test
    @Config(shadows = [ShadowArguments::class])
    fun reactGetStibBarcodeSendsOnStibCodeEventsUntilStopStibBarcode() {
        // The host's JS side: its event emitter keeps the onStibCode events.
        val events = Collections.synchronizedList(ArrayList<Any?>())
        val emitter = object : DeviceEventManagerModule.RCTDeviceEventEmitter {
            override fun emit(eventName: String, data: Any?) { if (eventName == "onStibCode") events.add(data) }
        }
        // getJSModule returns the emitter for any interface asked for.
        val context = object : ReactApplicationContext(host.app) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T = emitter as T
        }
        // single() requires the package to create exactly one native module, and that module is
        // the one tested.
        val module = MinevelPackage().createNativeModules(context).single() as MinevelModule
        module.init("fr", CardHost.SERVICE_ID, "INT")
        val stib = contract(STIB_TARIFF)!!
        val resolved = Collections.synchronizedList(ArrayList<Any?>())
        // A dynamic proxy replaces the Promise: values passed to resolve are recorded, and every
        // other call returns null.
        module.getStibBarcode(stib.contractSerialNumber, 0, 1000,
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Promise::class.java)) { _, method, args ->
                if (method.name == "resolve") resolved.add(args[0]); null
            } as Promise)
        // The main looper is idled at each check, so events posted to it get delivered.
        host.waitFor("two onStibCode events") { ShadowLooper.idleMainLooper(); events.size >= 2 }
        module.stopStibBarcode()
        val sent = events.size
        // No further event may arrive in the 1.5 seconds after stopStibBarcode.
        Thread.sleep(1500)
        assertEquals(sent, events.size)
        // The event map carries the serial number of the contract the barcode was made for.
        assertEquals(stib.contractSerialNumber, (events[0] as ReadableMap).getString("contractSerialNumber"))
        // The promise carries the relay's latest barcode, which an event has carried too.
        assertTrue(events.any { (it as ReadableMap).getString("barcode") == resolved.single() })
    }

    @Test
    fun aContractInUseWithoutStibDataGivesNoValidationInEventData() {
        // The day pass was validated but its event holds no STIB data, so the job fails with
        // NO_VALIDATION_IN_EVENT_DATA.
        assertEquals(ERROR.NO_VALIDATION_IN_EVENT_DATA.value, barcodeFor(contract(DAY_PASS_TARIFF)!!).error!!.errorCode)
    }

    private companion object {
        /** The stand-in's rail article: its tariff provider (2) is the network the validation engine checks with the STIB add-on. */
        const val STIB_ARTICLE = "RAIL-1J"
        /**
         * The tariff ids that the backend gives the contracts created for the STIB and day-pass
         * articles.
         */
        const val STIB_TARIFF = "3001"
        const val DAY_PASS_TARIFF = "1002"
    }
}
