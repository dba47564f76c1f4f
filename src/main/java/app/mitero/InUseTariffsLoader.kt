/*
 * Builds the list of tariffs currently in use from stored event data and hands it to a library
 * callback. While holding the shared operation permit, it first rejects an invalidated or
 * not-installed state. For each event record it then finds the matching contract and that
 * contract's tariff, and computes the validity window as the first validation time plus the tariff
 * travel duration. Records already past that end are dropped, and the rest become InUseTariff
 * objects. An empty result is reported as an error, any exception becomes an unknown error, and
 * the permit is released in finally on every path.
 */
package app.mitero

import app.dalrelix.TransportStateChecks
import app.coroutines.OperationLock
import app.database.ContextHolderUtils
import app.common.DateUtils
import app.logging.AppLogger
import app.logging.ErrorLogger
import app.errors.ErrorResponses
import app.time.PeriodConverter
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.InUseTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import ticketing.transport.tariffs.TariffMapper
import java.util.Date
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime
import org.joda.time.Period

/**
 * Results go through the callback rather than a return value; every early return still passes
 * through the finally block that releases the permit.
 */
internal suspend fun loadInUseTariffs(callback: LibraryCallback<Array<InUseTariff>, ErrorResponse>) {
    // Serializes access; released in finally
    OperationLock.permit.acquire()
    try {
        // The invalidation check comes first, so a state that is both invalidated and not
        // installed reports CARD_INVALIDATED_ERROR.
        if (TransportStateChecks.isInvalidated()) {
            callback.onError(ErrorResponses.of(ERROR.CARD_INVALIDATED_ERROR))
            return
        }
        if (TransportStateChecks.isNotInstalled()) {
            callback.onError(ErrorResponses.of(ERROR.CARD_NOT_INSTALLED))
            return
        }

        val result = ArrayList<InUseTariff>()
        // The contract list is read again for each event, and a contract matches when its
        // contractId equals the event's contractPointer.
        for (eventData in ContextHolderUtils.getRepositoryProvider().getEventDataRepository().allEventDatas) {
            val contract = ContextHolderUtils.getRepositoryProvider().contractsRepository.allContracts
                .filter { it.contractId == eventData.contractPointer }
            // Events without a matching contract are skipped silently and add nothing to the
            // result.
            if (contract.isEmpty()) continue

            // Only the first matching contract is used for the tariff lookup; a null tariff skips
            // the event.
            val tariff = ContextHolderUtils.getRepositoryProvider().getTariffRepository().getTariffFor(
                contract.first().contractTariffId, contract.first().contractTariffProvider
            ) ?: continue

            // The date stamp and time stamp are joined into one string, date first, before
            // parsing.
            val validationStartDate =
                DateUtils.parseDate("${eventData.eventDataFirstDateStamp}${eventData.eventDataFirstTimeStamp}")
            AppLogger.log("FIRST VALIDATION DATE " + validationStartDate.time)
            val lastValidationDate =
                DateUtils.parseDate("${eventData.eventDateStamp}${eventData.eventTimeStamp}")
            AppLogger.log("LAST VALIDATION DATE " + lastValidationDate.time)
            // Elapsed time since the last validation, measured against the current clock in
            // milliseconds.
            val durationFromLastValidation = Period(DateTime.now().millis - lastValidationDate.time)
            // A null travelDuration counts as 0 minutes, so the end equals the first validation; a
            // duration of 90 adds 5,400,000 ms.
            val endDate =
                Date(validationStartDate.time + TimeUnit.MINUTES.toMillis((tariff.travelDuration ?: 0).toLong()))
            AppLogger.log("END VALIDITY DATE " + endDate.time)

            // after() is strict, so an event whose end equals the current instant is still kept.
            if (Date().after(endDate)) {
                AppLogger.log("DATE AFTER END VALIDITY DATE " + endDate.time)
                continue
            }
            val mappedTariff = TariffMapper.map(tariff)
            // Journeys are the stored count plus one; interchanges are the stored value (null as 0) plus one only
            // for event code 22, else 0.
            result.add(
                InUseTariff(
                    tariff = mappedTariff,
                    contractSerialNumber = contract.first().contractSerialNumber,
                    firstValidationDate = validationStartDate,
                    lastValidationDate = lastValidationDate,
                    eventNetworkId = eventData.eventNetworkId,
                    eventServiceProvider = eventData.eventServiceProvider,
                    eventCode = eventData.eventCode,
                    numberOfPassengers = eventData.eventTotalJourneys +1,
                    eventLocationId = eventData.eventLocationId,
                    eventRouteNumber = eventData.eventRouteNumber,
                    eventJourneyRun = eventData.eventJourneyRun,
                    eventDevice = eventData.eventDeviceId,
                    eventDestination = eventData.eventDestination,
                    numberOfInterchangePassengers = (if (eventData.eventCode == 22) (eventData.eventInterchangePassengers
                        ?: 0) + 1 else 0),
                    eventDataFirstLocation = eventData.eventDataFirstLocation,
                    timeSinceLastValidation = PeriodConverter.convert(durationFromLastValidation)
                )
            )
        }
        // No in-use tariff is not treated as success; it is reported as error code 60.
        if (result.isEmpty()) {
            callback.onError(ErrorResponses.fromCode(60))
            return
        }
        callback.onSuccess(result.toTypedArray())
    } catch (t: Exception) {
        // Any exception in the loop discards partial results and is reported as UNKNOWN_ERROR with
        // the cause attached.
        ErrorLogger.log(t)
        callback.onError(ErrorResponses.of(ERROR.UNKNOWN_ERROR, t))
    } finally {
        // Runs on success, on error and on each early return, so the permit is never left held by
        // this function.
        OperationLock.permit.release()
    }
}
