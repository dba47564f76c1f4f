package app.validation

/** How a contract is validated: its tariff's validation-mode-list holds 1 or 2. */
enum class ValidationMode(val code: Int) {
    AUTOVALIDATION_MODE(1),
    QRCODE_MODE(2),
}
