package app.errors

/**
 * The codes a validation refusal reaches the caller with (ErrorResponse.errorCode). 12 and 27 are
 * the codes SDKService itself gives an unknown contract serial number and a tariff the card lacks.
 */
enum class ValidationErrorCode(val code: Int) {
    VALIDATION_GLOBAL_UNKNOWN_ERROR(10),
    VALIDATION_NEED_INTERNET_CONNECTION(11),
    VALIDATION_INCORRECT_CONTRACT_NUMBER(12),
    VALIDATION_INCORRECT_CONTRACT_PRIORITY(13),
    VALIDATION_TOO_MANY_PASSENGERS(14),
    VALIDATION_TIME_STAMPING_ERROR(15),
    VALIDATION_EXPIRED_CORRESPONDANCE_DURATION(16),
    VALIDATION_UNAUTORIZED_LINE(17),
    VALIDATION_UNAUTORIZED_ZONE(20),
    VALIDATION_QR_CODE_INCORRECT(21),
    VALIDATION_TARIFF_INCORRECT(27),
}
