/*
 * Stores EventData rows and, through the same interface, reads EventContractCounter results that
 * pair events with contracts, filtered by tariff id, contract serial number or event id;
 * LibraryDatabase provides it as eventDataDao.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.eventData.repositoryinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData;

import java.util.List;

import app.validation.EventContractCounter;

@Keep
public interface EventDataRepositoryInterface {
    void insert(EventData eventData);

    void update(EventData eventData);

    List<EventData> getAllEventDatas();

    void deleteAll();

    int getCount();

    /**
     * Looks up by int id, whereas getEventAndContractToSet below takes the event id as a String.
     */
    EventData getEventData(int id);

    EventContractCounter getLastEventAndContract();

    List<EventContractCounter> getLastEventAndContractsByTariffId(String tariffId);

    List<EventContractCounter> getAllEventAndContracts(String tariffId);

    EventContractCounter  getEventContractsByTariffIdAndContractSNForValidationProcess(String tariffId, String contractSn);

    List<EventContractCounter> getAllEventAndContractsAvailable(String tariffId);

    List<EventContractCounter> getAllEventAndContractsAvailableAndIgnoreContractPriority(String tariffId);

    EventContractCounter getEventAndContractToSet(String eventId);

}
