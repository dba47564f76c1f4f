package app.validation

import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData

/**
 * One row of the event/contract/counter joins read by the event data DAO. A part whose columns
 * are all NULL in the row (no matching event, for example) stays null.
 */
class EventContractCounter {
    var contract: Contract? = null
    var counter: SDKCounter? = null
    var data: EventData? = null
}
