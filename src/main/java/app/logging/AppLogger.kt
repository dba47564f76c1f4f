/*
 * Sends the library's trace messages to the Android log under one fixed tag, at debug or info
 * level.
 */
package app.logging

import android.util.Log

/** The library's trace logger. */
object AppLogger {
    private const val TAG = "TicketingSdk"

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun info(message: String) {
        Log.i(TAG, message)
    }

    /**
     * Same as log, at debug level.
     */
    fun debug(message: String) = log(message)
}
