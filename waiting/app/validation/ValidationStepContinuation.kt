/*
 * Holds the state of a suspended StibValidator.validate call: its fields keep the scope, contract,
 * event data, tariff, climb type, serial number and passenger count between steps, and label
 * records the step. When resumed, invokeSuspend stores the result and calls validate again with
 * this object as its continuation. The suppression allows subclassing the internal
 * ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.validation

import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff

import kotlinx.coroutines.CoroutineScope

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Continuation of [StibValidator.validate]. */
class ValidationStepContinuation(
    private val owner: StibValidator,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var scope: CoroutineScope? = null
    var result: Any? = null
    var ticket: ClimbType? = null
    var contract: Contract? = null
    var eventData: EventData? =
        null
    var tariff: SDKTariff? = null
    var contractSerialNumber: String? = null
    var passengerCount: Int = 0
    var savedState: Int = 0
    var savedOwner: StibValidator? = null
    var label: Int = 0

    // Stores the resumed result, flags the call as a resumption and re-enters validate().
    override fun invokeSuspend(`$result`: Any?): Any? {
        result = `$result`
        // Sets the sign bit and keeps the lower bits, so label 1 becomes Int.MIN_VALUE or 1.
        label = label or Int.MIN_VALUE
        // The arguments other than this continuation are null or zero, so the values from the
        // earlier call survive only in this object's fields.
        return owner.validate(
            null,
            null,
            null,
            null,
            null,
            0,
            0,
            null,
            this,
        )
    }
}
