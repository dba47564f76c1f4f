package example

import androidx.appcompat.app.AppCompatActivity
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.alnolix.connect.reactnative.IngenicoModule
import com.alnolix.connect.reactnative.IngenicoPackage
import com.evvotix.MinevelModule
import com.evvotix.MinevelPackage
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import host.ShadowArguments
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer
import java.io.File
import java.util.Properties
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The example host: it does a React Native host's part for the library on this JVM. Robolectric
 * stands in for Android and the backend stand-in for the ticketing server. It reads its inputs
 * from example/example.properties (or the file named by -Dexample.properties), takes the modules from
 * MinevelPackage and IngenicoPackage, calls the React methods job by job with a Promise that
 * prints what it settles with, and prints the onStibCode events.
 *
 * Run: mvn -B test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class])
class ExampleHost {
    private val input = Properties().apply {
        val file = System.getProperty("example.properties")
        (if (file != null) File(file).inputStream() else ExampleHost::class.java.getResourceAsStream("example.properties")).use { load(it) }
    }

    private fun value(key: String) = input.getProperty(key)

    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        val backend = BackendServer().start()
        System.setProperty("ticketing.url.${value("environment")}", backend.baseUrl())
        WorkManagerTestInitHelper.initializeTestWorkManager(app)

        // The JS side: the event emitter that the modules reach prints each event.
        val emitter = object : DeviceEventManagerModule.RCTDeviceEventEmitter {
            override fun emit(eventName: String, data: Any?) = println("event $eventName: $data")
        }
        val context = object : ReactApplicationContext(app) {
            @Suppress("UNCHECKED_CAST")
            override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T = emitter as T
        }
        val minevel = MinevelPackage().createNativeModules(context).single() as MinevelModule
        val ingenico = IngenicoPackage().createNativeModules(context).single() as IngenicoModule

        // J1, J2: start, credentials and server environment
        minevel.init(value("language"), value("serviceId").toInt(), value("environment"))
        minevel.setCredentials(value("login"), value("password"), value("passphrase"))
        idle(300)
        call("checkIfSDKInitialized") { minevel.checkIfSDKInitialized(it) }
        call("getSDKVersion") { minevel.getSDKVersion(it) }
        minevel.setLanguage(value("language"))

        // J3, J4, J5, J23, J8, J7: services and the card
        call("getServiceList") { minevel.getServiceList(it) }
        call("getServiceContextInformation") { minevel.getServiceContextInformation(value("serviceId").toInt(), it) }
        call("installService") { minevel.installService(it) }
        // The device's network is up: the three workers that the start scheduled run once.
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        for (work in listOf("WORKER_TAG_SERVICE_INFO_UPDATE", "WORKER_TAG_REFRESH_VIX_SECRET", "WORKER_TAG_PREPARE_APPLICATION")) {
            WorkManager.getInstance(app).getWorkInfosForUniqueWork(work).get().forEach { driver.setAllConstraintsMet(it.id) }
        }
        call("getApplicationInformation") { minevel.getApplicationInformation(it) }
        call("createRemoteUser") { minevel.createRemoteUser(value("remoteCustomerId"), it) }
        call("connectRemoteUser") { minevel.connectRemoteUser(value("remoteCustomerId"), it) }

        // J9 to J13: tariffs, basket, order, loading, history
        call("getTariffList") { minevel.getTariffList(it) }
        call("addTariffToBasket A") { minevel.addTariffToBasket(value("articleA"), 1, value("providerA").toInt(), it) }
        call("addTariffToBasket B") { minevel.addTariffToBasket(value("articleB"), 1, value("providerB").toInt(), it) }
        call("deleteTariffToBasket B") { minevel.deleteTariffToBasket(value("articleB"), 1, value("providerB").toInt(), it) }
        call("getBasket") { minevel.getBasket(it) }
        call("setBasket") { minevel.setBasket(value("basketJson"), it) }
        call("clearBasket") { minevel.clearBasket(it) }
        call("addTariffToBasket A again") { minevel.addTariffToBasket(value("articleA"), 1, value("providerA").toInt(), it) }
        call("addTariffToBasket B again") { minevel.addTariffToBasket(value("articleB"), 1, value("providerB").toInt(), it) }
        // The order is opened (status 0), then paid with the transaction id the server gave it.
        val order = call("updateStatusOrder pending") { minevel.updateStatusOrder(0, 0, null, null, null, it) } as ReadableMap
        val transactionId = order.getString("transactionId")!!
        call("updateStatusOrder paid") {
            minevel.updateStatusOrder(value("orderStatus").toInt(), 0, transactionId, value("authorizationNumber"), null, it)
        }
        call("loadTariff") { minevel.loadTariff(transactionId, 0, value("authorizationNumber"), it) }
        call("getPurchasedHistory") { minevel.getPurchasedHistory(it) }

        // J17: the app's screen, an AppCompatActivity, validates article B's contract from Kotlin; its
        // tariff is multi-operator, so the network that validates it is named
        val loaded = call("getLoadedTariffList") { minevel.getLoadedTariffList(it) } as ReadableArray
        val contracts = (0 until loaded.size()).map { loaded.getMap(it) }
        val validated = contracts.first { it.getMap("tariff")!!.getString("tariffId") == value("validatedTariffId") }
        val other = contracts.first { it !== validated }.getString("contractSerialNumber")!!
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java)
        screen.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        context.onHostResume(screen.setup().get())
        val validation = CountDownLatch(1)
        minevel.createValidation(value("validatedTariffId"), 1, validated.getString("contractSerialNumber")!!,
            value("validatedProvider").toInt(), null, null, null, null,
            { println("createValidation: success $it"); validation.countDown() },
            { println("createValidation: error ${it.errorCode} ${it.errorDescription}"); validation.countDown() })
        while (!validation.await(20, TimeUnit.MILLISECONDS)) ShadowLooper.idleMainLooper()

        // J14 to J16: the wallet
        call("getLoadedTariffList") { minevel.getLoadedTariffList(it) }
        call("getInUseTariffList") { minevel.getInUseTariffList(it) }
        call("getInspectionTariffList") { minevel.getInspectionTariffList(it) }

        // J18, J22: add-ons; the contract not validated has no STIB data
        call("getStibBarcode") { minevel.getStibBarcode(validated.getString("contractSerialNumber")!!, 1, value("barcodePeriodMs").toInt(), it) }
        idle(value("barcodeWatchMs").toLong())
        minevel.stopStibBarcode()
        call("getStibBarcode other") { minevel.getStibBarcode(other, 1, value("barcodePeriodMs").toInt(), it) }
        call("getMiteRoFor") { minevel.getMiteRoFor(value("addOnNetworkId").toInt(), it) }
        call("getMiteRoFor again") { minevel.getMiteRoFor(value("addOnNetworkId").toInt(), it) }

        // J21: card payment
        ingenico.setSessionParams(JavaOnlyMap.of("clientSessionId", "session-1", "customerId", value("remoteCustomerId"),
            "clientApiUrl", backend.baseUrl(), "assetUrl", backend.baseUrl(), "isProductionMode", false,
            "applicationIdentifier", "example", "region", "EU"))
        ingenico.setPaymentContext(JavaOnlyMap.of("amountValue", value("paymentAmount"), "isRecurring", false))
        call("getPaymentItems") { ingenico.getPaymentItems(it) }
        call("getAccountsOnFile") { ingenico.getAccountsOnFile(it) }
        call("getPaymentProductById") { ingenico.getPaymentProductById("1", it) }
        call("validateInput") { ingenico.validateInput(JavaOnlyMap.of("inputType", "cardNumber", "inputValue", value("cardNumber")), it) }
        call("getEncryptedData") {
            ingenico.getEncryptedData(JavaOnlyMap.of("tokenize", false, "cardNumber", value("cardNumber"), "cvc", "123",
                "expiryDate", value("cardExpiry"), "cardHolderName", "A. Cardholder"), it)
        }

        // J6: the card removed; the next card job answers CARD_NOT_INSTALLED
        call("deleteService") { minevel.deleteService(it) }
        call("getApplicationInformation") { minevel.getApplicationInformation(it) }
        backend.stop()
    }

    /**
     * Calls a React method with a promise that prints what it settles with, waits for it, and
     * returns the value it resolved with.
     */
    private fun call(name: String, method: (Promise) -> Unit): Any? {
        val promise = PrintingPromise(name)
        method(promise)
        val end = System.currentTimeMillis() + 20_000
        while (!promise.settled.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
        }
        if (promise.settled.count > 0) println("$name: not settled")
        return promise.value
    }

    /** Lets the main looper run for a while, for work that settles no promise. */
    private fun idle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private class PrintingPromise(private val name: String) : Promise {
        val settled = CountDownLatch(1)
        var value: Any? = null

        private fun settle(text: String) {
            println("$name: $text")
            settled.countDown()
        }

        override fun resolve(value: Any?) {
            this.value = value
            settle("resolved $value")
        }
        override fun reject(code: String?, message: String?) = settle("rejected $code $message")
        override fun reject(code: String?, throwable: Throwable?) = settle("rejected $code $throwable")
        override fun reject(code: String?, message: String?, throwable: Throwable?) = settle("rejected $code $message")
        override fun reject(throwable: Throwable) = settle("rejected $throwable")
        override fun reject(throwable: Throwable, userInfo: WritableMap) = settle("rejected $throwable")
        override fun reject(code: String, userInfo: WritableMap) = settle("rejected $code")
        override fun reject(code: String?, throwable: Throwable?, userInfo: WritableMap?) = settle("rejected $code $throwable")
        override fun reject(code: String?, message: String?, userInfo: WritableMap) = settle("rejected $code $message")
        override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) = settle("rejected $code $message")
        @Deprecated("as the interface") override fun reject(message: String) = settle("rejected $message")
    }
}
