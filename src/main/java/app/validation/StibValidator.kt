package app.validation

import app.api.ApiClientHolder
import app.common.DateUtils
import app.database.RepositoryProvider
import app.database.ValidationState
import app.errors.ErrorResponses
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff
import kotlinx.coroutines.CoroutineScope
import sdk.storage.SdkPreferences
import sdk.storage.SdkSettings

/**
 * The STIB check of a climb: the STIB add-on server signs one barcode per passenger of the journey,
 * counted from the counter's start reference, and they become the event's STIB inspection
 * elements. Returns null when the event holds them, else the error that refuses the validation.
 */
internal object StibValidator {
    suspend fun validate(
        coroutineScope: CoroutineScope,
        climbType: ClimbType,
        contract: Contract,
        eventData: EventData,
        tariff: SDKTariff?,
        climb: Int,
        counterStartReference: Int,
    ): ErrorResponse? = try {
        val response = ApiClientHolder.instance!!.stibGateway.getStibValidationServerData(
            SdkSettings.getCurrentSdkServiceId(),
            SdkSettings.getCurrentSdkLanguage(),
            contract.contractSerialNumber,
            counterStartReference,
            climb,
            DateUtils.parseDate(eventData.eventDataFirstDateStamp + eventData.eventDataFirstTimeStamp),
            publicKey = ValidationState.publicKey,
        )
        val code = response.returnedData?.executionCode ?: 0
        if (code != 0) {
            ErrorResponses.fromExecutionCode(code)
        } else {
            response.stibSecretsResponseFromApi?.let { SdkPreferences.saveStibSecrets(it) }
            eventData.setStibInspectionElements(response.barCodeDataList)
            RepositoryProvider.instance!!.getEventDataRepository().updateEventData(eventData)
            null
        }
    } catch (e: Exception) {
        ErrorLogger.log(e, false)
        ErrorLogger.toError(e)
    }
}
