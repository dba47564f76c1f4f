package app.validation2

import contracts.ContractRules
import errors.ErrorCode
import app.errors.ErrorResponses
import errors.ResultStatus
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import network.NetworkType
import app.qr.DecodedQRData
import reader.TicketReader
import sdk.storage.PreferencesFacade
import tariffs.TariffRules
import app.logging.AppLogger
import app.logging.ErrorLogger
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * ✅ Gestion des différents types de tickets (Validation)
 */
object TicketValidator
{
    // Runs the checks in a fixed order: event contract, event data, tariff, counter, passenger
    // count, time window, then lines and zones on the TEC network. Each refusal records a REFUSED
    // event, reports one error through library and returns. Only when every check passes are the
    // counter and event data stored and the journey handed to TicketValidator2 as a connection.
    suspend fun validateTicket(networkProviderId: Int,
                               decodedData: DecodedQRData?,
                               eventTariffId: String,
                               nbPersons: Int,
                               ctTariff: Contract,
                               contractNumberToValidate: String,
                               library: LibraryCallback,
                               reader: TicketReader
    )
    {
        // Any exception from the lookups, date parsing or storage below is caught here, so the
        // caller always gets exactly one onError or a hand-off to validateJourney.
        try
        {
            // Get contract from database
            val eventContractForValidationProcess = TransportStore.eventContractDao().getEventContractsByTariffIdAndContractSNForValidationProcess(eventTariffId, contractNumberToValidate)
            if (eventContractForValidationProcess == null)
            {
                recordValidation(ValidationLauncher.ticketData,
                                 PreferencesFacade.getInstance().getCurrentSdkServiceId(),
                                 "",
                                 EventKind.REFUSED.getCode(),
                                 ResultStatus.INCORRECT_CONTRACT.getCode(),
                                 ctTariff,
                                 null,
                                 networkProviderId,
                                 reader)
                // The refusal is recorded before the callback, so every early exit leaves a
                // REFUSED event behind.
                library.onError(ErrorResponses.fromCode(ErrorCode.VALIDATION_INCORRECT_CONTRACT_NUMBER.getCode()))
                return
            }

            // Get event data for validation
            val eventData = eventContractForValidationProcess.eventData
            if (eventData == null)
            {
                recordValidation(decodedData,
                                 PreferencesFacade.getInstance().getCurrentSdkServiceId(),
                                 eventTariffId,
                                 EventKind.REFUSED.getCode(),
                                 ResultStatus.INCORRECT_CONTRACT.getCode(),
                                 ctTariff,
                                 null,
                                 networkProviderId,
                                 reader)
                library.onError(ErrorResponses.fromCode(ErrorCode.VALIDATION_GLOBAL_UNKNOWN_ERROR.getCode()))
                return
            }

            // Get ticket tariff
            val ticketTariff = TransportStore.tariffDao().getTariffFor(eventTariffId, ctTariff.contractTariffProvider)
            // The tariff is looked up by the event's tariff id together with the contract's tariff
            // provider; the same id under another provider does not match.
            if (ticketTariff == null)
            {
                recordValidation(decodedData,
                                 PreferencesFacade.getInstance().getCurrentSdkServiceId(),
                                 "",
                                 EventKind.REFUSED.getCode(),
                                 ResultStatus.UNKNOWN_PRODUCT.getCode(),
                                 ctTariff,
                                 null,
                                 networkProviderId,
                                 reader)
                library.onError(ErrorResponses.fromCode(ErrorCode.VALIDATION_TARIFF_INCORRECT.getCode()))
                return
            }

            // Get corresponding counter object
            val counter = eventContractForValidationProcess.counter
            if (counter == null)
            {

                recordValidation(decodedData,
                                 PreferencesFacade.getInstance().getCurrentSdkServiceId(),
                                 eventTariffId,
                                 EventKind.REFUSED.getCode(),
                                 ResultStatus.GLOBAL_UNKNOWN_ERROR.getCode(),
                                 ctTariff,
                                 null,
                                 networkProviderId,
                                 reader)
                library.onError(ErrorResponses.fromCode(ErrorCode.VALIDATION_GLOBAL_UNKNOWN_ERROR.getCode()))
                return
            }
            // A counter without journeys data counts as 0 remaining, which the check below treats
            // as refusal whenever extra passengers must be paid for.
            val counterAsNumberOfJourneys = counter.counterAsNumberOfJourneys ?: SDKCounterTypeAsNumberOfJourneys(0)

            // Check if number of journeys is greater than the max number of journeys
            if (!ContractRules.isUnlimited(ctTariff) && nbPersons > eventData.eventTotalJourneys + 1)
            {
                // The event already covers eventTotalJourneys + 1 persons; only the surplus is
                // charged. && binds tighter than ||, so the passenger-max test is one clause.
                // Example: eventTotalJourneys 1 and nbPersons 4 give a surplus of 2; with 1
                // journey left this is refused, and with 5 left it passes.
                if (ctTariff.contractPassengersMax > 0 && ctTariff.contractPassengersMaxValueForValidation < nbPersons || counterAsNumberOfJourneys.journeysNumber == 0 || (nbPersons - (eventData.eventTotalJourneys + 1)) > counterAsNumberOfJourneys.journeysNumber)
                {

                    recordValidation(decodedData,
                                     PreferencesFacade.getInstance().getCurrentSdkServiceId(),
                                     eventTariffId,
                                     EventKind.REFUSED.getCode(),
                                     ResultStatus.TOO_MANY_PASSENGERS.getCode(),
                                     ctTariff,
                                     null,
                                     networkProviderId,
                                     reader)
                    library.onError(ErrorResponses.fromCode(ErrorCode.VALIDATION_TOO_MANY_PASSENGERS.getCode()))
                    return
                }

                // Decrement remaining number of journeys for this counter (!=events)
                counterAsNumberOfJourneys.journeysNumber = counterAsNumberOfJourneys.journeysNumber - (nbPersons - (eventData.eventTotalJourneys + 1))
                // Continuing the example, 5 - 2 leaves 3 journeys and eventTotalJourneys becomes
                // 3. After that, eventTotalJourneys + 1 equals nbPersons, so repeating with the
                // same count skips this block. The store is written only after the time, line and
                // zone checks pass; a refusal below returns before updateCounter.
                counter.counterAsNumberOfJourneys = counterAsNumberOfJourneys

                // Enregistrer le nombre de voyages correspondant pour cet événement
                eventData.eventTotalJourneys = nbPersons - 1
            }

            // Check departure time for validation
            val eventStartDateTimeAsDate: Date = AppLogger.parseDate(eventData.eventDataFirstDateStamp + eventData.eventDataFirstTimeStamp)
            // With no decoded data or no date in it, the device clock is used.
            val currentDateTimeAsDate: Date = decodedData?.dateAndHour ?: Date()
            // The comparison is strict, so validating exactly at the first stamp is accepted.
            if (currentDateTimeAsDate.before(eventStartDateTimeAsDate))
            {
                recordValidation(decodedData,
                                 PreferencesFacade.getInstance().getCurrentSdkServiceId(),
                                 eventTariffId,
                                 EventKind.REFUSED.getCode(),
                                 ResultStatus.INCORRECT_TIME_STAMPING.getCode(),
                                 ctTariff,
                                 null,
                                 networkProviderId,
                                 reader)
                library.onError(ErrorResponses.fromCode(ErrorCode.VALIDATION_TIME_STAMPING_ERROR.getCode()))
                return
            }

            // Check if the validation time is within the journey duration
            val expiredJourneyTime = Date(AppLogger.parseDate(eventData.eventDataFirstDateStamp + eventData.eventDataFirstTimeStamp).time + TimeUnit.MINUTES.toMillis((ticketTariff.connectionDuration ?: 0).toLong()))
            // This is re-read rather than reusing the value from the previous check; with no
            // decoded date, Date() may differ from the earlier one by a few milliseconds.
            val currentTime = decodedData?.dateAndHour ?: Date()
            if (currentTime.after(expiredJourneyTime))
            {
                recordValidation(decodedData,
                                 PreferencesFacade.getInstance().getCurrentSdkServiceId(),
                                 eventTariffId,
                                 EventKind.REFUSED.getCode(),
                                 ResultStatus.TRAVEL_DURATION_EXPIRED.getCode(),
                                 ctTariff,
                                 null,
                                 networkProviderId,
                                 reader)
                library.onError(ErrorResponses.fromCode(ErrorCode.VALIDATION_EXPIRED_CORRESPONDANCE_DURATION.getCode()))
                return
            }

            // Check if the ticket is valid for the current line and/or zone
            if (networkProviderId == NetworkType.TEC_NETWORK.code)
            {
                // Validation of authorized and forbidden lines
                if (decodedData != null && !decodedData.isFreePeriod)
                {
                    // A null or empty authorized list allows every line; lines are compared as the
                    // string form of numberLine.
                    if (!ticketTariff.authorizedLines.isNullOrEmpty() && !TariffRules.isLineAuthorized(ticketTariff, decodedData.numberLine.toString()))
                    {
                        recordValidation(decodedData,
                                         PreferencesFacade.getInstance().getCurrentSdkServiceId(),
                                         eventTariffId,
                                         EventKind.REFUSED.getCode(),
                                         ResultStatus.LINE_NOT_ALLOWED.getCode(),
                                         ctTariff,
                                         null,
                                         networkProviderId,
                                         reader)
                        library.onError(ErrorResponses.fromCode(ErrorCode.VALIDATION_UNAUTORIZED_LINE.getCode()))
                        return
                    }

                    // A null or empty forbidden list forbids nothing; the forbidden list is
                    // checked after the authorized one.
                    if (!ticketTariff.forbiddenLines.isNullOrEmpty() && TariffRules.isLineForbidden(ticketTariff, decodedData.numberLine.toString()))
                    {
                        recordValidation(decodedData,
                                         PreferencesFacade.getInstance().getCurrentSdkServiceId(),
                                         eventTariffId,
                                         EventKind.REFUSED.getCode(),
                                         ResultStatus.LINE_NOT_ALLOWED.getCode(),
                                         ctTariff,
                                         null,
                                         networkProviderId,
                                         reader)
                        library.onError(ErrorResponses.fromCode(ErrorCode.VALIDATION_UNAUTORIZED_LINE.getCode()))
                        return
                    }

                    // Validation of authorized and forbidden zones (tariff types 8 and 11 only)
                    val type = ticketTariff.type
                    // Zones are checked only for tariff types 8 and 11; other types pass on lines
                    // alone.
                    if (type == 8 || type == 11)
                    {
                        // A null or empty authorized zone list allows every zone.
                        if (!ticketTariff.authorizedZones.isNullOrEmpty() && !TariffRules.isZoneAuthorized(ticketTariff, decodedData.zoneNumber.toString()))
                        {
                            recordValidation(decodedData,
                                             PreferencesFacade.getInstance().getCurrentSdkServiceId(),
                                             eventTariffId,
                                             EventKind.REFUSED.getCode(),
                                             ResultStatus.UNAUTHORIZED_ZONE.getCode(),
                                             ctTariff,
                                             null,
                                             networkProviderId,
                                             reader)
                            library.onError(ErrorResponses.fromCode(ErrorCode.VALIDATION_UNAUTORIZED_ZONE.getCode()))
                            return
                        }

                        // A null or empty forbidden zone list forbids nothing.
                        if (!ticketTariff.forbiddenZones.isNullOrEmpty() && TariffRules.isZoneForbidden(ticketTariff, decodedData.zoneNumber.toString()))
                        {
                            recordValidation(decodedData,
                                             PreferencesFacade.getInstance().getCurrentSdkServiceId(),
                                             eventTariffId,
                                             EventKind.REFUSED.getCode(),
                                             ResultStatus.UNAUTHORIZED_ZONE.getCode(),
                                             ctTariff,
                                             null,
                                             networkProviderId,
                                             reader)
                            library.onError(ErrorResponses.fromCode(ErrorCode.VALIDATION_UNAUTORIZED_ZONE.getCode()))
                            return
                        }
                    }
                }

                // Update the counter with the number of journeys decreased
                if (!ContractRules.isUnlimited(ctTariff) && (decodedData != null && !decodedData.isFreePeriod || decodedData?.isFreePeriod == null))
                {
                    // This write happens when there is no decoded data, when isFreePeriod is null,
                    // or outside a free period. During a free period the in-memory decrement is
                    // not stored, while the event data below still is.
                    TransportStore.counterDao().updateCounter(counter)
                }

                // Update EventData
                TransportStore.eventContractDao().updateEventData(eventData)
            }
            else
            {
                // All other transporters
                if (!ContractRules.isUnlimited(ctTariff))
                {
                    // Update the counter with the number of tickets decreased
                    TransportStore.counterDao().updateCounter(counter)
                }

                // Update EventData
                TransportStore.eventContractDao().updateEventData(eventData)
            }

            // Validate the journey as a connection
            TicketValidator2.validateJourney(reader,
                                             networkProviderId,
                                             eventData,
                                             decodedData,
                                             nbPersons,
                                             ctTariff,
                                             JourneyType.CONNECTION,
                                             TransportStore.transportDao().currentTransportFile?.serviceId ?: 0,
                                             library)

        }
        catch (e: Exception)
        {
            // The generic error is reported without recording a REFUSED event, then the exception
            // is logged.
            library.onError(ErrorResponses.fromException(ErrorCode.VALIDATION_GLOBAL_UNKNOWN_ERROR.getCode(), e))
            ErrorLogger.log(e)
        }
    }
}
