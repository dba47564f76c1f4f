/*
 * Holds one transport contract as a mutable Gson-mapped record, with each property bound to a
 * hyphenated JSON key through @SerializedName rather than its Kotlin name. Gson fills the
 * properties when reading a payload and reads them back when writing one, and no logic runs
 * between those two steps. Every property except contractValidityEndDate carries @Expose, so a
 * Gson instance set to honour only exposed fields would neither read nor write that end date.
 * Because it is a data class, equality, hashing and copy() cover all the constructor properties.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ContractForApiCalls(
    // Article ID
    @Expose
    @SerializedName("article-id")
    var articleId: Int = 0,
    //contractId
    @Expose
    @SerializedName("contract-id")
    var contractId: Int = 0,
    // CounterId
    @Expose
    @SerializedName("counter-id")
    var counterId: Int = 0,
    // contract-serial-number
    @Expose
    @SerializedName("contract-serial-number")
    var contractSerialNumber: String = "",
    // contract-priority
    @Expose
    @SerializedName("contract-priority")
    var contractPriority: Int = 0,

    // contract-version-number
    @Expose
    @SerializedName("contract-version-number")
    var contractVersionNumber: Int = 0,
    // service-id
    @Expose
    @SerializedName("service-id")
    var serviceId: Int = 0,
    // contract-validity-start-date
    @Expose
    @SerializedName("contract-validity-start-date")
    var contractValidityStartDate: String = "",
    @SerializedName("contract-validity-end-date")
    var contractValidityEndDate: String = "",
    // contract-tariff-id
    @Expose
    @SerializedName("contract-tariff-id")
    var contractTariffId: String = "0",
    // contract-tariff-is-multi-operator
    @Expose
    @SerializedName("contract-tariff-is-multi-operator")
    var contractTariffIsMultiOperator: Boolean = true,
    // contract-tariff-counter-type
    @Expose
    @SerializedName("contract-tariff-counter-type")
    var contractTariffCounterType: Int = 0,
    // contract-tariff-provider
    @Expose
    @SerializedName("contract-tariff-provider")
    var contractTariffProvider: Int = 0,
    // contract-vehicle-class-allowed
    @Expose
    @SerializedName("contract-vehicle-class-allowed")
    var contractVehicleClassAllowed: String = "0",
    // contract-sale-sam-id
    @Expose
    @SerializedName("contract-sale-sam-id")
    var contractSaleSamId: String = "0",
    // contract-sale-sam-count
    @Expose
    @SerializedName("contract-sale-sam-count")
    var contractSaleSamCount: String = "0",
    // contract-passengers-max
    @Expose
    @SerializedName("contract-passengers-max")
    var contractPassengersMax: Int = 0,
    // contract-journey-interchanges
    @Expose
    @SerializedName("contract-journey-interchanges")
    var contractJourneyInterchanges: Int = 0,
    // contract-status
    @Expose
    @SerializedName("contract-status")
    var contractStatus: Int = 0,
    @Expose
    @SerializedName("contract-validity-info-restrict-time")
    var contractValidityInfoRestrictTime: String? = null,
    @Expose
    @SerializedName("contract-validity-info-restrict-code")
    var contractValidityInfoRestrictCode: String? = null,
    @Expose
    @SerializedName("contract-validity-info-sale-date")
    var contractValidityInfoSaleDate: String = "",
    // contract-validity-info-duration-type
    @Expose
    @SerializedName("contract-validity-info-duration-type")
    var contractValidityInfoDurationType: Int = 0,
    // contract-validity-info-duration-value
    @Expose
    @SerializedName("contract-validity-info-duration-value")
    var contractValidityInfoDurationValue: Int = 0,
    // contract-validity-info-period-journeys-type
    @Expose
    @SerializedName("contract-validity-info-period-journeys-type")
    var contractValidityInfoPeriodJourneysType: Int = 0,
    @Expose
    @SerializedName("contract-validity-info-period-journeys-value")
    var contractValidityInfoPeriodJourneysValue: Int = 0,
    @Expose
    @SerializedName("contract-price-amount")
    var contractPriceAmount: Int = 0
)
