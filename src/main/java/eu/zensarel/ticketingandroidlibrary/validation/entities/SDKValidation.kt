package eu.zensarel.ticketingandroidlibrary.validation.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Validation event model, serialized with Gson.
 */
@Keep
data class SDKValidation(
    var id: Int,
    /**
     * Validation date.
     */
    @Expose
    @SerializedName("validation-date")
    var validationDate: String = "",
    /**
     * Validation type.
     */
    @Expose
    @SerializedName("validation-type")
    var validationType: String = "",
    /**
     * QR code data.
     */
    @Expose
    @SerializedName("qr-code-data")
    var qrCodeData: String = "",
    @Expose
    @SerializedName("counter-count")
    var counterCount: Int = 0,
    /**
     * Contract serial number.
     */
    @Expose
    @SerializedName("contract-serial-number")
    var contractSerialNumber: String = "",
    /**
     * Contract validity start date.
     */
    @Expose
    @SerializedName("contract-validity-start-date")
    var contractValidityStartDate: String = "",
    /**
     * Contract validity expiry date.
     */
    @SerializedName("contract-validity-end-date")
    var contractValidityEndDate: String = "",
    /**
     * Tariff Id.
     */
    @Expose
    @SerializedName("tariff-id")
    var tariffId: String = "",
    /**
     * Contract provider.
     */
    @Expose
    @SerializedName("contract-provider")
    var contractProvider: String = "",
    /**
     * Date stamp of validation.
     */
    @Expose
    @SerializedName("event-date-stamp")
    var eventDateStamp: String = "",
    /**
     * Time stamp of validation.
     */
    @Expose
    @SerializedName("event-time-stamp")
    var eventTimeStamp: String = "",
    /**
     * Event network Id.
     */
    @Expose
    @SerializedName("event-network-id")
    var eventNetworkId: String = "",
    /**
     * Event Code.
     */
    @Expose
    @SerializedName("event-code")
    var eventCode: String = "",
    /**
     * Event result.
     */
    @Expose
    @SerializedName("event-result")
    var eventResult: String = "",
    /**
     * Event Service provider Id.
     */
    @Expose
    @SerializedName("event-service-provider")
    var eventServiceProvider: String = "",
    /**
     * Event Not OK counter.
     */
    @Expose
    @SerializedName("event-not-ok-counter")
    var eventNotOkCounter: String = "",
    /**
     * Event serial number.
     * _Optional_
     */
    @Expose
    @SerializedName("event-serial-number")
    var eventSerialNumber: String? = null,
    /**
     * Event destination.
     */
    @Expose
    @SerializedName("event-destination")
    var eventDestination: String = "",
    /**
     * Event location id.
     */
    @Expose
    @SerializedName("event-location-id")
    var eventLocationId: String = "",
    /**
     * Event location gate.
     */
    @Expose
    @SerializedName("event-location-gate")
    var eventLocationGate: String = "",
    /**
     * Device of the event.
     */
    @Expose
    @SerializedName("event-device")
    var eventDevice: String = "",
    /**
     * Route number of the event.
     */
    @Expose
    @SerializedName("event-route-number")
    var eventRouteNumber: String = "",
    /**
     * Route variant of the event.
     */
    @Expose
    @SerializedName("event-route-variant")
    var eventRouteVariant: String = "",
    /**
     * Journey run of the event.
     */
    @Expose
    @SerializedName("event-journey-run")
    var eventJourneyRun: String = "",
    /**
     * Vehicle Id of the event.
     */
    @Expose
    @SerializedName("event-vehicle-id")
    var eventVehicleId: String = "",
    /**
     * Location type of the event.
     */
    @Expose
    @SerializedName("event-location-type")
    var eventLocationType: String = "",
    /**
     * Journey interchanges of the event.
     */
    @Expose
    @SerializedName("event-journey-interchanges")
    var eventJourneyInterchanges: String = "",
    /**
     * Total journeys of the event.
     */
    @Expose
    @SerializedName("event-total-journeys")
    var eventTotalJourneys: String = "",
    /**
     * Interchange passengers of the event.
     */
    @Expose
    @SerializedName("event-interchange-passengers")
    var eventInterchangePassengers: String? = null,
    /**
     * Journey distance of the event.
     */
    @Expose
    @SerializedName("event-journey-distance")
    var eventJourneyDistance: String = "",
    /**
     * Price amount of the event.
     */
    @Expose
    @SerializedName("event-price-amount")
    var eventPriceAmount: String = "",
    /**
     * Price unit of the event.
     */
    @Expose
    @SerializedName("event-price-unit")
    var eventPriceUnit: String = "",
    /**
     * Contract pointer of the event.
     */
    @Expose
    @SerializedName("event-contract-pointer")
    var eventContractPointer: String = "",
    /**
     * Authenticator of the event.
     */
    @Expose
    @SerializedName("event-authenticator")
    var eventAuthenticator: String = "",
    /**
     * Date stamp of first validation.
     */
    @Expose
    @SerializedName("event-data-date-first-stamp")
    var eventDataDateFirstStamp: String = "",
    /**
     * Time stamp of first validation.
     */
    @Expose
    @SerializedName("event-data-time-first-stamp")
    var eventDataTimeFirstStamp: String = "",
    /**
     * Event location of first validation.
     */
    @Expose
    @SerializedName("event-data-first-location")
    var eventDataFirstLocation: String = "",
    /**
     * Event simulation.
     */
    @Expose
    @SerializedName("event-data-simulation")
    var eventDataSimulation: String = "",
    /**
     * Event route direction.
     */
    @Expose
    @SerializedName("event-data-route-direction")
    var eventDataRouteDirection: String = "",
    /**
     * The SDKDump object.
     */
    @Expose
    @SerializedName("dump")
    var sdkDumpInstance: SDKDump? = null,
    var linkedTransportAid: String = "",
    /**
     * Before validation counter value.
     */
    @Expose
    @SerializedName("counter-before")
    var counterBefore: Int? = null,
    /**
     * After validation counter value.
     */
    @Expose
    @SerializedName("counter-after")
    var counterAfter: Int? = null,
    /**
     * Contract price amount.
     */
    @Expose
    @SerializedName("contract-price-amount")
    var contractPriceAmount: Int? = null,
    /**
     * Contract validity sale date.
     */
    @Expose
    @SerializedName("contract-validity-info-sale-date")
    var contractValidityInfoSaleDate: String = "",
)
