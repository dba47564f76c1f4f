/*
 * Installs or removes the current service's card. install checks eligibility and keeps any
 * customer id returned. It then asks for the card's creation, stores each transport application
 * with its linked files, and reports the CARD_CREATION outcome. delete sends a dump with the
 * deletion request and reports the DELETE_SERVICE outcome. Only on success does it empty the local
 * card tables, stored keys and remote customer id. Request failures use ErrorLogger's mapping of
 * the exception; anything else thrown becomes UNKNOWN_ERROR.
 */
package app.mitero

import android.content.Context
import app.api.ApiClientHolder
import app.coroutines.OperationLock
import app.dalrelix.DumpBuilder
import app.dalrelix.ExecutionReporter
import app.dalrelix.TransportStateChecks
import app.database.RepositoryProvider
import app.errors.ErrorResponses
import app.logging.ErrorLogger
import app.personalization.CardPersonalization
import app.secure.SecureStore
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultCode
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultStep
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.entities.StartupInfo
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.Transport
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.TransportStatusEnum
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.CreateCardInformation
import sdk.storage.SdkPreferences
import sdk.storage.SdkSettings

/**
 * The bodies of ServiceInstallJob and ServiceDeleteJob: the card of the current service is created
 * on the backend and kept in the database, or deleted on both sides. Both hold the shared card
 * permit and answer the callback once.
 */
internal object ServiceCardJobs {

    /**
     * Eligibility first: the backend hands out the customer id that the card creation's header
     * carries. An installed card answers 0 at once.
     */
    suspend fun install(callback: LibraryCallback<Int, ErrorResponse>) {
        // Acquired before the try, so the finally releases only a held permit. Every return below
        // passes through it.
        OperationLock.permit.acquire()
        try {
            // Installing twice is not an error: the callback gets 0 and no request is sent.
            if (TransportStateChecks.isInstalled()) {
                callback.onSuccess(0)
                return
            }
            // Read once, so eligibility, creation and store all use the same service id and
            // language.
            val serviceId = SdkSettings.getCurrentSdkServiceId()
            val language = SdkSettings.getCurrentSdkLanguage()
            // A null ApiClientHolder.instance throws here, and the outer catch answers
            // UNKNOWN_ERROR.
            val gateway = ApiClientHolder.instance!!.installGateway()

            // A send or receive failure is answered with ErrorLogger's mapping of the exception,
            // so the caller sees the network cause.
            val eligibility = try {
                gateway.checkEligibility(serviceId, language).execute()
            } catch (e: Exception) {
                ErrorLogger.log(e, false)
                callback.onError(ErrorLogger.toErrorResponse(e))
                return
            }
            // On false, checkResponse has been handed the callback, and this job adds no answer of
            // its own.
            if (!TransportStateChecks.checkResponse(eligibility, callback)) return
            val eligibilityCode = eligibility.body()!!.returnedData?.executionCode
            // A null returnedData, or code 0, means eligible. Any other code, such as 3, reaches
            // the caller as fromExecutionCode(3), and no card is requested.
            if (eligibilityCode != null && eligibilityCode != 0) {
                callback.onError(ErrorResponses.fromExecutionCode(eligibilityCode))
                return
            }
            // A null customerId or a null SecureStore.instance skips the save and leaves any
            // earlier value in place.
            eligibility.body()!!.customerId?.let { SecureStore.instance?.saveValue("customerId", it) }

            val creation = try {
                gateway.createCard(serviceId, language).execute()
            } catch (e: Exception) {
                ErrorLogger.log(e, false)
                callback.onError(ErrorLogger.toErrorResponse(e))
                return
            }
            if (!TransportStateChecks.checkResponse(creation, callback)) return
            val creationCode = creation.body()!!.returnedData?.executionCode
            val cardInformation = creation.body()!!.createCard?.cardInformation
            // The creation counts as failed on a nonzero code. It also fails when the answer holds
            // no transport application, even with code 0 or no code.
            val refused = creationCode != null && creationCode != 0
            if (refused || cardInformation?.transportApplicationList.isNullOrEmpty()) {
                // The failed CARD_CREATION step is reported through ExecutionReporter before the
                // caller is answered.
                ExecutionReporter.report(
                    ExecutionResultCode.FAILURE.code,
                    ExecutionResultStep.CARD_CREATION.step,
                    CardPersonalization.PERSO,
                )
                // When the failure is only an empty list, fromExecutionCode gets null rather than
                // the code. For example, code 0 with no applications passes null.
                callback.onError(ErrorResponses.fromExecutionCode(if (refused) creationCode else null))
                return
            }
            // cardInformation cannot be null here, because a null one makes the list check above
            // true.
            store(cardInformation!!, serviceId)
            // Success is reported only after every row is stored. A throw while storing reaches
            // the outer catch with no CARD_CREATION report.
            ExecutionReporter.report(
                ExecutionResultCode.SUCCESS.code,
                ExecutionResultStep.CARD_CREATION.step,
                CardPersonalization.PERSO,
            )
            callback.onSuccess(0)
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
            callback.onError(ErrorResponses.fromError(ERROR.UNKNOWN_ERROR, e))
        } finally {
            OperationLock.permit.release()
        }
    }

    /** Each application's files are linked to its transport file, which is stored installed. */
    private fun store(cardInformation: CreateCardInformation, serviceId: Int) {
        // Throws if no provider is set; install's catch then answers UNKNOWN_ERROR.
        val provider = RepositoryProvider.instance!!
        // Startup info is optional; when present, it is copied field by field into a new
        // StartupInfo row.
        cardInformation.startUpInfo?.let {
            provider.getStartupInfoRepository().insertStartupInfo(
                StartupInfo(
                    modifications = it.modifications,
                    chipType = it.chipType,
                    applicationType = it.applicationType,
                    applicationSubType = it.applicationSubType,
                    softwareIssuer = it.softwareIssuer,
                    softwareVersion = it.softwareVersion,
                    softwareRevision = it.softwareRevision,
                )
            )
        }
        // Null entries are skipped. Each application gets its own transport row, and its linked
        // files are inserted after it.
        cardInformation.transportApplicationList?.filterNotNull()?.forEach { application ->
            val transport = Transport(
                serialNumber = application.serialNumber ?: "",
                ICCFileId = application.iCCFileId ?: "",
                IDFileId = application.iDFileId ?: "",
                status = TransportStatusEnum.INSTALLED.code,
            )
            // When the answer has no AID, the transport keeps the AID its constructor gives, and
            // the files below are linked to that same value.
            application.AID?.let { transport.AID = it }
            provider.transportRepository.insertTransport(transport)
            // The environment and holder file is inserted or updated for serviceId, so a row
            // already there is not duplicated.
            application.envAndHolderInformation?.let {
                it.envAndHolderLinkedTransportAid = transport.AID
                provider.environmentAndHolderRepository.insertOrUpdate(it, serviceId)
            }
            // Contracts, counters and event data are each stamped with the transport's AID before
            // insertion, which ties them to this application.
            application.contractList?.forEach {
                it.contractLinkedTransportAid = transport.AID
                provider.contractsRepository.insertContract(it)
            }
            application.counterList?.forEach {
                it.linkedTransportAid = transport.AID
                provider.getCountersRepository().insertCounter(it)
            }
            application.eventDataList?.forEach {
                it.eventDataLinkedTransportAid = transport.AID
                provider.getEventDataRepository().insertEventData(it)
            }
        }
    }

    /**
     * The deletion carries a dump of the card as it stands; once the backend has deleted the card,
     * its files, the customer id and the credentials are cleared here.
     */
    suspend fun delete(context: Context, callback: LibraryCallback<Int, ErrorResponse>) {
        // Acquired before the try, so the finally releases only a held permit.
        OperationLock.permit.acquire()
        try {
            // Only a not-installed card is refused; this job does not check invalidation.
            if (TransportStateChecks.isNotInstalled()) {
                callback.onError(ErrorResponses.fromError(ERROR.CARD_NOT_INSTALLED, null))
                return
            }
            // The dump is built from the stored card. A null dump throws at the !! inside the
            // inner try and is answered like a request failure.
            val dump = DumpBuilder.buildDump(CardPersonalization.PERSO.dumpType)
            val response = try {
                ApiClientHolder.instance!!.installGateway().deleteCard(
                    SdkSettings.getCurrentSdkServiceId(),
                    SdkSettings.getCurrentSdkLanguage(),
                    dump!!,
                ).execute()
            } catch (e: Exception) {
                ErrorLogger.log(e, false)
                callback.onError(ErrorLogger.toErrorResponse(e))
                return
            }
            if (!TransportStateChecks.checkResponse(response, callback)) return
            val code = response.body()!!.returnedData?.executionCode
            // A nonzero code leaves every local table and key in place; only the backend's success
            // clears them.
            if (code != null && code != 0) {
                ExecutionReporter.report(
                    ExecutionResultCode.FAILURE.code,
                    ExecutionResultStep.DELETE_SERVICE.step,
                    CardPersonalization.PERSO,
                )
                callback.onError(ErrorResponses.fromExecutionCode(code))
                return
            }
            ExecutionReporter.report(
                ExecutionResultCode.SUCCESS.code,
                ExecutionResultStep.DELETE_SERVICE.step,
                CardPersonalization.PERSO,
            )
            // If a step below throws, the steps before it stay done and the caller gets
            // UNKNOWN_ERROR.
            val provider = RepositoryProvider.instance!!
            provider.contractsRepository.resetDatabase()
            provider.getCountersRepository().resetDatabase()
            provider.getStartupInfoRepository().resetDatabase()
            // Validations are removed only for the current service id, while the other tables are
            // emptied whole.
            provider.getValidationRepository().deleteByServiceId(SdkSettings.getCurrentSdkServiceId())
            // Tables with no repository reset are emptied through their DAOs. A null database
            // throws here.
            val database = provider.getDatabase()!!
            database.eventDataDao().deleteAll()
            database.environmentAndHolderDao().deleteAll()
            database.transportDao().deleteAll()
            SecureStore.clearStoredKeys(context)
            // The remote customer id becomes empty, which ApplicationInformationJob turns into a
            // null remote customer reference.
            SdkPreferences.setRemoteCustomerId("")
            callback.onSuccess(0)
        } catch (e: Exception) {
            // Anything thrown outside the request itself, including a failed table reset, answers
            // UNKNOWN_ERROR.
            ErrorLogger.log(e, false)
            callback.onError(ErrorResponses.fromError(ERROR.UNKNOWN_ERROR, e))
        } finally {
            // Released on every path, including the early returns.
            OperationLock.permit.release()
        }
    }
}
