/*
 * Fetches service information from the server on a background coroutine and hands it to the
 * caller's callback. Each run holds a shared semaphore from acquisition until the finally block
 * releases it. On success it stores the interop flag, copies the offline-validation limit, end
 * operation time and anti-passback duration into the current transport file if one exists, and
 * then returns the mapped info. A network exception, a non-successful response, a null body or a
 * null serviceInfo each end the run with exactly one error to the callback.
 */
package app.dalrelix

import app.api.GatewayFactory
import app.coroutines.CoroutineLocks
import app.database.ContextHolderUtils
import app.errors.ErrorResponses
import app.logging.AppLogger
import app.logging.ErrorLogger
import sdk.storage.SdkPreferences
import app.serviceinfo.ServiceInfoMapper
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ServiceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object ServiceInfoLauncher {
    /**
     * Returns right away; the callback is invoked later on a Dispatchers.Default thread.
     */
    fun startFetchServiceInfo(
        coroutineScope: CoroutineScope,
        serviceType: Int,
        language: String,
        libraryCallback: LibraryCallback<ServiceInfo, ErrorResponse>
    ) {
        try {
            coroutineScope.launch(Dispatchers.Default) {
                // Always true, so the cached transport values are never used here
                val refreshFromServer = true
                // Acquired before the try, so the finally below releases only a permit that was
                // actually taken; acquire suspends while no permit is free.
                CoroutineLocks.serviceInfoSemaphore().acquire()
                try {
                    if (!refreshFromServer) {
                        val currentTransportFile =
                            ContextHolderUtils.getRepositoryProvider().transportRepository.currentTransportFile
                        // A zero offline-validation maximum counts as having no cached values, so
                        // the server is asked instead.
                        if (currentTransportFile != null && currentTransportFile.nbOfflineValidationMax != 0) {
                            libraryCallback.onSuccess(
                                ServiceInfo(
                                    serviceType,
                                    numOfflineValMax = currentTransportFile.nbOfflineValidationMax,
                                    endOperationTime = currentTransportFile.endOperationTime,
                                    antiPassbackDuration = currentTransportFile.antiPassbackDuration
                                )
                            )
                            // Returning from launch still runs the finally block, so the permit is
                            // released on this early exit too.
                            return@launch
                        }
                    }
                    val response = try {
                        GatewayFactory.apiClientHolder().serviceGateway()
                            .getServiceInfo(serviceType, language).execute()
                    } catch (e: Exception) {
                        // Network failures are logged and reported through an error built from the
                        // exception itself, not API_ERROR.
                        ErrorLogger.logError(e)
                        libraryCallback.onError(ErrorLogger.toError(e))
                        return@launch
                    }
                    // Non-2xx status, missing body and missing serviceInfo all map to the same
                    // API_ERROR.
                    if (!response.isSuccessful) {
                        libraryCallback.onError(ErrorResponses.createError(ERROR.API_ERROR))
                        return@launch
                    }
                    val body = response.body()
                    if (body == null) {
                        libraryCallback.onError(ErrorResponses.createError(ERROR.API_ERROR))
                        return@launch
                    }
                    val serviceInfo = body.serviceInfo
                    if (serviceInfo == null) {
                        libraryCallback.onError(ErrorResponses.createError(ERROR.API_ERROR))
                        return@launch
                    }
                    // The interop flag is saved before anything else, so it stays stored even if
                    // the transport update below throws.
                    SdkPreferences.setInteropActivated(serviceInfo.isInteropActivated)
                    AppLogger.log("INTEROP SERVICE INFO IS INTEROP ACTIVATED " + serviceInfo.isInteropActivated)
                    // Without a current transport file, only the interop flag is persisted.
                    if (ContextHolderUtils.getRepositoryProvider().transportRepository.currentTransportFile != null) {
                        // The service info is mapped twice: once for the stored values and again
                        // for the callback.
                        val info = ServiceInfoMapper.map(serviceInfo)
                        ContextHolderUtils.getRepositoryProvider().transportRepository
                            .updateTransportEntityFromServiceInfoData(
                                info.numOfflineValMax,
                                info.endOperationTime,
                                info.antiPassbackDuration
                            )
                    }
                    libraryCallback.onSuccess(ServiceInfoMapper.map(serviceInfo))
                } catch (e: Exception) {
                    // This also catches an exception thrown by onSuccess, which would then be
                    // followed by an UNKNOWN_ERROR callback.
                    ErrorLogger.logError(e)
                    libraryCallback.onError(ErrorResponses.createError(ERROR.UNKNOWN_ERROR, e))
                } finally {
                    CoroutineLocks.serviceInfoSemaphore().release()
                }
            }.start()
        } catch (e: Exception) {
            // Only covers failures in starting the coroutine; errors inside it are handled above.
            ErrorLogger.logException(e, false)
        }
    }
}
