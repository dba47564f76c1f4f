package app.errors

/**
 * The result a stored validation carries (SDKValidation.eventResult), as the SAM result code text.
 * An unknown product is "62", as ContractDeclineReporter records a tariff the card lacks.
 */
enum class ResultStatus(val value: String) {
    SUCCESS("0"),
    GLOBAL_UNKNOWN_ERROR("1"),
    INCORRECT_CODE_QR("2"),
    INCORRECT_CONTRACT("3"),
    INCORRECT_CONTRACT_PRIORITY("4"),
    TOO_MANY_PASSENGERS("6"),
    INCORRECT_TIME_STAMPING("7"),
    TRAVEL_DURATION_EXPIRED("8"),
    LINE_NOT_ALLOWED("9"),
    UNAUTHORIZED_ZONE("10"),
    UNKNOWN_PRODUCT("62"),
}
