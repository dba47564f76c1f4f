package validation

import androidx.annotation.Keep

/**
 * One entry of an event's validation history (EventData.validationDataHistory, stored as JSON):
 * the network type the validation was made on and its time as a Unix timestamp.
 */
@Keep
data class ValidationHistoryElement(
    var type: Int = 0,
    var version: Int = 0
)
