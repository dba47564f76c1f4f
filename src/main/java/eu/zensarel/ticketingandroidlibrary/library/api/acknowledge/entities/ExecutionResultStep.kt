/*
 * Step names for execution reports, each constant holding the string sent on the wire.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities

import androidx.annotation.Keep

@Keep
enum class ExecutionResultStep(var step: String = "") {
    CARD_CREATION("CARD_CREATION"),
    CARD_INVALIDATION("CARD_INVALIDATION"),
    /**
     * The wire string here is SERVICE_DELETION, not the constant's own name.
     */
    DELETE_SERVICE("SERVICE_DELETION"),
    TARIFF_LOAD("TARIFF_LOAD"),
    CARD_UPDATE("CARD_UPDATE"),
    TOKEN_UPDATE("TOKEN_UPDATE"),
    PUSH_CONTRACT("PUSH_CONTRACT");
}
