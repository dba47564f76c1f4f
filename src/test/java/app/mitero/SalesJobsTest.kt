/*
 * Runs the basket, payment, load and purchase-history jobs with runBlocking on a card installed by
 * CardHost, and checks each result both against the server's view of the basket and against the
 * library's repositories. Helpers chain the steps in the order the jobs require. add fills the
 * basket. payTheBasket creates a pending order and then marks that same transaction paid. load
 * stores the tariff catalogue before loading the transaction onto the card. Prices used in the
 * assertions are 250 for REG-1J, 850 for REG-DAY, 1900 for REG-10J and 280 for CITY-1J.
 */
package app.mitero

import android.app.Application
import app.api.ApiClientHolder
import app.database.RepositoryProvider
import com.evvotix.ReactConverter
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStateEnum
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.TransportStatusEnum
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.PurchasedTariff
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.storage.SdkSettings
import stubs.backend.BackendServer
import stubs.backend.BackendState
import testhost.CardHost

/**
 * The sales jobs as SDKService runs them, against the backend stand-in, on a card of the regional
 * service (4) that the install job created.
 */
@RunWith(RobolectricTestRunner::class)
class SalesJobsTest {
    /**
     * Keeps only the first error reported. A job that reports more than one error is therefore
     * checked against its first error code.
     */
    private class Result<T> : LibraryCallback<T, ErrorResponse> {
        var value: T? = null
        var error: ErrorResponse? = null
        override fun onSuccess(result: T) { value = result }
        override fun onError(error: ErrorResponse) { if (this.error == null) this.error = error }
    }

    private lateinit var host: CardHost
    private lateinit var app: Application
    private lateinit var backend: BackendServer
    private lateinit var provider: RepositoryProvider
    private lateinit var serial: String

    @Before
    fun installTheCard() {
        host = CardHost(RuntimeEnvironment.getApplication())
        // The language is written to the settings before installCard runs, so it is already stored
        // when the install starts. storeTheTariffs asks for the catalogue in the same "fr"
        // language.
        SdkSettings.storage!!.stringPreference("SHARED_PREFERENCES_CURRENT_SDK_LANGUAGE").value = "fr"
        host.installCard()
        app = host.app
        backend = host.backend
        // Fails the setup at once if the install left no repository provider.
        provider = RepositoryProvider.instance!!
        // The card's serial is the key the backend uses to report this card's basket total.
        serial = host.serialNumber
    }

    @After
    fun stop() = host.stop()

    /** What the basket costs, article price times quantity, as the library hands it over. */
    private fun total(basket: BasketInformation) =
        basket.tariffs!!.flatMap { it.articles!!.toList() }.sumOf { it.price!! * it.quantity }

    /**
     * Adds to service 4's basket and returns the callback, so a caller can read either the basket
     * or the error.
     */
    private fun add(articleCode: String, quantity: Int) = Result<BasketInformation>().also {
        runBlocking { TariffBasketAddJob(it, articleCode, 4, quantity).run() }
    }

    /**
     * The order of the two calls matters. The paid update reuses the transaction id that the
     * pending update returned, together with the authorization number "AUTH-7" that later
     * assertions expect.
     */
    private fun payTheBasket(): BasketInformation {
        val pending = Result<BasketInformation>()
        runBlocking { UpdateOrderStatusJob(pending, BackendState.ORDER_PENDING, 3, null, null, null).run() }
        val paid = Result<BasketInformation>()
        runBlocking { UpdateOrderStatusJob(paid, BackendState.ORDER_PAID, 3, pending.value!!.transactionId, "AUTH-7", null).run() }
        assertNull(paid.error)
        return paid.value!!
    }

    /** The catalogue the tariff list stores, which the load reads its tariffs from. */
    private fun storeTheTariffs() = ApiClientHolder.instance!!.salesGateway().getTariffList(4, "fr").execute().body()!!
        .tariffList!!.forEach { provider.getTariffRepository().insertTariff(it) }

    private fun load(transactionId: String) = Result<Int>().also {
        // Tariffs are stored before every load, so even a load that is expected to fail finds the
        // catalogue in place.
        storeTheTariffs()
        // Passes the same authorization number that payTheBasket used.
        runBlocking { TransactionLoadCoroutine(transactionId, it, 0, "AUTH-7").run() }
    }

    @Test
    fun articlesAddedAndOneDeletedLeaveTheBasketTheServerHolds() {
        assertEquals(2 * 250, total(add("REG-1J", 2).value!!))
        // The running total is 500 plus 850, which makes 1350.
        assertEquals(2 * 250 + 850, total(add("REG-DAY", 1).value!!))

        val deleted = Result<BasketInformation>()
        // Removes one of the two REG-1J, which leaves 250 plus 850, or 1100, in the basket.
        runBlocking { DeleteTariffBasketJob(deleted, "REG-1J", 4, 1).run() }
        val read = Result<BasketInformation>()
        runBlocking { BasketFetchJob(read).run() }

        assertEquals(250 + 850, total(deleted.value!!))
        // The basket read back must match the total the server holds for this card's serial.
        assertEquals(backend.state().basketTotal(serial), total(read.value!!))
        assertEquals(listOf("REG-1J" to 1, "REG-DAY" to 1),
            read.value!!.tariffs!!.flatMap { t -> t.articles!!.map { it.articleCode to it.quantity } })
    }

    @Test
    fun aBasketSetFromJsonReplacesTheBasketAndClearingEmptiesIt() {
        add("REG-DAY", 1)
        // Two REG-10J from provider 4 and one CITY-1J from provider 1.
        val elements = ReactConverter.parseBasketElements(
            """[{"articleCode":"REG-10J","contractTariffProvider":4,"quantity":2},{"articleCode":"CITY-1J","contractTariffProvider":1,"quantity":1}]""")

        val set = Result<BasketInformation>()
        runBlocking { SetBasketCoroutine(set, elements).run() }
        // The set replaces the basket, so the REG-DAY added earlier does not count: 2 × 1900 + 280
        // = 4080, not 4930.
        assertEquals(2 * 1900 + 280, total(set.value!!))
        assertEquals(backend.state().basketTotal(serial), total(set.value!!))

        val cleared = Result<Int>()
        runBlocking { BasketClearJob(cleared).run() }
        // Clearing answers with 0 and leaves the server's total for the card at 0.
        assertEquals(0, cleared.value)
        assertEquals(0, backend.state().basketTotal(serial))
    }

    @Test
    fun aPaidOrderCarriesItsTransactionAndEmptiesTheBasket() {
        add("REG-1J", 1)

        val paid = payTheBasket()

        assertEquals(BackendState.ORDER_PAID, backend.state().orderStatus(paid.transactionId))
        assertEquals("AUTH-7", paid.authorizationNumber)
        assertEquals(250, total(paid))
        // Paying the order empties the basket on the server side.
        assertEquals(0, backend.state().basketTotal(serial))
    }

    @Test
    fun loadingThePaidBasketPutsItsContractsOnTheCardAndMarksTheTransactionDone() {
        add("REG-1J", 2)
        add("REG-DAY", 1)
        val transactionId = payTheBasket().transactionId!!

        val loaded = load(transactionId)

        assertNull(loaded.error)
        assertEquals(0, loaded.value)
        // Contracts with priority 15 are left out, so only the other contracts are compared with
        // the two tariff ids.
        val contracts = provider.contractsRepository.allContracts.filter { it.contractPriority != 15 }
        assertEquals(setOf("1001", "1002"), contracts.map { it.contractTariffId }.toSet())
        assertEquals(TransactionStateEnum.SUCCESS.code,
            provider.getTransactionStatusRepository().getTransactionStatusForTransactionId(transactionId)!!.transactionState)
        val history = provider.getPurchasedHistoryRepository().getAllPurchasedHistory(4).single()
        assertEquals(250 + 850, history.amount)
        // The load reports its outcome to the server as a TARIFF_LOAD execution result, and it
        // must be the last report sent.
        assertEquals("TARIFF_LOAD", backend.state().executionResults().last().get("step").asString)
    }

    @Test
    fun thePurchaseHistoryHoldsTheLoadedTransaction() {
        add("REG-DAY", 1)
        val transactionId = payTheBasket().transactionId!!
        load(transactionId)

        val history = Result<Array<PurchasedTariff>>()
        runBlocking { PurchasedHistoryJob(history).run() }

        // single() fails unless exactly one purchase was recorded.
        val purchase = history.value!!.single()
        assertEquals(transactionId, purchase.transactionId)
        assertEquals("AUTH-7", purchase.authorizationNumber)
        assertEquals(850, purchase.amount)
        assertEquals(listOf("1002"), purchase.tariffs.map { it.tariffId })
    }

    @Test
    fun aLoadTheServerRefusesIsStoredAsFailedAndReported() {
        add("REG-DAY", 1)
        // The order is only set to pending, never paid. The test expects the server to answer the
        // load with UNKNOWN_TRANSACTION.
        val pending = Result<BasketInformation>()
        runBlocking { UpdateOrderStatusJob(pending, BackendState.ORDER_PENDING, 3, null, null, null).run() }
        val transactionId = pending.value!!.transactionId!!

        val loaded = load(transactionId)

        assertEquals(BackendState.UNKNOWN_TRANSACTION, loaded.error!!.errorCode)
        assertEquals(TransactionStateEnum.FAILURE.code,
            provider.getTransactionStatusRepository().getTransactionStatusForTransactionId(transactionId)!!.transactionState)
        val report = backend.state().executionResults().last()
        assertEquals("TARIFF_LOAD", report.get("step").asString)
        // An execution code of 1 reports the failed step, and no purchase-history entry is
        // written.
        assertEquals(1, report.get("execution-code").asInt)
        assertEquals(0, provider.getPurchasedHistoryRepository().getAllPurchasedHistory(4).size)
    }

    @Test
    fun anInvalidatedCardStopsEverySalesJobAndTheLoadIsStoredAsFailed() {
        // Every job below runs after the card's transport status is set to INVALIDATE.
        provider.transportRepository.updateStatusForTransportEntity(TransportStatusEnum.INVALIDATE.code)
        // Requests made before this point are dropped from the final check.
        val before = backend.requests().size
        // One callback for each of the five jobs below that answer with a basket.
        val basketResults = List(5) { Result<BasketInformation>() }
        val cleared = Result<Int>()

        runBlocking {
            TariffBasketAddJob(basketResults[0], "REG-1J", 4, 1).run()
            DeleteTariffBasketJob(basketResults[1], "REG-1J", 4, 1).run()
            BasketFetchJob(basketResults[2]).run()
            SetBasketCoroutine(basketResults[3], emptyArray()).run()
            UpdateOrderStatusJob(basketResults[4], BackendState.ORDER_PENDING, 3, null, null, null).run()
            BasketClearJob(cleared).run()
        }
        // "T-1" is an id the server never issued. Even so, its load is stored with a FAILURE
        // state.
        val loaded = load("T-1")

        // Each of the seven jobs must answer with the card-invalidated error.
        for (result in basketResults + cleared + loaded) {
            assertEquals(ERROR.CARD_INVALIDATED_ERROR.value, result.error!!.errorCode)
        }
        assertEquals(TransactionStateEnum.FAILURE.code,
            provider.getTransactionStatusRepository().getTransactionStatusForTransactionId("T-1")!!.transactionState)
        // Only the catalogue read the test itself makes reaches the server.
        assertEquals(listOf("services/tariffs/list"), backend.requests().drop(before).map { it.path() })
    }

    @Test
    fun anUnknownArticleGivesTheServersError() {
        // The article code is unknown to the server, so the job passes on the server's own error
        // code and gives no basket.
        val result = add("NO-SUCH-ARTICLE", 1)

        assertNull(result.value)
        assertEquals(BackendState.UNKNOWN_ARTICLE, result.error!!.errorCode)
    }
}
