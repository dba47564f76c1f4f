/*
 * Reports, through the callback, the tariff currently in use, built from the last stored event and
 * its contract. It takes the shared permit first and releases it in finally, so every path (early
 * return, error or success) frees it. It rejects an invalidated or not-installed card, then loads
 * the event, contract and tariff. It computes the validity end as the first validation plus the
 * tariff's travel duration in minutes, and fills an InUseTariff. Any missing record or an expired
 * window ends with error code 60, and any thrown exception is reported as UNKNOWN_ERROR.
 */
package app.mitero

import app.errors.ErrorResponses
import app.time.PeriodConverter
import app.common.DateUtils
import app.logging.AppLogger
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.InUseTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import app.dalrelix.TransportStateChecks
import app.coroutines.OperationLock
import kotlinx.coroutines.CoroutineScope
import app.database.ContextHolderUtils
import org.joda.time.DateTime
import org.joda.time.Period
import ticketing.transport.tariffs.TariffMapper
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Results come only through the callback; an early return inside try still passes through finally,
 * so the permit is released on every path.
 */
suspend fun CoroutineScope.getInUseTariffCoroutine(callback: LibraryCallback<InUseTariff, ErrorResponse>) {
    // Serialize access through the shared mutex; it is released in finally
    OperationLock.permit.acquire()
    try {
        AppLogger.log("DEMARRAGE DE LA FONCTION GET IN USE TARIFF")
        // The card checks run before any database access; when both conditions hold, invalidation
        // is the one reported.
        if (TransportStateChecks.isInvalidated()) {
            callback.onError(ErrorResponses.of(ERROR.CARD_INVALIDATED_ERROR))
            return
        }
        if (TransportStateChecks.isNotInstalled()) {
            callback.onError(ErrorResponses.of(ERROR.CARD_NOT_INSTALLED))
            return
        }
        val eventDataRepository = ContextHolderUtils.getRepositoryProvider().getEventDataRepository()
        val tariffRepository = ContextHolderUtils.getRepositoryProvider().getTariffRepository()
        // A null pair, a missing contract, a missing tariff and missing event data all map to the
        // same code 60, so the caller cannot tell them apart.
        val eventContract = eventDataRepository.getLastEventAndContract()
        if (eventContract == null) {
            AppLogger.log("IMPOSSIBLE DE TROUVER LE DERNIER EVENEMENT ET LE DERNIER CONTRAT DANS LA BASE")
            callback.onError(ErrorResponses.fromCode(60))
            return
        }
        AppLogger.log("DERNIER EVENEMENT ET DERNIER CONTRAT TROUVÉ DANS LA BASE")
        val contractEntity = eventContract.contract ?: run {
            callback.onError(ErrorResponses.fromCode(60))
            return
        }
        // The tariff is looked up by the contract's tariff id and provider together.
        val tariffEntity = tariffRepository.getTariffFor(contractEntity.contractTariffId, contractEntity.contractTariffProvider)
        if (tariffEntity == null) {
            callback.onError(ErrorResponses.fromCode(60))
            return
        }
        val eventEntity = eventContract.data ?: run {
            callback.onError(ErrorResponses.fromCode(60))
            return
        }
        // The date stamp and time stamp are joined into one string before parsing, so their
        // formats must match what DateUtils.parseDate expects.
        val firstValidationDate = DateUtils.parseDate(eventEntity.eventDataFirstDateStamp + eventEntity.eventDataFirstTimeStamp)
        AppLogger.log("FIRST VALIDATION DATE ${firstValidationDate.time}")
        val lastValidationDate = DateUtils.parseDate(eventEntity.eventDateStamp + eventEntity.eventTimeStamp)
        AppLogger.log("LAST VALIDATION DATE ${lastValidationDate.time}")
        val currentDate = DateTime.now()
        // Elapsed time is measured from the last validation, not the first: last validation at
        // 10:00 and now 10:25 gives 25 minutes, later converted by PeriodConverter.
        val diffInMillis = currentDate.millis - lastValidationDate.time
        val temporalJourney = Period(diffInMillis)
        // A null travelDuration becomes 0, which puts the end date at the first validation itself,
        // so any later moment counts as expired.
        val tariffValidityDurationTime = tariffEntity.travelDuration ?: 0
        // Minutes become milliseconds: 90 gives 5,400,000 ms, so a first validation at 10:00 ends
        // at 11:30.
        val tariffEndDate = Date(firstValidationDate.time + TimeUnit.MINUTES.toMillis(tariffValidityDurationTime.toLong()))
        AppLogger.log("END VALIDITY DATE ${tariffEndDate.time}")
        // Date() is a fresh clock reading separate from currentDate; at exactly the end instant,
        // after() is false and the tariff still counts as valid.
        if (Date().after(tariffEndDate)) {
            AppLogger.log("DATE AFTER END VALIDITY DATE ${tariffEndDate.time}")
            callback.onError(ErrorResponses.fromCode(60))
            return
        }
        val tariff = TariffMapper.toTariff(tariffEntity)
        val serialNumber = contractEntity.contractSerialNumber
        val eventCode = eventEntity.eventCode
        val eventFirstLocationId = eventEntity.eventDataFirstLocation
        val eventLastLocationId = eventEntity.eventDestination
        val eventLastDevice = eventEntity.eventDeviceId
        // Only event code 22 gives a count, the stored value plus one (null gives 1, 2 gives 3);
        // every other code gives 0.
        val numberOfInterchangePassengers =
            if (eventEntity.eventCode == 22) (eventEntity.eventInterchangePassengers ?: 0) + 1 else 0
        val eventJourneyRun = eventEntity.eventJourneyRun
        val eventLocationId = eventEntity.eventLocationId
        val eventNetworkId = eventEntity.eventNetworkId
        val eventRouteNumber = eventEntity.eventRouteNumber
        val eventServiceProvider = eventEntity.eventServiceProvider
        // The stored total plus one (3 gives 4) is what gets passed as numberOfPassengers.
        val numberOfJourneys = eventEntity.eventTotalJourneys + 1
        val timeInterval = PeriodConverter.convert(temporalJourney)
        callback.onSuccess(
            InUseTariff(
                tariff = tariff,
                contractSerialNumber = serialNumber,
                firstValidationDate = firstValidationDate,
                lastValidationDate = lastValidationDate,
                eventNetworkId = eventNetworkId,
                eventServiceProvider = eventServiceProvider,
                eventCode = eventCode,
                numberOfPassengers = numberOfJourneys,
                eventLocationId = eventLocationId,
                eventRouteNumber = eventRouteNumber,
                eventJourneyRun = eventJourneyRun,
                eventDevice = eventLastDevice,
                eventDestination = eventLastLocationId,
                numberOfInterchangePassengers = numberOfInterchangePassengers,
                eventDataFirstLocation = eventFirstLocationId,
                timeSinceLastValidation = timeInterval
            )
        )
    } catch (ex: Exception) {
        // This catches failures from the repositories, date parsing, mapping and the callback
        // itself; if onSuccess throws, onError is called as well.
        callback.onError(ErrorResponses.withCause(ERROR.UNKNOWN_ERROR, ex))
        ErrorLogger.reportError(ex)
    } finally {
        OperationLock.permit.release()
    }
}
