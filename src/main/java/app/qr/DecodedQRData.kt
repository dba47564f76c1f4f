/*
 * Turns one fixed-width scanned string of exactly 113 characters into the typed fields of this
 * object. A caller builds the object with the raw string and then calls decode(). decode() cuts
 * each field from a fixed character range, converts it, and writes it into the object's own
 * mutable properties. It returns this same instance on success, and returns null on a wrong length
 * or on any parse failure, which is logged.
 */
package app.qr

import app.logging.ErrorLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/*
* decode data from Qr and save it
* */
data class DecodedQRData(
    val QRData:String,
    var dateAndHour: Date = Date(),
    var networkId : Int = 0,
    var protocolVersion :Int = 0,
    val messageLength : Int = 65,
    var messageType: Int = 101,
    var languageCode : Int = 0,
    var pfeStateIsLocalised : Boolean = false,
    var validationState : Boolean = false,
    var consultationAvailable : Boolean = false,
    var communicateGround : Boolean = false,
    var darkMode: Boolean = false,
    var vehicleId: Int = 0,
    var serviceAvailable: Boolean = false,
    var providerNumber: Int = 0,
    var agentSerialNumber:String = "",
    var agentExploitNumber: Int = 0,
    var agentMatriculeNumber: Int= 0,
    var commercialTrip: Boolean = false,
    var commercialId: String = "",
    var numberNetworkLine: Int = 0,
    var numberLine: Int = 0,
    var serviceTypeLine: Int = 0,
    var IdTrip: Int = 0,
    var direction: Int = 0,
    var physicalStop: Int = 0,
    var zoneNumber: Int = 0,
    var nextPhysicalStop: Int = 0,
    var nextZoneNumber: Int = 0,
    var freePeriod: Boolean = false
){

    /**
     * Fields are written in order, so if a later range fails to parse, the fields set before it
     * keep their new values even though null is returned.
     */
    fun decode(): DecodedQRData? {
        return try {


            // 113 is the end of the last range read below (112 until 113); a shorter string would
            // make substring throw, and a longer one is refused rather than having its tail
            // ignored.
            if (QRData.length != 113 ) {
                return null
            }

            // The first 12 characters are read as two-digit year, month, day, hour, minute and
            // second, using the device's default locale.
            dateAndHour = SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).parse(QRData.substring(0,12)) ?: Date()
            networkId =QRData.substring(12, 14).toInt()
            protocolVersion=QRData.substring(14, 15).toInt()
            messageType=QRData.substring(15, 18).toInt()
            languageCode=QRData.substring(18, 19).toInt()
            pfeStateIsLocalised=  (QRData.substring(19, 20).toInt() == 1)
            // Unlike the neighbouring flags, any digit other than 1 sets this true, so 0 gives
            // true and 1 gives false; consultationAvailable follows the same rule.
            validationState = (QRData.substring( 20,21).toInt() != 1)
            consultationAvailable = (QRData.substring( 21,22).toInt() != 1)
            communicateGround = (QRData.substring(22,23).toInt()== 1)
            darkMode = (QRData.substring(23,24).toInt()== 1)
            vehicleId = QRData.substring(24, 32).toInt()
            serviceAvailable = (QRData.substring(32, 33).toInt() == 1)
            providerNumber = QRData.substring(33, 36).toInt()
            // The serial and commercial id are kept as raw text, so leading zeros survive; every
            // other numeric range goes through toInt, which throws on text that is not an integer
            // and sends control to the catch below.
            agentSerialNumber =QRData.substring(36, 52)
            agentExploitNumber= QRData.substring(52, 55).toInt()
            agentMatriculeNumber= QRData.substring(55, 63).toInt()
            commercialTrip = (QRData.substring(63, 64).toInt()==1)
            commercialId = QRData.substring(64, 74)
            numberNetworkLine = QRData.substring(74, 77).toInt()
            numberLine = QRData.substring(77, 82).toInt()
            serviceTypeLine = QRData.substring(82, 85).toInt()
            IdTrip = QRData.substring(85, 91).toInt()
            direction = QRData.substring(91, 92).toInt()
            physicalStop = QRData.substring(92, 97).toInt()
            zoneNumber = QRData.substring(97, 102).toInt()
            nextPhysicalStop = QRData.substring(102, 107).toInt()
            nextZoneNumber = QRData.substring(107, 112).toInt()
            freePeriod = (QRData.substring(112, 113).toInt()==1)

            this
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
            null
        }
    }
}
