package network

/**
 * The networks an event keeps a validation history and inspection elements for, by the type code
 * EventData.needsInspection reads (1 is SNCB there).
 */
enum class NetworkType(val code: Int) {
    SNCB_NETWORK(1),
}
