/*
 * Concatenates each profile's binary string in list order; an empty list, or any exception (which
 * is logged), yields an empty string.
 */
package profile.binary

import eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.entities.HolderProfile
import app.logging.ErrorLogger

object ProfileBinaryConverter {
    fun concatBinaryStrings(profiles: List<HolderProfile>): String {
        return try {
            profiles.fold("") { acc, profile -> acc + profile.toBinaryString() }
        } catch (e: Exception) {
            ErrorLogger.logException(e)
            ""
        }
    }
}
