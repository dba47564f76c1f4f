/*
 * Decides whether a scanned ticket may be accepted for an event contract, which is looked up by
 * tariff id and contract serial number. All storage access goes through
 * RepositoryProvider.instance, so that instance must be set before any call; otherwise the `!!`
 * throws and the catch turns it into an error result. The counter and event data objects are
 * changed in memory during the passenger check, but they are written back through the repositories
 * only after the time, line and zone checks have passed. The success result is not sent here: the
 * same callback is passed on to JourneyValidator, which receives the updated event data.
 */
package app.validation

import app.common.DateUtils
import app.database.RepositoryProvider
import contracts.ContractRules
import app.errors.ValidationErrorCode
import app.errors.ErrorResponses
import app.errors.ResultStatus
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import network.NetworkType
import app.qr.DecodedQRData
import kotlinx.coroutines.CoroutineScope
import sdk.storage.PreferencesFacade
import tariffs.TariffRules
import app.logging.ErrorLogger
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * ✅ Handling of the different ticket types (Validation)
 */
object TicketValidator
{
    // Runs the checks in a fixed order: event contract, event data, tariff, counter, passenger
    // count, time window, then lines and zones on the TEC network. Each refusal records a REFUSED
    // event, reports one error through callback and returns. Only when every check passes are the
    // counter and event data stored and the journey handed to JourneyValidator as a connection.
    suspend fun validateTicket(networkProviderId: Int,
                               decodedData: DecodedQRData?,
                               eventTariffId: String,
                               nbPersons: Int,
                               contract: Contract,
                               contractNumberToValidate: String,
                               callback: LibraryCallback<Int, ErrorResponse>,
                               coroutineScope: CoroutineScope
    )
    {
        // One try block covers every step, so a failed lookup, a date that cannot be parsed or a
        // missing repository instance ends in a single onError call instead of escaping the
        // suspend function.
        try
        {
            // Get contract from database
            val eventContractForValidationProcess = RepositoryProvider.instance!!.getEventDataRepository().getEventContractsByTariffIdAndContractSNForValidationProcess(eventTariffId, contractNumberToValidate)
            // A null result means no stored event contract matches this pair of tariff id and
            // contract number, so nothing further can be checked.
            if (eventContractForValidationProcess == null)
            {
                // This first refusal passes ValidationProcessor.ticketData and an empty tariff id
                // to recordValidation, while every later refusal passes decodedData and
                // eventTariffId.
                recordValidation(ValidationProcessor.ticketData,
                                 PreferencesFacade.getCurrentSdkServiceId(),
                                 "",
                                 EventKind.REFUSED.value,
                                 ResultStatus.INCORRECT_CONTRACT.value,
                                 contract,
                                 null,
                                 networkProviderId,
                                 coroutineScope)
                callback.onError(ErrorResponses.fromCode(ValidationErrorCode.VALIDATION_INCORRECT_CONTRACT_NUMBER.code))
                return
            }

            // Get event data for validation
            val eventData = eventContractForValidationProcess.data
            // The contract record exists but carries no event data; it is recorded as
            // INCORRECT_CONTRACT, while the caller receives the global unknown error code.
            if (eventData == null)
            {
                recordValidation(decodedData,
                                 PreferencesFacade.getCurrentSdkServiceId(),
                                 eventTariffId,
                                 EventKind.REFUSED.value,
                                 ResultStatus.INCORRECT_CONTRACT.value,
                                 contract,
                                 null,
                                 networkProviderId,
                                 coroutineScope)
                callback.onError(ErrorResponses.fromCode(ValidationErrorCode.VALIDATION_GLOBAL_UNKNOWN_ERROR.code))
                return
            }

            // Get ticket tariff
            val ticketTariff = RepositoryProvider.instance!!.getTariffRepository().getTariffFor(eventTariffId, contract.contractTariffProvider)
            // The tariff is looked up by the event tariff id together with the contract's tariff
            // provider, so the same id under another provider can resolve to a different tariff or
            // to none.
            if (ticketTariff == null)
            {
                // A missing tariff is recorded as UNKNOWN_PRODUCT with an empty tariff id.
                recordValidation(decodedData,
                                 PreferencesFacade.getCurrentSdkServiceId(),
                                 "",
                                 EventKind.REFUSED.value,
                                 ResultStatus.UNKNOWN_PRODUCT.value,
                                 contract,
                                 null,
                                 networkProviderId,
                                 coroutineScope)
                callback.onError(ErrorResponses.fromCode(ValidationErrorCode.VALIDATION_TARIFF_INCORRECT.code))
                return
            }

            // Get corresponding counter object
            val counter = eventContractForValidationProcess.counter
            // The counter comes from the same event contract record as the event data; without it,
            // the number of remaining journeys cannot be checked or stored.
            if (counter == null)
            {

                recordValidation(decodedData,
                                 PreferencesFacade.getCurrentSdkServiceId(),
                                 eventTariffId,
                                 EventKind.REFUSED.value,
                                 ResultStatus.GLOBAL_UNKNOWN_ERROR.value,
                                 contract,
                                 null,
                                 networkProviderId,
                                 coroutineScope)
                callback.onError(ErrorResponses.fromCode(ValidationErrorCode.VALIDATION_GLOBAL_UNKNOWN_ERROR.code))
                return
            }
            // A counter with no journeys sub-object counts as zero journeys left, so any extra
            // passenger is refused by the zero test below. When no extra passenger is added, this
            // default object is never attached to the counter.
            val counterAsNumberOfJourneys = counter.counterAsNumberOfJourneys ?: SDKCounterTypeAsNumberOfJourneys(0)

            // Check if number of journeys is greater than the max number of journeys
            if (!ContractRules.isUnlimited(contract) && nbPersons > eventData.eventTotalJourneys + 1)
            {
                // Because && binds tighter than ||, the refusal fires on any one of three cases: a
                // positive passenger maximum that nbPersons exceeds, an empty counter, or more
                // extra passengers than journeys left. For example, with eventTotalJourneys 1 (two
                // people already counted) and nbPersons 5, there are 3 extra; with 2 journeys
                // left, the scan is refused.
                if (contract.contractPassengersMax > 0 && contract.getContractPassengersMaxValueForValidation() < nbPersons || counterAsNumberOfJourneys.journeysNumber == 0 || (nbPersons - (eventData.eventTotalJourneys + 1)) > counterAsNumberOfJourneys.journeysNumber)
                {

                    recordValidation(decodedData,
                                     PreferencesFacade.getCurrentSdkServiceId(),
                                     eventTariffId,
                                     EventKind.REFUSED.value,
                                     ResultStatus.TOO_MANY_PASSENGERS.value,
                                     contract,
                                     null,
                                     networkProviderId,
                                     coroutineScope)
                    callback.onError(ErrorResponses.fromCode(ValidationErrorCode.VALIDATION_TOO_MANY_PASSENGERS.code))
                    return
                }

                // Decrement remaining number of journeys for this counter (!=events)
                counterAsNumberOfJourneys.journeysNumber = counterAsNumberOfJourneys.journeysNumber - (nbPersons - (eventData.eventTotalJourneys + 1))
                // Trace: eventTotalJourneys 1, nbPersons 4 and 5 journeys left give 4 - 2 = 2
                // extra, so 3 journeys remain and eventTotalJourneys becomes 3. These changes stay
                // in memory until the storage step.
                counter.counterAsNumberOfJourneys = counterAsNumberOfJourneys

                // Save the matching number of journeys for this event
                eventData.eventTotalJourneys = nbPersons - 1
            }

            // Check departure time for validation
            val eventStartDateTimeAsDate: Date = DateUtils.parseDate(eventData.eventDataFirstDateStamp + eventData.eventDataFirstTimeStamp)
            // The scan timestamp from decodedData is preferred; the device clock is used only when
            // decodedData gives no value. The expiry check below reads the time again the same
            // way.
            val currentDateTimeAsDate: Date = decodedData?.dateAndHour ?: Date()
            // The start is the first date stamp and first time stamp joined together and parsed by
            // DateUtils. before() is strict, so a scan at exactly the start instant passes.
            if (currentDateTimeAsDate.before(eventStartDateTimeAsDate))
            {
                recordValidation(decodedData,
                                 PreferencesFacade.getCurrentSdkServiceId(),
                                 eventTariffId,
                                 EventKind.REFUSED.value,
                                 ResultStatus.INCORRECT_TIME_STAMPING.value,
                                 contract,
                                 null,
                                 networkProviderId,
                                 coroutineScope)
                callback.onError(ErrorResponses.fromCode(ValidationErrorCode.VALIDATION_TIME_STAMPING_ERROR.code))
                return
            }

            // Check if the validation time is within the journey duration
            val expiredJourneyTime = Date(DateUtils.parseDate(eventData.eventDataFirstDateStamp + eventData.eventDataFirstTimeStamp).time + TimeUnit.MINUTES.toMillis((ticketTariff.connectionDuration ?: 0).toLong()))
            val currentTime = decodedData?.dateAndHour ?: Date()
            // The journey expires connectionDuration minutes after the start. For example, a start
            // at 10:00 with 60 minutes expires at 11:00: a scan at 11:05 is refused, but one at
            // exactly 11:00 passes because after() is strict. A null duration counts as 0, so any
            // scan later than the start is refused.
            if (currentTime.after(expiredJourneyTime))
            {
                recordValidation(decodedData,
                                 PreferencesFacade.getCurrentSdkServiceId(),
                                 eventTariffId,
                                 EventKind.REFUSED.value,
                                 ResultStatus.TRAVEL_DURATION_EXPIRED.value,
                                 contract,
                                 null,
                                 networkProviderId,
                                 coroutineScope)
                callback.onError(ErrorResponses.fromCode(ValidationErrorCode.VALIDATION_EXPIRED_CORRESPONDANCE_DURATION.code))
                return
            }

            // Check if the ticket is valid for the current line and/or zone
            if (networkProviderId == NetworkType.TEC_NETWORK.code)
            {
                // Validation of authorized and forbidden lines
                if (decodedData != null && !decodedData.freePeriod)
                {
                    // Line and zone checks run only on the TEC network when decoded data exists
                    // and is not in a free period. A null or empty authorized list means no
                    // restriction, and the line number is compared as text.
                    if (!ticketTariff.authorizedLines.isNullOrEmpty() && !TariffRules.isLineAuthorized(ticketTariff, decodedData.numberLine.toString()))
                    {
                        recordValidation(decodedData,
                                         PreferencesFacade.getCurrentSdkServiceId(),
                                         eventTariffId,
                                         EventKind.REFUSED.value,
                                         ResultStatus.LINE_NOT_ALLOWED.value,
                                         contract,
                                         null,
                                         networkProviderId,
                                         coroutineScope)
                        callback.onError(ErrorResponses.fromCode(ValidationErrorCode.VALIDATION_UNAUTORIZED_LINE.code))
                        return
                    }

                    // The forbidden list is checked after the authorized list, so a line that
                    // appears in both is still refused. Both checks report the same status and
                    // error code.
                    if (!ticketTariff.forbiddenLines.isNullOrEmpty() && TariffRules.isLineForbidden(ticketTariff, decodedData.numberLine.toString()))
                    {
                        recordValidation(decodedData,
                                         PreferencesFacade.getCurrentSdkServiceId(),
                                         eventTariffId,
                                         EventKind.REFUSED.value,
                                         ResultStatus.LINE_NOT_ALLOWED.value,
                                         contract,
                                         null,
                                         networkProviderId,
                                         coroutineScope)
                        callback.onError(ErrorResponses.fromCode(ValidationErrorCode.VALIDATION_UNAUTORIZED_LINE.code))
                        return
                    }

                    // Validation of authorized and forbidden zones (tariff types 8 and 11 only)
                    val type = ticketTariff.type
                    // Tariffs of any other type skip the zone checks, whatever zoneNumber holds.
                    if (type == 8 || type == 11)
                    {
                        // As with lines, a null or empty authorized zone list disables this check,
                        // and the zone number is compared as text.
                        if (!ticketTariff.authorizedZones.isNullOrEmpty() && !TariffRules.isZoneAuthorized(ticketTariff, decodedData.zoneNumber.toString()))
                        {
                            recordValidation(decodedData,
                                             PreferencesFacade.getCurrentSdkServiceId(),
                                             eventTariffId,
                                             EventKind.REFUSED.value,
                                             ResultStatus.UNAUTHORIZED_ZONE.value,
                                             contract,
                                             null,
                                             networkProviderId,
                                             coroutineScope)
                            callback.onError(ErrorResponses.fromCode(ValidationErrorCode.VALIDATION_UNAUTORIZED_ZONE.code))
                            return
                        }

                        if (!ticketTariff.forbiddenZones.isNullOrEmpty() && TariffRules.isZoneForbidden(ticketTariff, decodedData.zoneNumber.toString()))
                        {
                            recordValidation(decodedData,
                                             PreferencesFacade.getCurrentSdkServiceId(),
                                             eventTariffId,
                                             EventKind.REFUSED.value,
                                             ResultStatus.UNAUTHORIZED_ZONE.value,
                                             contract,
                                             null,
                                             networkProviderId,
                                             coroutineScope)
                            callback.onError(ErrorResponses.fromCode(ValidationErrorCode.VALIDATION_UNAUTORIZED_ZONE.code))
                            return
                        }
                    }
                }

                // Update the counter with the number of journeys decreased
                if (!ContractRules.isUnlimited(contract) && (decodedData != null && !decodedData.freePeriod || decodedData?.freePeriod == null))
                {
                    // freePeriod is read with `!` above, so decodedData?.freePeriod is null only
                    // when decodedData is null. For a limited contract, the counter is therefore
                    // stored when there is no decoded data or no free period. During a free
                    // period, only the event data is stored, and any in-memory decrement of the
                    // counter is not saved.
                    RepositoryProvider.instance!!.getCountersRepository().updateCounter(counter)
                }

                // Update EventData
                RepositoryProvider.instance!!.getEventDataRepository().updateEventData(eventData)
            }
            else
            {
                // All other transporters
                if (!ContractRules.isUnlimited(contract))
                {
                    // Update the counter with the number of tickets decreased
                    RepositoryProvider.instance!!.getCountersRepository().updateCounter(counter)
                }

                // Update EventData
                RepositoryProvider.instance!!.getEventDataRepository().updateEventData(eventData)
            }

            // Validate the journey as a connection
            JourneyValidator.validateJourney(coroutineScope,
                                             networkProviderId,
                                             eventData,
                                             decodedData,
                                             nbPersons,
                                             contract,
                                             ClimbType.CONNECTION,
                                             RepositoryProvider.instance!!.transportRepository.currentTransportFile?.serviceId ?: 0,
                                             callback)

        }
        catch (e: Exception)
        {
            // The storage writes happen before JourneyValidator is called, so an exception thrown
            // from there arrives after the counter and event data are already saved. No REFUSED
            // event is recorded on this path.
            callback.onError(ErrorResponses.fromException(ValidationErrorCode.VALIDATION_GLOBAL_UNKNOWN_ERROR.code, e))
            // The exception is logged only after the caller has been told of the error.
            ErrorLogger.log(e)
        }
    }
}
