package eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities

import androidx.annotation.Keep

/**
 * The execution-code reported with each step; the backend counts 0 as success.
 */
@Keep
enum class ExecutionResultCode(var code: Int = 0) {
    SUCCESS(0),
    FAILURE(1);
}
