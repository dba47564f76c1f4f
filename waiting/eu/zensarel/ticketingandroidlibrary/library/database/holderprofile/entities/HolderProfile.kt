package eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.entities

import androidx.annotation.Keep

import text.StringUtils

import encoding.HexConverter
import encoding.ResponseValidator

import app.logging.AppLogger

@Keep
class HolderProfile(var holderProfileNumber: String = "",
                    var holderProfileExpirationDate: String = "",
                    var envId: Int = 0) {


    /**
     * Concatenates a fixed "011" prefix, the profile number passed through HexConverter, the date
     * field and nine "0" padding characters.
     */
    fun toBinaryString(): String {
        // Falls back to a default date encoding when no expiration date is set
        val f = if(holderProfileExpirationDate.isEmpty()) ResponseValidator.emptyDate() else AppLogger.toBcdDate(holderProfileExpirationDate)
        return "011" + HexConverter.toHex(HexConverter.toBytes(holderProfileNumber)) + f + StringUtils.repeat("0", 9);
    }
}
