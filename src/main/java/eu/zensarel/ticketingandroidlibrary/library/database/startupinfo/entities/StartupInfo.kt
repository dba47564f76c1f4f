/*
 * Holds one startup-info record, an integer id plus text fields, all mutable and defaulted so it
 * can be built without arguments.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.entities

import androidx.annotation.Keep

@Keep
data class StartupInfo(
    var startupInfoId: Int = 0,
    var modifications: String = "",
    var chipType: String = "",
    var applicationType: String = "",
    var applicationSubType: String = "",
    var softwareIssuer: String = "",
    var softwareVersion: String = "",
    var softwareRevision: String = ""
)
