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
import kotlinx.coroutines.CoroutineScope
import sdk.storage.SdkPreferences
import sdk.storage.SdkSettings

/**
 * The De Lijn check of a climb: the De Lijn add-on server issues one barcode per passenger of the
 * contract, valid from the journey's first stamp, and they become the event's De Lijn inspection
 * elements. Returns null when the event holds them, else the refusing error.
 */
internal object DeLijnValidator {
    suspend fun validate(
        coroutineScope: CoroutineScope,
        climbType: ClimbType,
        contract: Contract,
        eventData: EventData,
        climb: Int,
        counterStartReference: Int,
    ): ErrorResponse? = try {
        val response = ApiClientHolder.instance!!.delijnGateway.getDelijnValidationServerData(
            SdkSettings.getCurrentSdkServiceId(),
            SdkSettings.getCurrentSdkLanguage(),
            SdkPreferences.getRemoteCustomerId(),
            SdkPreferences.prefs?.getString("SHARED_PREFERENCES_LAST_SYMETRIC_KEY_PROVIDED", ""),
            contract.contractTariffId,
            ValidationState.firstName,
            ValidationState.lastName,
            contract.contractSerialNumber,
            climb,
            DateUtils.parseDate(eventData.eventDataFirstDateStamp + eventData.eventDataFirstTimeStamp),
            ValidationState.publicKey,
        )
        val code = response.returnedData?.executionCode ?: 0
        if (code != 0) {
            ErrorResponses.fromExecutionCode(code)
        } else {
            eventData.setDelijnInspectionElements(ArrayList(response.delijnBarCodes.orEmpty().filterNotNull()))
            RepositoryProvider.instance!!.getEventDataRepository().updateEventData(eventData)
            null
        }
    } catch (e: Exception) {
        ErrorLogger.log(e, false)
        ErrorLogger.toError(e)
    }
}
