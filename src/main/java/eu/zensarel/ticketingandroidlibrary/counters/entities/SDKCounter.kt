/*
 * Models one ticketing counter that Gson maps from hyphenated JSON keys, with a numeric type plus
 * several optional variant objects. toHexString picks one variant, packs its fields into a bit
 * string through BinaryFormatter and converts that to hex, logging any failure and returning six
 * zeros instead. remainingTicket reads a journey count from one of the two journey-based variants.
 * All fields are mutable vars, so both results follow whatever was last assigned.
 */
package eu.zensarel.ticketingandroidlibrary.counters.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import app.common.BinaryFormatter
import app.logging.ErrorLogger
import java.util.Date

@Keep
data class SDKCounter(
    @Expose
    @SerializedName("counter-id")
    var counterId: Int = 0,

    @Expose
    @SerializedName("counter-type")
    var counterType: Int = 0,

    @Expose
    @SerializedName("service-id")
    var serviceId: Int = 0,

    var linkedTransportAid: String = "",

    @Expose
    @SerializedName("counter-type-as-date-and-number-of-journeys")
    var counterTypeAsDateAndNumberOfJourneys: SDKCounterTypeAsDateAndNumberOfJourneys? = null,

    @Expose
    @SerializedName("counter-as-number-of-journeys")
    var counterAsNumberOfJourneys: SDKCounterTypeAsNumberOfJourneys? = null,

    @Expose
    @SerializedName("counter-as-reverse-number-of-journey")
    var counterTypeAsReverseNumberOfJourney: SDKCounterTypeAsReverseNumberOfJourney? = null,

    @Expose
    @SerializedName("counter-as-validity-start-date")
    var counterTypeAsValidityStartDate: SDKCounterTypeAsValidityStartDate? = null,

    @Expose
    @SerializedName("counter-as-date-and-number-of-days")
    var counterTypeAsDateAndNumberOfDays: SDKCounterTypeAsDateAndNumberOfDays? = null,

    @Expose
    @SerializedName("counter-as-validity-start-time-and-journeys-number")
    var counterTypeAsValidityStartTimeAndNumberOfJourneys: SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys? = null,

    @Expose
    @SerializedName("counter-as-validity-start-time-and-days-number")
    var counterTypeAsValidityStartTimeAndNumberOfDays: SDKCounterTypeAsValidityStartTimeAndNumberOfDays? = null
) {

    // Encodes the first present counter variant as a hex string; falls back to a zero-padded value
    internal fun toHexString(): String? {
        // When several variants are set, branch order decides: counterType 2 wins first, then the
        // remaining variants in declaration order, without looking at counterType.
        try {
            if (this.counterType == 2) {
                // Chosen by counterType, not a null check, so a null journeys variant makes the !!
                // throw and the catch below returns the zero fallback.
                return BinaryFormatter.binaryToHex(BinaryFormatter.formatBinary(this.counterAsNumberOfJourneys!!.journeysNumber, 24))
            } else if (this.counterTypeAsDateAndNumberOfJourneys != null) {
                // Date bits come first, then a 10-bit count, and a null count is encoded as 0.
                var result = BinaryFormatter.encodeDate(counterTypeAsDateAndNumberOfJourneys!!.counterDate ?: "")
                result += BinaryFormatter.formatBinary(counterTypeAsDateAndNumberOfJourneys!!.counterValue ?: 0, 10)
                return BinaryFormatter.binaryToHex(result)
            } else if (this.counterTypeAsReverseNumberOfJourney != null) {
                return BinaryFormatter.binaryToHex(BinaryFormatter.formatBinary(counterTypeAsReverseNumberOfJourney!!.counterReverseValue.toInt(), 24))
            } else if (this.counterTypeAsValidityStartDate != null) {
                // 11 bits of start time plus 13 bits of RFU make 24 bits, and the two start-time
                // branches below use the same 11+13 split.
                val result = BinaryFormatter.formatBinary(counterTypeAsValidityStartDate!!.counterValidityStartTime.toInt(), 11)
                return BinaryFormatter.binaryToHex(result + BinaryFormatter.formatBinary(counterTypeAsValidityStartDate!!.counterRFU.toInt(), 13))
            } else if (this.counterTypeAsDateAndNumberOfDays != null) {
                // Here the count leads: 10 bits of season days, then the encoded season date, the
                // reverse of the date-and-journeys layout.
                val result = BinaryFormatter.formatBinary(counterTypeAsDateAndNumberOfDays!!.counterSeasonDays.toInt(), 10)
                return BinaryFormatter.binaryToHex(result + BinaryFormatter.encodeDate(counterTypeAsDateAndNumberOfDays!!.counterSeasonDate))
            } else if (this.counterTypeAsValidityStartTimeAndNumberOfJourneys != null) {
                val result = BinaryFormatter.formatBinary(counterTypeAsValidityStartTimeAndNumberOfJourneys!!.counterValidityStartTime.toInt(), 11)
                return BinaryFormatter.binaryToHex(result + BinaryFormatter.formatBinary(counterTypeAsValidityStartTimeAndNumberOfJourneys!!.counterValue.toInt(), 13))
            } else if (this.counterTypeAsValidityStartTimeAndNumberOfDays != null) {
                val result = BinaryFormatter.formatBinary(counterTypeAsValidityStartTimeAndNumberOfDays!!.counterValidityStartTime.toInt(), 11)
                return BinaryFormatter.binaryToHex(result + BinaryFormatter.formatBinary(counterTypeAsValidityStartTimeAndNumberOfDays!!.counterSeasonDays.toInt(), 13))
            } else {
                // With no variant set, this returns the same "000000" as the failure path.
                return "0".padStart(6, '0')
            }
        } catch (ex: java.lang.Exception) {
            // Any exception from the !! accesses, the toInt conversions or BinaryFormatter is
            // logged and swallowed, falling through to the fallback below.
            ErrorLogger.log(ex)
        }
        return "0".padStart(6, '0')
    }

    internal val startDate: Date?
        get() {
            return null
        }

    internal val endDate: Date?
        get() {
            return null
        }

    /**
     * Prefers journeysNumber, then the date-and-journeys counterValue, then 0, without consulting
     * counterType. For example, when only the date variant is set and its counterValue is null,
     * this gives 0.
     */
    internal val remainingTicket: Int
        get() = if (this.counterAsNumberOfJourneys != null) counterAsNumberOfJourneys!!.journeysNumber else {
            this.counterTypeAsDateAndNumberOfJourneys?.counterValue ?: 0
        }
}
