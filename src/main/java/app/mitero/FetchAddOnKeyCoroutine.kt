package app.mitero

import com.google.gson.Gson
import app.coroutines.OperationLock
import sdk.storage.AddOnKeyManager
import sdk.storage.SdkPreferences
import sdk.storage.SdkSettings
import app.errors.ErrorResponses
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.GetMiteRoFromServerResponse
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.gatewayinterface.CommonAddonGatewayInterface
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.infra.httpgateway.HttpCommonAddonGateway
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.AddOnKey
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import keys.pickHighestAddOnKey
import kotlinx.coroutines.CoroutineScope
import app.api.ApiClientHolder
import app.dalrelix.TransportStateChecks
import app.logging.ErrorLogger

/**
 * Delivers the add-on key for [addOnServiceId] to [callback].
 *
 * The key is first looked up in the add-on keys cached in the preferences; when none is
 * cached, the keys are fetched from the server, saved, and looked up again.
 * The whole operation runs while holding the lock [OperationLock.permit].
 */
internal suspend fun CoroutineScope.fetchAddOnKey(
    callback: LibraryCallback<AddOnKey, ErrorResponse>,
    addOnServiceId: Int,
) {
    OperationLock.permit.acquire()
    try {

        // Transport state checks.
        if (TransportStateChecks.isInvalidated()) {
            callback.onError(ErrorResponses.fromError(ERROR.CARD_INVALIDATED_ERROR, null))
            return
        }
        if (TransportStateChecks.isNotInstalled()) {
            callback.onError(ErrorResponses.fromError(ERROR.CARD_NOT_INSTALLED, null))
            return
        }

        // Try cached prefs first.
        val cachedPrefs = SdkPreferences
        // Gson returns null for an empty string, so missing cached keys give a null response and
        // the code falls through to the server fetch.
        val cachedResp = Gson().fromJson(
            cachedPrefs.prefs?.getString("SHARED_PREFERENCES_ADDON_KEYS", ""),
            GetMiteRoFromServerResponse::class.java,
        )
        // Keys are stored per service id as a string, so id 12 is looked up under "12".
        // pickHighestAddOnKey picks one of that id's keys.
        val cached = cachedResp?.miteRo?.get(addOnServiceId.toString())?.let { pickHighestAddOnKey(it) }
        if (cached != null) {
            // A failure while delivering the cached key is only logged: the key was delivered.
            try {
                try {
                    // A registration failure is only logged, and the key is still delivered.
                    AddOnKeyManager.register(cached, addOnServiceId)
                } catch (e: Exception) {
                    ErrorLogger.log(e, false)
                }
                // If onSuccess itself throws, the catch below logs it and returns, so the callback
                // is not called a second time.
                callback.onSuccess(cached)
                return
            } catch (e: Exception) {
                ErrorLogger.log(e, false)
                return
            }
        }

        val apiClient = ApiClientHolder.getInstance()!!
        val okHttpClient = apiClient.createClient(false)
        val retrofit = apiClient.createRetrofit(okHttpClient, apiClient.byDomain)
        val addOnGateway = HttpCommonAddonGateway(
            retrofit.create(CommonAddonGatewayInterface::class.java),
            apiClient.context,
        )

        val serviceId = SdkSettings.getCurrentSdkServiceId()
        val lang = SdkSettings.getCurrentSdkLanguage()
        val customerId = SdkPreferences.getRemoteCustomerId()

        val serverResp = addOnGateway.getMiteRoServerData(serviceId, lang, customerId)
            ?: run {
                callback.onError(ErrorResponses.fromError(ERROR.API_ERROR, null))
                return
            }

        val returnedData = serverResp.returnedData
        // A null returnedData counts as success. Only a non-zero executionCode is an error.
        if (returnedData != null && returnedData.executionCode != 0) {
            callback.onError(ErrorResponses.fromError(ERROR.API_ERROR, null))
            return
        }

        // Save and look up the requested add-on key in this fresh response
        val prefs = SdkPreferences
        prefs.saveMiteRo(serverResp)
        // The keys are read back from preferences, so this lookup parses the same stored JSON as
        // the cached path.
        val parsed = Gson().fromJson(
            prefs.prefs?.getString("SHARED_PREFERENCES_ADDON_KEYS", ""),
            GetMiteRoFromServerResponse::class.java,
        )
        val keys = parsed?.miteRo?.get(addOnServiceId.toString())
        val key = keys?.let { pickHighestAddOnKey(it) }
        if (key == null) {
            callback.onError(ErrorResponses.fromCode(6404, null))
        } else {
            try {
                AddOnKeyManager.register(key, addOnServiceId)
            } catch (e: Exception) {
                ErrorLogger.log(e, false)
            }
            callback.onSuccess(key)
        }
    } catch (e: Exception) {
        // Failures reaching here, including a missing ApiClientHolder instance or a failed
        // request, go to the callback as the error they stand for.
        ErrorLogger.log(e, false)
        callback.onError(ErrorLogger.toError(e))
    } finally {
        // Paired with the acquire() above.
        OperationLock.permit.release()
    }
}
