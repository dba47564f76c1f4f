package com.evvotix

import android.util.Log
import com.facebook.react.bridge.Promise
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.shared.environnment.Environment

/**
 * The React Native bridge's log, and how it settles promises: a result resolves as given, an
 * ErrorResponse rejects with its code as the promise's code and its description as the message.
 */
class SdkLog {

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun resolve(value: Any?, promise: Promise) {
        promise.resolve(value)
    }

    fun reject(errorResponse: ErrorResponse, promise: Promise) {
        promise.reject(errorResponse.errorCode.toString(), errorResponse.errorDescription)
    }

    /**
     * The environment named by its constant (e.g. "INT"); null, and logged, for any other name.
     */
    fun toEnvironment(environment: String): Environment? {
        return try {
            Environment.valueOf(environment)
        } catch (exception: IllegalArgumentException) {
            log("Unknown environment $environment")
            null
        }
    }

    companion object {
        private const val TAG = "MinevelModule"

        val logger = SdkLog()
    }
}
