/*
 * Delegates event and contract queries and writes to the DAO, and passes the current transport aid
 * from RepositoryProvider's transport repository as the argument to the aid-dependent queries.
 * Inserts log exceptions and report success as a Boolean, while updates fill an empty transport
 * aid link before writing.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.eventData.implementation

import androidx.annotation.Keep

import app.logging.ErrorLogger

import app.database.RepositoryProvider
import app.validation.EventContractCounter

import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.repositoryinterface.EventDataRepositoryInterface

@Keep
class RoomEventDataRepository(private val eventDataRepositoryInterface: EventDataRepositoryInterface) {

    fun getAllEventAndContractsAvailable(): List<EventContractCounter>? =
            eventDataRepositoryInterface.getAllEventAndContractsAvailable(RepositoryProvider.instance!!.transportRepository.getCurrentTransportAidForServiceId())

    val allEventAndContractsAvailableAndIgnoreContractPriority: List<EventContractCounter>?
        get() =
            eventDataRepositoryInterface.getAllEventAndContractsAvailableAndIgnoreContractPriority(RepositoryProvider.instance!!.transportRepository.getCurrentTransportAidForServiceId())

    /**
     * A custom getter, so each access runs the DAO query again.
     */
    val allEventDatas: List<EventData>
        get() = eventDataRepositoryInterface.getAllEventDatas()

    /**
     * Uses the aid for the given serviceId instead of the no-argument current aid.
     */
    fun getEventAndContractToSet(serviceId: Int) = eventDataRepositoryInterface.getEventAndContractToSet(RepositoryProvider.instance!!.transportRepository.getCurrentTransportAidForServiceId(serviceId))

    /**
     * No transport aid is passed here, so the lookup uses only the tariff id and the contract
     * serial number.
     */
    fun getEventContractsByTariffIdAndContractSNForValidationProcess(tariffId: String, contractSerialNumber: String): EventContractCounter? =
            eventDataRepositoryInterface.getEventContractsByTariffIdAndContractSNForValidationProcess(tariffId, contractSerialNumber)

    fun getEventDataFor(id: Int) = eventDataRepositoryInterface.getEventData(id)

    fun getLastEventAndContract(): EventContractCounter? = eventDataRepositoryInterface.getLastEventAndContract()

    /**
     * Evaluates to true once insert returns; any exception is logged and yields false.
     */
    fun insertEventData(eventData: EventData) =
        try {
            eventDataRepositoryInterface.insert(eventData)
            true
        } catch (ex: Exception) {
            ErrorLogger.logException(ex, false)
            false
        }

    /**
     * Both branches call update: a non-empty link is kept as is, and an empty one is first
     * replaced with the no-argument current aid.
     */
    fun updateEventData(eventData: EventData) = if (eventData.eventDataLinkedTransportAid.isEmpty()) {
        eventData.eventDataLinkedTransportAid = RepositoryProvider.instance!!.transportRepository.getCurrentTransportAidForServiceId()
        eventDataRepositoryInterface.update(eventData)
    } else eventDataRepositoryInterface.update(eventData)
}
