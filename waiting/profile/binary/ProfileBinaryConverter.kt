package profile.binary

import eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.entities.HolderProfile
import app.logging.ErrorLogger

/**
 * Any exception discards the whole result and returns an empty string, never a partial
 * concatenation.
 */
fun List<HolderProfile>.concatBinaryStrings(): String {
    return try {
        fold("") { acc, profile -> acc + profile.toBinaryString() }
    } catch (e: Exception) {
        ErrorLogger.logException(e)
        ""
    }
}
