/*
 * Builds a card of service 4 in the local database for one test, as it would stand after install
 * and tariff loading, with all data taken from an in-process BackendServer. The constructor resets
 * the SDK singletons, points the INT URL at the server, sets credentials, creates a card and
 * pushes the requested articles. It then copies the card image's contracts, counters and events,
 * plus the service's tariffs and adjacent zones, into the repositories. Tests read and edit that
 * data through the helper methods and run validations through validate. They must call stop
 * afterwards.
 */
package app.validation

import android.app.Application
import app.api.ApiClientHolder
import app.database.ContextHolderUtils
import app.database.RepositoryProvider
import app.secure.SecureStore
import app.secure.SecureStoreHolder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import eu.zensarel.ticketingandroidlibrary.ServiceManagement
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.Transport
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.TransportStatusEnum
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.shared.environnment.Environment
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff
import eu.zensarel.ticketingandroidlibrary.zones.entities.AdjacentZone
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import sdk.storage.SdkPreferences
import sdk.storage.SdkSettings
import stubs.backend.BackendServer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A card of service 4 (TEC) on the backend stand-in, installed in the database with the given
 * articles loaded, as the install and the tariff loading leave it: its transport file, the
 * contracts, counters and events of the card image, and the service's tariffs.
 */
class ValidationCard(vararg articles: Pair<String, Int>) {
    /**
     * The Robolectric application serves as the context for every SDK component set up below.
     */
    val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Started at construction; stop shuts it down.
     */
    val backend: BackendServer = BackendServer().start()
    val serial: String
    val repositories: RepositoryProvider

    init {
        // These singletons are cleared before the initializers run, so nothing set up by an
        // earlier test is reused.
        SecureStore.instance = null
        RepositoryProvider.instance = null
        ApiClientHolder.instance = null
        SdkPreferences.prefs = null
        SecureStoreHolder.initialize(app)
        ContextHolderUtils.rememberContext(app)
        SdkSettings.initialize(app)
        // Makes 4 the current service id before credentials and repositories are set up.
        SdkSettings.storage!!.intPreference("SHARED_PREFERENCES_CURRENT_SDK_SERVICE_ID").value = 4
        // Points the INT URL property at the local server before setCredentials is given
        // Environment.INT; stop clears the property.
        System.setProperty("ticketing.url.INT", backend.baseUrl())
        runBlocking {
            ServiceManagement(app, "fr").setCredentials(this, "demo", "demo-password", "demo-passphrase", Environment.INT, Outcome())
        }
        // setCredentials is expected to have created the repository provider; the !! fails
        // construction otherwise.
        repositories = RepositoryProvider.instance!!

        val state = backend.state()
        // The eligibility answer supplies the customer id that card creation needs.
        val customer = state.checkEligibility(json("""{"device": {"os": "android"}, "header": {"hmp-info": {}}}"""))["customer-id"].asString
        val created = state.createCard(json("""{"header": {"application-info": {"service-id": 4}, "hmp-info": {"customer-id": "$customer"}}}"""))
        // The serial number of the first transport application created is the one every later call
        // uses.
        serial = created.getAsJsonObject("create-card").getAsJsonObject("card-information")
            .getAsJsonArray("transport-application-list")[0].asJsonObject["serial-number"].asString
        // The transport gets AID "A4", and each contract, counter and event inserted below is
        // linked to that AID.
        repositories.transportRepository.insertTransport(
            Transport(AID = "A4", serialNumber = serial, status = TransportStatusEnum.INSTALLED.code, nbOfflineValidationMax = 5)
        )
        // Contracts are pushed before the card image is read, so the image includes them.
        articles.forEach { (article, quantity) -> state.pushContract(serial, article, quantity) }
        val image = state.cardImage(serial)
        val gson = Gson()
        image.getAsJsonArray("contract-list").forEach {
            repositories.contractsRepository.insertContract(gson.fromJson(it, Contract::class.java).apply { contractLinkedTransportAid = "A4" })
        }
        image.getAsJsonArray("counter-list").forEach {
            repositories.getCountersRepository().insertCounter(gson.fromJson(it, SDKCounter::class.java).apply { linkedTransportAid = "A4" })
        }
        image.getAsJsonArray("event-data-list").forEach {
            repositories.getEventDataRepository().insertEventData(gson.fromJson(it, EventData::class.java).apply { eventDataLinkedTransportAid = "A4" })
        }
        // Tariffs are requested for this card's serial and stored as the server returns them.
        state.tariffList(json("""{"header": {"hmp-info": {"serial-number": "$serial"}}}""")).getAsJsonArray("tariff-list")
            .forEach { repositories.getTariffRepository().insertTariff(gson.fromJson(it, SDKTariff::class.java)) }
        repositories.getAdjacentZoneRepository().insertAll(
            gson.fromJson(state.adjacentZones(JsonObject())["adjacent-zones"], Array<AdjacentZone>::class.java)
        )
    }

    /**
     * Must run after each test, so the next card starts with no open database, URL property or
     * server.
     */
    fun stop() {
        repositories.getDatabase()?.close()
        System.clearProperty("ticketing.url.INT")
        backend.stop()
    }

    /** The loaded contract of this tariff. */
    fun contract(tariffId: String) = repositories.contractsRepository.allContracts.first { it.contractTariffId == tariffId }

    /**
     * Finds the counter by the contract's counterId; the !! requires it to be a number-of-journeys
     * counter.
     */
    fun journeysLeft(contract: Contract) =
        repositories.getCountersRepository().allCounters.first { it.counterId == contract.counterId }.counterAsNumberOfJourneys!!.journeysNumber

    /**
     * Changes the counter in place, then writes it back so that later validations read the new
     * count.
     */
    fun setJourneysLeft(contract: Contract, journeys: Int) {
        val counter = repositories.getCountersRepository().allCounters.first { it.counterId == contract.counterId }
        counter.counterAsNumberOfJourneys!!.journeysNumber = journeys
        repositories.getCountersRepository().updateCounter(counter)
    }

    /**
     * The !! fails if the contract has no event yet.
     */
    fun event(contract: Contract) = repositories.getEventDataRepository().getEventDataFor(contract.contractId)!!

    /**
     * Loads the tariff of service 4, applies change to it and stores it again, so later
     * validations use the edited values.
     */
    fun tariff(tariffId: String, change: SDKTariff.() -> Unit) {
        val tariff = repositories.getTariffRepository().getTariffFor(tariffId, 4)!!
        tariff.change()
        repositories.getTariffRepository().insertTariff(tariff)
    }

    /** Validates the contract as SDKService starts it: in QR code mode with the given code, else automatically. */
    fun validate(contract: Contract, passengers: Int = 1, qr: String? = null, tariffId: String = contract.contractTariffId): Outcome {
        val outcome = Outcome()
        // runBlocking returns only when the coroutines launched in its scope have finished, so the
        // outcome is complete when it is returned.
        runBlocking {
            ValidationProcessor.startValidation(
                context = app,
                networkType = contract.contractTariffProvider,
                coroutineScope = this,
                qrCodes = listOfNotNull(qr),
                tariffId = tariffId,
                passengerCount = passengers,
                contract = contract,
                contractSerialNumber = contract.contractSerialNumber,
                validationMode = if (qr == null) ValidationMode.AUTOVALIDATION_MODE else ValidationMode.QRCODE_MODE,
                publicKey = "",
                libraryCallback = outcome,
            )
        }
        return outcome
    }

    /**
     * Keeps the last result or error reported; both stay null if no callback arrives.
     */
    class Outcome : LibraryCallback<Int, ErrorResponse> {
        var result: Int? = null
        var error: ErrorResponse? = null

        override fun onSuccess(result: Int) { this.result = result }

        override fun onError(error: ErrorResponse) { this.error = error }
    }

    companion object {
        fun json(text: String): JsonObject = JsonParser.parseString(text).asJsonObject

        /** A TEC vehicle's QR code (113 characters) read at this time, on this line and in this zone. */
        fun qr(at: Date, line: Int = 61012, zone: Int = 6220) =
            SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(at) + "04" + "3" + "101" + "2" + "00100" +
                "12345678" + "1" + "006" + "SERVICE-12345678" + "006" + "87654321" + "1" + "COURSE1234" + "004" +
                "%05d".format(line) + "011" + "112233" + "1" + "55770" + "%05d".format(zone) + "55771" + "55881" + "0"
    }
}
