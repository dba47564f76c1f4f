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
 * The SNCB check of a climb: the SNCB add-on server issues one rail barcode per passenger for the
 * contract's article (its price per passenger expected, in euros), and they become the event's
 * SNCB inspection elements. Returns null when the event holds them, else the refusing error.
 */
internal object SncbValidator {
    suspend fun validate(
        coroutineScope: CoroutineScope,
        climbType: ClimbType,
        contract: Contract,
        eventData: EventData,
        climb: Int,
        counterStartReference: Int,
    ): ErrorResponse? = try {
        val article = RepositoryProvider.instance!!.getTariffRepository()
            .getTariffFor(contract.contractTariffId, contract.contractTariffProvider)
            ?.articles?.firstOrNull { it.articleId == contract.articleId }
        // The gateway fills GetSncbBarCodeServerRequest in this order: header (service id,
        // language), remote customer, product code, first and last name, contract serial number,
        // passengers, expected price, travel date and public key.
        val response = ApiClientHolder.instance!!.sncbGateway.getSncbValidationServerData(
            SdkSettings.getCurrentSdkServiceId(),
            SdkSettings.getCurrentSdkLanguage(),
            SdkPreferences.getRemoteCustomerId(),
            article?.articleCode,
            ValidationState.firstName,
            ValidationState.lastName,
            contract.contractSerialNumber,
            climb,
            DateUtils.parseDate(eventData.eventDataFirstDateStamp + eventData.eventDataFirstTimeStamp),
            (article?.price ?: 0) * climb / 100.0,
            ValidationState.publicKey,
        )
        val code = response.returnedData?.executionCode ?: 0
        if (code != 0) {
            ErrorResponses.fromExecutionCode(code)
        } else {
            eventData.setSncbInspectionElements(response.sncbBarCodes ?: arrayListOf())
            RepositoryProvider.instance!!.getEventDataRepository().updateEventData(eventData)
            null
        }
    } catch (e: Exception) {
        ErrorLogger.log(e, false)
        ErrorLogger.toError(e)
    }
}
