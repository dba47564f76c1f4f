package network

/**
 * The transport networks (a contract's tariff provider, a QR code's network id). SNCB 1, STIB 2 and
 * De Lijn 3 are the ids EventData.needsInspection reads each network's inspection list under; TEC
 * 4 is the network whose QR codes the validation reads.
 */
enum class NetworkType(val code: Int) {
    SNCB_NETWORK(1),
    STIB_NETWORK(2),
    DE_LIJN_NETWORK(3),
    TEC_NETWORK(4),
}
