package eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.entities

import androidx.annotation.Keep


import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import app.common.BinaryFormatter
import app.common.DateUtils
import app.logging.ErrorLogger

import eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.entities.HolderProfile

import java.util.Calendar
import java.util.TimeZone

import profile.binary.ProfileBinaryConverter

@Keep
class EnvironmentAndHolder
/**constructor with arguments
 * @param envAndHolderLinkedTransportAid: AID of the linked transport application
 * @param serviceId: service id
 * @param envId: environment id
 * @param envApplicationVersionNumber: environment Application Version Number
 * @param envNetworkId: environment Network ID
 * @param envApplicationIssuerId: environment Application Issuer ID
 * @param envApplicationValidityEndDate: environment Application Validity EndDate
 * @param holderBirthDate: holder Birth Date
 * @param holderIdNumber: holder Id Number
 * @param holderInfosGender: holder infos gender
 * @param holderInfosLanguage: holder infos language
 * @param holderZipCode: holder zip code
 * @param holderInfosCompany: holder infos company
 * @param holderProfileList: holder profiles*/
(
    /**@serialField envAndHolderLinkedTransportAid: AID of the linked transport application*/
    var envAndHolderLinkedTransportAid : String = "",
    /**@serialField serviceId: service id */
    @SerializedName("service-id")@Expose var serviceId: Int = 0,
    /**@serialField envId: environment id */
    @SerializedName("env-id") var envId: Int = 0,
    /**@serialField envApplicationVersionNumber: environment Application Version Number */
    @SerializedName("env-application-version-number")@Expose var envApplicationVersionNumber : Int? = 0,
    /**@serialField envNetworkId: environment Network ID */
    @SerializedName("env-network-id")@Expose var envNetworkId: String? = "0",
    /**@serialField envApplicationIssuerId: environment Application Issuer ID */
    @SerializedName("env-application-issuer-id")@Expose var envApplicationIssuerId: Int? = 0,
    /**@serialField envApplicationValidityEndDate: environment Application Validity EndDate */
    @SerializedName("env-application-validity-end-date")@Expose var envApplicationValidityEndDate: String? = "",
    /**@serialField holderBirthDate: holder Birth Date */
    @SerializedName("holder-birth-date")@Expose var holderBirthDate: String? = "",
    /**@serialField holderIdNumber: holder Id Number */
    @SerializedName("holder-id-number")@Expose var holderIdNumber: String? = "",
    /**@serialField holderInfosGender: holder infos gender */
    @SerializedName("holder-info-gender")@Expose var holderInfosGender: String = "",
    /**@serialField holderInfosLanguage: holder infos language */
    @SerializedName("holder-info-language")@Expose var holderInfosLanguage: String = "",
    /**@serialField holderZipCode: holder zip code */
    @SerializedName("holder-zip-code")@Expose var holderZipCode: String?="",
    /**@serialField holderInfosCompany: holder infos company */
    @SerializedName("holder-info-company")@Expose var holderInfosCompany: Int = 0,
    /**@serialField holderProfileList: holder profiles */
    @SerializedName("holder-profile-list")
    @Expose var holderProfileList : Array<HolderProfile>? = arrayOf())
{
    // Packs the environment and holder fields into a bit string, pads it to 464 bits and hands it
    // to BinaryFormatter.binaryToHex. Any exception is logged and gives "" rather than null.
    internal fun toHexString(): String? {
        return try {

            var bitmap = ""

            bitmap += BinaryFormatter.formatBinary(envApplicationVersionNumber ?: 0, 6)

            // A fixed 7-bit constant that is written whatever the field values are.
            bitmap += "0000" + "111"

            // The network id takes 24 bits. A null, empty or non-numeric value is written as 0.
            if (envNetworkId.isNullOrEmpty()) bitmap += BinaryFormatter.formatBinary(0, 24) else if (envNetworkId?.toIntOrNull() != null) {
                bitmap += BinaryFormatter.formatBinary((envNetworkId ?: "0").toInt(), 24)
            } else {
                bitmap += BinaryFormatter.formatBinary(0, 24)
            }



            bitmap += BinaryFormatter.formatBinary(envApplicationIssuerId ?: 0, 5)

            bitmap += BinaryFormatter.encodeDate(envApplicationValidityEndDate ?: "0")

            // The flags are built in forward order here, then reversed before they are appended.
            var presenceBits = "0" + if (holderBirthDate.orEmpty().isNotEmpty()) "110" else "000"


            presenceBits += "0" + if (holderIdNumber.orEmpty().isNotEmpty()) "1" else "0"

            presenceBits += "0" + if (holderInfosCompany!=0) "1" else "0"

            // This flag is "0" for a null or empty list.
            presenceBits += if (holderProfileList.isNullOrEmpty()) "0" else "1"

            presenceBits += "0" // add padding

            // the presence flags are appended in reverse order
            var reversedBitmap = presenceBits.reversed()
            // These are ten flag bits. For example, with a birth date, an id number, a company of
            // 0 and profiles present, "0110010010" is appended as "0100100110".
            bitmap += reversedBitmap


            if (holderBirthDate.orEmpty().isNotEmpty() && DateUtils.parseDate(holderBirthDate.orEmpty())!=null) {
                val calendar = Calendar.getInstance(TimeZone.getDefault())
                calendar.time = DateUtils.parseDate(holderBirthDate.orEmpty())!!

                val birthYear = calendar.get(Calendar.YEAR)
                // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3.
                val birthMonth = calendar.get(Calendar.MONTH) + 1
                val birthDay = calendar.get(Calendar.DAY_OF_MONTH)

                // Only the month is zero-padded, so 5 March 1990 gives "1990", "03", "5". The
                // default time zone decides which day is read.
                val dateFields = BinaryFormatter.DateFields(
                    birthYear.toString(),
                    String.format("%02d", birthMonth),
                    birthDay.toString()
                )
                bitmap += BinaryFormatter.encodeBcdDate(dateFields)
            }


            if (holderIdNumber.orEmpty().isNotEmpty()) {
                bitmap += BinaryFormatter.encodeIdNumber(holderIdNumber ?: "0")
            }

            // Gender, language and zip code are written only when the company is non-zero.
            // Together they take 2 + 3 + 14 + 5 zero bits + 5 = 29 bits. An empty or non-numeric
            // value becomes 0.
            if (holderInfosCompany!=0) {
                bitmap += (if(holderInfosGender.isEmpty()
                    || holderInfosGender.toIntOrNull()==null) BinaryFormatter.formatBinary(0,2) else BinaryFormatter.formatBinary(
                    Integer.parseInt(holderInfosGender),
                    2
                )) +
                        (if(holderInfosLanguage.isEmpty()
                            || holderInfosLanguage.toIntOrNull()==null) BinaryFormatter.formatBinary(0,3) else BinaryFormatter.formatBinary(
                            Integer.parseInt(holderInfosLanguage),
                    3)) +
                        (if(holderZipCode.orEmpty().isEmpty() || holderZipCode?.toIntOrNull() == null) BinaryFormatter.formatBinary(0, 14) else BinaryFormatter.formatBinary(Integer.parseInt(holderZipCode ?: "0"), 14)) +
                        BinaryFormatter.formatBinary(0, 5) + BinaryFormatter.formatBinary(
                    holderInfosCompany,
                    5
                )
            }

            // The profile count takes 4 bits.
            bitmap += BinaryFormatter.formatBinary(holderProfileList?.size ?: 0, 4);

            if (holderProfileList != null && holderProfileList?.size != 0) {
                bitmap += ProfileBinaryConverter.concatBinaryStrings(holderProfileList!!.asList())
            }

            // 464 bits is 58 bytes. A longer bitmap is not truncated.
            if (bitmap.length < 464) bitmap += "0".repeat(464 - bitmap.length)
            BinaryFormatter.binaryToHex(bitmap)
        } catch (ex: Exception) {
            ErrorLogger.logError(ex)
            ""
        }

    }


}
