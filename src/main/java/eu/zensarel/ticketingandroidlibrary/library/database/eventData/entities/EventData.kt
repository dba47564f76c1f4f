/*
 * Holds one ticketing event record whose fields map to JSON keys through @SerializedName, with
 * @Expose marking most of them. The per-operator inspection barcode lists and the validation
 * history are stored as JSON array strings. Their set/get methods convert between typed lists and
 * those strings, logging any failure and handing back an empty list when nothing usable is stored.
 * toHexString packs the event fields into one bit string in a fixed order, where presence flags
 * decide which optional fields follow, and then converts it to hex.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities

import androidx.annotation.Keep
import validation.ValidationHistoryElement
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import app.common.BinaryFormatter
import app.logging.ErrorLogger
import app.validation.BarCodeDataEntityComparator
import eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.entities.DelijnBarCode
import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.entities.SncbBarCode
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.BarCodeDataEntity

@Keep
class EventData constructor(

    @Expose
    @SerializedName("event-id")
    var eventId:Int =0,

    var serviceId:Int=0,

    var eventDataLinkedTransportAid:String = "",

    @Expose
    @SerializedName("event-contract-pointer")
    var contractPointer:Int=0,

    @Expose
    @SerializedName("event-version-number")
    var eventVersionNumber:Int=0,

    @Expose
    @SerializedName("event-date-stamp")
    var eventDateStamp:String="",

    @Expose
    @SerializedName("event-time-stamp")
    var eventTimeStamp:String="",

    @Expose
    @SerializedName("event-network-id")
    var eventNetworkId:Int=-1,

    @Expose
    @SerializedName("event-service-provider")
    var eventServiceProvider:Int=0,

    @Expose
    @SerializedName("event-code")
    var eventCode:Int=0,

    @Expose
    @SerializedName("event-total-journeys")
    var eventTotalJourneys:Int=0,

    @Expose
    @SerializedName("event-location-id")
    var eventLocationId:String="0",

    @Expose
    @SerializedName("event-route-number")
    var eventRouteNumber:String="0",

    @Expose
    @SerializedName("event-journey-run")
    var eventJourneyRun:String="0",

    @Expose
    @SerializedName("event-device-id")
    var eventDeviceId:String="0",

    @Expose
    @SerializedName("event-destination")
    var eventDestination:String="0",

    @Expose
    @SerializedName("event-interchange-passengers")
    var eventInterchangePassengers:Int?=null,

    @Expose
    @SerializedName("event-price-amount")
    var eventPriceAmount:Int?=null,

    @Expose
    @SerializedName("event-data-first-date-stamp")
    var eventDataFirstDateStamp:String="",

    @Expose
    @SerializedName("event-data-first-time-stamp")
    var eventDataFirstTimeStamp:String="",

    @Expose
    @SerializedName("event-data-first-location")
    var eventDataFirstLocation:String="",

    @Expose
    @SerializedName("event-type-transport")
    var eventTypeTransport:String="",

    @Expose
    @SerializedName("event-type-circumstance")
    var eventTypeCircumstance:Int=0,

    @Expose
    @SerializedName("contract-provider")
    var contractProvider:String="",

    @Expose
    @SerializedName("qr-code-data")
    var codeQRData:String ="",

    @Expose
    @SerializedName("tariff-id")
    var tariffId:String = "",

    @SerializedName("inspectionElements")
    var inspectionElements: Map<String, String> = emptyMap(),

    @SerializedName("stibInspectionElements")
    var stibInspectionElements:String? = null,

    @SerializedName("sncbInspectionElements")
    var sncbInspectionElements: String? = null,

    @SerializedName("delijnInspectionElements")
    var delijnInspectionElements: String? = null,

    @SerializedName("validationDataHistory")
    var validationDataHistory:String? = null,

    var counterStartReference: Int? = null

) {

    // Serializes the whole list into one JSON array string. If Gson throws, the exception is
    // logged and the previous string stays unchanged.
    internal fun setStibInspectionElements(barCodeDataEntities: ArrayList<BarCodeDataEntity>) {
        try {
            stibInspectionElements = Gson().toJson(barCodeDataEntities)
        } catch (exception: Exception) {
            ErrorLogger.logException(exception, false)
        }
    }

    // Same as the STIB setter, for the SNCB list.
    internal fun setSncbInspectionElements(barCodeDataEntities: ArrayList<SncbBarCode>) {
        try {
            sncbInspectionElements = Gson().toJson(barCodeDataEntities)
        } catch (exception: Exception) {
            ErrorLogger.logException(exception, false)
        }
    }

    internal fun setDelijnInspectionElements(barCodeDataEntities: ArrayList<DelijnBarCode>) {
        try {
            delijnInspectionElements = Gson().toJson(barCodeDataEntities)
        } catch (exception: Exception) {
            ErrorLogger.logException(exception, false)
        }
    }

    // A null or empty string gives an empty list. Otherwise the JSON array is parsed, copied into
    // an ArrayList and sorted with BarCodeDataEntityComparator. Because sortedWith returns a
    // read-only List, the result is wrapped in a new ArrayList. Only this getter sorts; the SNCB
    // and De Lijn lists come back in stored order.
    internal fun getStibInspectionElements() : ArrayList<BarCodeDataEntity> {
        try {
            return if (stibInspectionElements.isNullOrEmpty()) {
                arrayListOf()
            } else {
                ArrayList(Gson().fromJson(stibInspectionElements, Array<BarCodeDataEntity>::class.java).toCollection(ArrayList()).sortedWith(BarCodeDataEntityComparator()))
            }
        } catch (exception: Exception) {
            ErrorLogger.logException(exception, false)
        }
        // Reached only after a caught exception, such as malformed JSON, so callers never get
        // null.
        return ArrayList()
    }

    // Unlike the STIB getter, elements keep the order they were stored in.
    internal fun getSncbInspectionElements() : ArrayList<SncbBarCode> {
        try {
            return if (sncbInspectionElements.isNullOrEmpty()) {
                arrayListOf()
            } else {
                Gson().fromJson(sncbInspectionElements, Array<SncbBarCode>::class.java).toCollection(ArrayList())
            }
        } catch (exception: Exception) {
            ErrorLogger.logException(exception, false)
        }
        return ArrayList()
    }

    internal fun getDelijnInspectionElements() : ArrayList<DelijnBarCode> {
        try {
            return if (delijnInspectionElements.isNullOrEmpty()) {
                arrayListOf()
            } else {
                Gson().fromJson(delijnInspectionElements, Array<DelijnBarCode>::class.java).toCollection(ArrayList())
            }
        } catch (exception: Exception) {
            ErrorLogger.logException(exception, false)
        }
        return ArrayList()
    }

    // The parameter shadows the property of the same name, so this. is needed to write the stored
    // string.
    internal fun setValidationHistoryElements(validationDataHistory: ArrayList<ValidationHistoryElement>) {
        try {
            this.validationDataHistory = Gson().toJson(validationDataHistory)
        } catch (exception: Exception) {
            ErrorLogger.logException(exception, false)
        }
    }

    // A null string, an empty string or unparseable JSON all yield an empty history list.
    internal fun getValidationHistoryElements() : ArrayList<ValidationHistoryElement> {
        try {
            return if (validationDataHistory.isNullOrEmpty()) {
                arrayListOf()
            } else {
                Gson().fromJson(validationDataHistory, Array<ValidationHistoryElement>::class.java).toCollection(ArrayList())
            }
        } catch (exception: Exception) {
            ErrorLogger.logException(exception, false)
        }
        return ArrayList()
    }

    // The default "0" counts as not filled, just like empty or blank text. For example "", "  "
    // and "0" give false, while "17" gives true.
    fun hasEventDestinationFilled(): Boolean {
        return !(eventDestination.isNullOrEmpty() || eventDestination.isBlank() || eventDestination == "0")
    }

    // Applies the same rules as hasEventDestinationFilled, to the first location.
    fun hasEventFirstLocationFilled(): Boolean {
        return !(eventDataFirstLocation.isNullOrEmpty() || eventDataFirstLocation.isBlank() || eventDataFirstLocation == "0")
    }

    internal fun toHexString(): String {
        return try {
            var hexData=""
            // Fields are appended in a fixed order, with the second formatBinary argument as the
            // width: version 6, date, time 11 (all zero when the time is empty), a fixed 0,
            // network 7, provider 5, code 8, journeys 5, contract pointer 5.
            hexData+= BinaryFormatter.formatBinary(eventVersionNumber, 6)
            hexData+= BinaryFormatter.encodeDate(eventDateStamp)
            hexData+=if (eventTimeStamp.isNotEmpty()) BinaryFormatter.formatTime(BinaryFormatter.encodeTime(eventTimeStamp)) else  BinaryFormatter.formatBinary(0, 11)
            hexData+="0"
            hexData+=BinaryFormatter.formatBinary(eventNetworkId, 7)
            hexData+=BinaryFormatter.formatBinary(eventServiceProvider, 5)
            hexData+=BinaryFormatter.formatBinary(eventCode, 8)
            hexData+=BinaryFormatter.formatBinary(eventTotalJourneys, 5)
            hexData+=BinaryFormatter.formatBinary(contractPointer, 5)
            // First bitmap, in order: device id, a fixed 0, journey run, route number, location
            // id. The flagged values then follow in the opposite order. The "0" defaults are
            // non-empty, so for a default record all four flags are 1.
            hexData+=if(eventDeviceId.isNotEmpty()) "1" else "0" // presence flag event-device-id
            hexData+="0"
            hexData+=if(eventJourneyRun.isNotEmpty()) "1" else "0" // presence flag event-journey-run
            hexData+=if(eventRouteNumber.isNotEmpty()) "1" else "0" // presence flag event-route-number
            hexData+=if(eventLocationId.isNotEmpty()) "1" else "0" // presence flag event-location-id
            // toInt throws on non-numeric text; the catch below then makes the whole result "". A
            // location of "0" still sets its flag and writes a zero value of width 16.
            if(eventLocationId.isNotEmpty()) hexData+=BinaryFormatter.formatBinary(eventLocationId.toInt(), 16)
            if(eventRouteNumber.isNotEmpty()) hexData+=BinaryFormatter.formatBinary(eventRouteNumber.toInt(), 16)
            if(eventJourneyRun.isNotEmpty()) hexData+=BinaryFormatter.encodeText(eventJourneyRun)
            if(eventDeviceId.isNotEmpty()) hexData+=BinaryFormatter.encodeText(eventDeviceId)
            // Second bitmap, in order: a fixed 0, first date, price, interchange passengers,
            // destination, a fixed 0. Null and zero are treated alike, so a price of 0 gives flag
            // 0 and no price bits.
            hexData+="0"
            hexData+=if(eventDataFirstDateStamp.isNotEmpty()) "1" else "0"
            hexData+=if(eventPriceAmount!=null && eventPriceAmount!=0) "1" else "0"
            hexData+=if(eventInterchangePassengers!=null && eventInterchangePassengers!=0)"1" else "0" // event-interchange-passengers
            // Destination uses toIntOrNull, so "0", "" and non-numeric text all give flag 0 and no
            // value, whereas location uses toInt.
            hexData+=if(eventDestination.toIntOrNull()!=null && eventDestination.toIntOrNull()!=0) "1" else "0" // event-destination
            hexData+="0"
            if(eventDestination.toIntOrNull()!=null && eventDestination.toIntOrNull()!=0) hexData+=BinaryFormatter.formatBinary(eventDestination.toInt(), 16) // only when the destination is non-zero
            if(eventInterchangePassengers!=null && eventInterchangePassengers!=0) hexData+=BinaryFormatter.formatBinary(eventInterchangePassengers?:0, 8)
            // For example, a price of 25 sets its flag to 1 and appends formatBinary(25, 8) here.
            if(eventPriceAmount!=null && eventPriceAmount!=0) hexData+=eventPriceAmount?.let { BinaryFormatter.formatBinary(it, 8) }
            // Only the first date has its own flag. The first time and first location are appended
            // whenever they are non-empty.
            if(eventDataFirstDateStamp.isNotEmpty()) hexData+=BinaryFormatter.encodeDate(eventDataFirstDateStamp)
            // The first time is an 11-bit time field like the event time, e.g. "123000" is 750 minutes.
            if(eventDataFirstTimeStamp.isNotEmpty()) hexData+=BinaryFormatter.formatTime(BinaryFormatter.encodeTime(eventDataFirstTimeStamp))
            // Skipped when the text is the literal "null" or empty. Any other non-numeric text
            // throws from toInt.
            if(eventDataFirstLocation!="null") if(eventDataFirstLocation.isNotEmpty()) hexData+=BinaryFormatter.formatBinary(eventDataFirstLocation.toInt(), 16)
            // Only digit characters are kept before the hex conversion. Its result becomes the
            // return value.
            hexData = BinaryFormatter.binaryToHex(hexData.filter { it.isDigit() })
            // Last expression of the try block, so it becomes the returned value.
            hexData
        } catch (e: Exception) {
            // Any exception while building the string is logged as fatal, and "" is returned
            // instead of a partial encoding.
            ErrorLogger.logFatalException(e)
            ""
        }
    }


}
