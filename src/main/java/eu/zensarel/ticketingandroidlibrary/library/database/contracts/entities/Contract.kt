/*
 * Contract holds one ticketing contract as a Gson-mapped data class whose properties carry JSON
 * key names. It compares and hashes on every property, and toHexString packs a subset of those
 * properties into a bit string through BinaryFormatter before turning it into hexadecimal. The end
 * date carries no @Expose, and contractLinkedTransportAid has neither annotation, so a Gson
 * instance set to honour only exposed fields skips them in both directions. Failures during
 * packing are logged and reported to callers as an empty string, never as an exception.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import app.common.BinaryFormatter
import app.logging.ErrorLogger

@Keep
data class Contract(
        @Expose @SerializedName("article-id") var articleId: Int = 0,
        @Expose @SerializedName("contract-id") var contractId: Int = 0,
        @Expose @SerializedName("counter-id") var counterId: Int = 0,
        @Expose @SerializedName("contract-serial-number") var contractSerialNumber: String = "",
        @Expose @SerializedName("contract-priority") var contractPriority: Int = 0,
        @Expose @SerializedName("contract-version-number") var contractVersionNumber: Int = 0,
        @Expose @SerializedName("service-id") var serviceId: Int = 0,
        @Expose @SerializedName("contract-validity-start-date") var contractValidityStartDate: String = "",
        @SerializedName("contract-validity-end-date") var contractValidityEndDate: String = "",
        @Expose @SerializedName("contract-tariff-id") var contractTariffId: String = "0",
        @Expose @SerializedName("contract-tariff-is-multi-operator") var contractTariffIsMultiOperator: Boolean = true,
        @Expose @SerializedName("contract-tariff-counter-type") var contractTariffCounterType: Int = 0,
        @Expose @SerializedName("contract-tariff-provider") var contractTariffProvider: Int = 0,
        @Expose @SerializedName("contract-vehicle-class-allowed") var contractVehicleClassAllowed: String = "0",
        @Expose @SerializedName("contract-sale-sam-id") var contractSaleSamId: String = "0",
        @Expose @SerializedName("contract-sale-sam-count") var contractSaleSamCount: String = "0",
        @Expose @SerializedName("contract-journey-interchanges") var contractJourneyInterchanges: Int = 0,
        @Expose @SerializedName("contract-status") var contractStatus: Int = 0,
        @Expose @SerializedName("contract-validity-info-restrict-time") var contractValidityInfoRestrictTime: String? = null,
        @Expose @SerializedName("contract-validity-info-restrict-code") var contractValidityInfoRestrictCode: String? = null,
        @Expose @SerializedName("contract-validity-info-sale-date") var contractValidityInfoSaleDate: String = "",
        @Expose @SerializedName("contract-validity-info-duration-type") var contractValidityInfoDurationType: Int = 0,
        @Expose @SerializedName("contract-validity-info-duration-value") var contractValidityInfoDurationValue: Int = 0,
        @Expose @SerializedName("contract-validity-info-period-journeys-type") var contractValidityInfoPeriodJourneysType: Int = 0,
        @Expose @SerializedName("contract-validity-info-period-journeys-value") var contractValidityInfoPeriodJourneysValue: Int = 0,
        @Expose @SerializedName("contract-price-amount") var contractPriceAmount: Int = 0,
        @Expose @SerializedName("contract-passengers-max") var contractPassengersMax: Int = 0,
        var contractLinkedTransportAid: String = ""
) {
    /**
     * Returns the value for the maximum number of passengers allowed for this contract during validation
     */
    internal fun getContractPassengersMaxValueForValidation(): Int {
        // The stored maximum is raised by one for validation, so a contractPassengersMax of 3
        // yields 4.
        return contractPassengersMax + 1
    }

    // All 28 constructor properties are compared one by one, including the two that Gson may skip,
    // so contracts differing only in end date or linked transport aid are not equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Contract) return false

        if (articleId != other.articleId) return false
        if (contractId != other.contractId) return false
        if (counterId != other.counterId) return false
        if (contractSerialNumber != other.contractSerialNumber) return false
        if (contractPriority != other.contractPriority) return false
        if (contractVersionNumber != other.contractVersionNumber) return false
        if (serviceId != other.serviceId) return false
        if (contractValidityStartDate != other.contractValidityStartDate) return false
        if (contractValidityEndDate != other.contractValidityEndDate) return false
        if (contractTariffId != other.contractTariffId) return false
        if (contractTariffIsMultiOperator != other.contractTariffIsMultiOperator) return false
        if (contractTariffCounterType != other.contractTariffCounterType) return false
        if (contractTariffProvider != other.contractTariffProvider) return false
        if (contractVehicleClassAllowed != other.contractVehicleClassAllowed) return false
        if (contractSaleSamId != other.contractSaleSamId) return false
        if (contractSaleSamCount != other.contractSaleSamCount) return false
        if (contractJourneyInterchanges != other.contractJourneyInterchanges) return false
        if (contractStatus != other.contractStatus) return false
        if (contractValidityInfoRestrictTime != other.contractValidityInfoRestrictTime) return false
        if (contractValidityInfoRestrictCode != other.contractValidityInfoRestrictCode) return false
        if (contractValidityInfoSaleDate != other.contractValidityInfoSaleDate) return false
        if (contractValidityInfoDurationType != other.contractValidityInfoDurationType) return false
        if (contractValidityInfoDurationValue != other.contractValidityInfoDurationValue) return false
        if (contractValidityInfoPeriodJourneysType != other.contractValidityInfoPeriodJourneysType) return false
        if (contractValidityInfoPeriodJourneysValue != other.contractValidityInfoPeriodJourneysValue) return false
        if (contractPriceAmount != other.contractPriceAmount) return false
        if (contractPassengersMax != other.contractPassengersMax) return false
        if (contractLinkedTransportAid != other.contractLinkedTransportAid) return false

        return true
    }

    // Combines the same 28 properties as equals with the usual multiply-by-31 chain, so equal
    // contracts always hash alike; Int overflow simply wraps, and a null restrict time or restrict
    // code adds 0.
    override fun hashCode(): Int {
        var result = articleId
        result = 31 * result + contractId
        result = 31 * result + counterId
        result = 31 * result + contractSerialNumber.hashCode()
        result = 31 * result + contractPriority
        result = 31 * result + contractVersionNumber
        result = 31 * result + serviceId
        result = 31 * result + contractValidityStartDate.hashCode()
        result = 31 * result + contractValidityEndDate.hashCode()
        result = 31 * result + contractTariffId.hashCode()
        result = 31 * result + contractTariffIsMultiOperator.hashCode()
        result = 31 * result + contractTariffCounterType
        result = 31 * result + contractTariffProvider
        result = 31 * result + contractVehicleClassAllowed.hashCode()
        result = 31 * result + contractSaleSamId.hashCode()
        result = 31 * result + contractSaleSamCount.hashCode()
        result = 31 * result + contractJourneyInterchanges
        result = 31 * result + contractStatus
        result = 31 * result + (contractValidityInfoRestrictTime?.hashCode() ?: 0)
        result = 31 * result + (contractValidityInfoRestrictCode?.hashCode() ?: 0)
        result = 31 * result + (contractValidityInfoSaleDate.hashCode())
        result = 31 * result + contractValidityInfoDurationType
        result = 31 * result + contractValidityInfoDurationValue
        result = 31 * result + contractValidityInfoPeriodJourneysType
        result = 31 * result + contractValidityInfoPeriodJourneysValue
        result = 31 * result + contractPriceAmount
        result = 31 * result + contractPassengersMax
        result = 31 * result + contractLinkedTransportAid.hashCode()
        return result
    }

    /**
     * Converts the contract information to an hexadecimal string representation
     * @return A string containing the hexadecimal representation, "" in case of exception
     */
    internal fun toHexString(): String {
        // Every step sits inside one try, so any failure, such as a NumberFormatException from
        // toInt on a non-numeric string field, abandons the whole encoding rather than producing a
        // partial one.
        try {
            // The output is built as a string of bit characters whose field order and widths
            // define the binary layout, so inserting, removing or resizing a field shifts every
            // field after it.
            var sOutput = ""
            // Contract version takes the first 6 bits, followed by the encoded validity start
            // date.
            sOutput += BinaryFormatter.formatBinary(contractVersionNumber, 6)
            sOutput += BinaryFormatter.encodeDate(contractValidityStartDate)

            // Information about contract tariff
            sOutput += BinaryFormatter.formatBinary(contractTariffProvider, 5)
            // The multi-operator flag is written directly as a single "1" or "0" bit without going
            // through formatBinary.
            sOutput += if (contractTariffIsMultiOperator) "1" else "0"
            sOutput += BinaryFormatter.formatBinary(contractTariffCounterType, 3)
            // An empty tariff id is encoded as 10 zero bits instead of failing, while a non-empty,
            // non-numeric one still throws and makes the method return "".
            sOutput += if (contractTariffId.isNotEmpty())
                BinaryFormatter.formatBinary(contractTariffId.toInt(), 10)
            else
                BinaryFormatter.formatBinary(0, 10)
            // Unlike the tariff id, these three string fields have no empty-string guard, so an
            // empty vehicle class, sale SAM id or sale SAM count throws here and the result is "".
            sOutput += BinaryFormatter.formatBinary(contractVehicleClassAllowed.toInt(), 2)
            sOutput += BinaryFormatter.formatBinary(contractSaleSamId.toInt(), 24)
            sOutput += BinaryFormatter.formatBinary(contractSaleSamCount.toInt(), 24)

            //region Contract price amount
            sOutput += BinaryFormatter.formatBinary(contractPriceAmount, 16)
            //endregion

            //region Contract Passengers Max
            sOutput += if (contractPassengersMax < 0)
                // A negative passenger maximum is clamped to 0 before being written into its 5
                // bits, e.g. -2 encodes as 00000.
                BinaryFormatter.formatBinary(0, 5)
            else
                BinaryFormatter.formatBinary(contractPassengersMax, 5)
            //endregion

            // One bit: whether interchanges are allowed when using this contract.
            sOutput += if (contractJourneyInterchanges != 0) "1" else "0"

            // This bit chain is used later on in order to determine the length of the various fields
            // which are used later within the contract binary format.
            sOutput += if (contractValidityInfoPeriodJourneysValue != 0) "1" else "0"

            // The five presence bits are written in the order period journeys, duration, sale
            // date, restrict code, restrict time, but the optional blocks below are appended in
            // the reverse order, starting with restrict time, so a reader must map each flag to
            // its block accordingly.
            sOutput += if (contractValidityInfoDurationValue != 0) "1" else "0"

            // The sale date flag depends only on the string being non-empty, matching the
            // condition that later appends the encoded date.
            sOutput += if (contractValidityInfoSaleDate.isNotEmpty()) "1" else "0"

            sOutput += if (contractValidityInfoRestrictCode.orEmpty().isNotEmpty()) "1" else "0"

            // Null and empty are treated alike through orEmpty, so a null restrict time yields a 0
            // flag and adds no block.
            sOutput += if (contractValidityInfoRestrictTime.orEmpty().isEmpty()) "0" else "1"

            // The restrict time string is appended as it stands, without conversion, so its
            // characters go straight into the bit string and its length is whatever the stored
            // string holds.
            contractValidityInfoRestrictTime?.let {
                if (it.isNotEmpty()) {
                    sOutput += contractValidityInfoRestrictTime
                            ?: BinaryFormatter.formatBinary(0, 2)
                }
            }

            // The restrict code is likewise copied verbatim when its flag is set, so its contents
            // must already be a string of bit characters for binaryToHex to read it.
            if (contractValidityInfoRestrictCode.orEmpty().isNotEmpty()) {
                sOutput += contractValidityInfoRestrictCode
                        ?: BinaryFormatter.formatBinary(0, 2)
            }

            // Contract Sale Date
            if (contractValidityInfoSaleDate.isNotEmpty()) {
                // The sale date goes through the same encodeDate routine as the validity start
                // date.
                sOutput += BinaryFormatter.encodeDate(contractValidityInfoSaleDate)
            }

            // Contract duration value
            if (contractValidityInfoDurationValue != 0) {
                // The duration block is 2 bits of type plus 8 bits of value and is written only
                // for a non-zero value, so a type set alongside a zero value is dropped.
                sOutput += BinaryFormatter.formatBinary(contractValidityInfoDurationType, 2)
                sOutput += BinaryFormatter.formatBinary(contractValidityInfoDurationValue, 8)
            }

            // Contract period value
            if (contractValidityInfoPeriodJourneysValue != 0) {
                // The period block is 2 bits of type plus 6 bits of value, again emitted only when
                // the value is non-zero, matching its presence flag.
                sOutput += BinaryFormatter.formatBinary(contractValidityInfoPeriodJourneysType, 2)
                sOutput += BinaryFormatter.formatBinary(contractValidityInfoPeriodJourneysValue, 6)
            }

            // Reserved bits, always zero
            sOutput += BinaryFormatter.formatBinary(0, 3)

            // Slot 4 - contract load info, zero-filled up to 232 bits
            sOutput += BinaryFormatter.formatBinary(0, 232 - sOutput.length)

            // Slot 3 - trip information, zero-filled
            sOutput += BinaryFormatter.formatBinary(0, 8)
            // Slot 3 is 32 zero bits in total, 8 followed by 24, placed directly after the
            // 232-character block built so far.
            sOutput += BinaryFormatter.formatBinary(0, 24)

            // Contract serial number
            sOutput += BinaryFormatter.serialNumberToBinary(contractSerialNumber)

            // Contract ArticleID
            sOutput += BinaryFormatter.formatBinary(articleId, 32)

            // Contract Priority
            sOutput += BinaryFormatter.formatBinary(contractPriority, 4)
            // Priority takes 4 bits and status 8 bits, closing the layout after the serial number
            // and the 32-bit article id.
            sOutput += BinaryFormatter.formatBinary(contractStatus, 8)

            // The whole accumulated bit string is handed to binaryToHex in one call, so nothing is
            // returned until every field has been appended.
            return BinaryFormatter.binaryToHex(sOutput)
        } catch (e: Exception) {
            // The exception is logged and swallowed, so callers detect failure only by checking
            // for the empty string.
            ErrorLogger.logException(e)
            return ""
        }
    }
}
