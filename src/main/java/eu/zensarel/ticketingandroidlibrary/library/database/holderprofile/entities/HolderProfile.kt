package eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.entities

import androidx.annotation.Keep

import app.common.BinaryFormatter

@Keep
class HolderProfile(var holderProfileNumber: String = "",
                    var holderProfileExpirationDate: String = "",
                    var envId: Int = 0) {


    /**
     * Concatenates a fixed "011" prefix, the profile number as 8 bits, the BCD expiration date
     * field and nine "0" padding characters.
     */
    fun toBinaryString(): String {
        // Falls back to a default date encoding when no expiration date is set
        val expirationDateBits = if(holderProfileExpirationDate.isEmpty()) BinaryFormatter.emptyDate() else BinaryFormatter.toBcdDate(holderProfileExpirationDate)
        return "011" + BinaryFormatter.formatBinary(holderProfileNumber.toInt(), 8) + expirationDateBits + "0".repeat(9);
    }
}
