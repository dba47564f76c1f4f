/*
 * RxJava consumer: each Long it receives, with the value unused, triggers one send of the stored
 * bar code and sequence type, and any exception is logged, not rethrown.
 */
package app.mitero

import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.SDKService
import io.reactivex.functions.Consumer

class BarCodeSender(private val service: SDKService, private val barCode: String, private val sequenceType: Int) : Consumer<Long> {
    override fun accept(aLong: Long) {
        try {
            service.sendStibBarCodeToApplicationFor(barCode, sequenceType)
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        }
    }
}
