/*
 * Answers whether the current transport file is installed, invalidated or not installed, and
 * whether a Retrofit response is usable. Each status check reads the current transport file again
 * on every call and compares its status code with one enum code. isResponseValid only answers,
 * while checkResponse also sends NETWORK_ERROR to an optional callback.
 */
package app.dalrelix

import app.database.RepositoryProvider
import app.errors.ErrorResponses
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.TransportStatusEnum
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import retrofit2.Response

/**
 * Every status check treats a missing transport file as NOT_INSTALLED. Any exception, including a
 * null RepositoryProvider instance, is logged and the check answers false.
 */
internal object TransportStateChecks {
    /**
     * True only when the stored status equals the INSTALLED code; any other code or a failure
     * gives false.
     */
    fun isInstalled(): Boolean {
        return try {
            val currentTransportFile =
                RepositoryProvider.instance!!.transportRepository.currentTransportFile
            val status =
                currentTransportFile?.status ?: TransportStatusEnum.NOT_INSTALLED.code
            status == TransportStatusEnum.INSTALLED.code
        } catch (e: Exception) {
            ErrorLogger.logException(e, showMessage = false)
            false
        }
    }

    /**
     * True only for the INVALIDATE code.
     */
    fun isInvalidated(): Boolean {
        return try {
            val currentTransportFile =
                RepositoryProvider.instance!!.transportRepository.currentTransportFile
            val status =
                currentTransportFile?.status ?: TransportStatusEnum.NOT_INSTALLED.code
            status == TransportStatusEnum.INVALIDATE.code
        } catch (e: Exception) {
            ErrorLogger.logException(e, showMessage = false)
            false
        }
    }

    /**
     * A missing transport file gives true here, but a missing provider throws and gives false, so
     * then all three checks answer false.
     */
    fun isNotInstalled(): Boolean {
        return try {
            val currentTransportFile =
                RepositoryProvider.instance!!.transportRepository.currentTransportFile
            val status =
                currentTransportFile?.status ?: TransportStatusEnum.NOT_INSTALLED.code
            status == TransportStatusEnum.NOT_INSTALLED.code
        } catch (e: Exception) {
            ErrorLogger.logException(e, showMessage = false)
            false
        }
    }

    /**
     * Needs all three: a 2xx reply with no body, such as a Retrofit 204, counts as invalid.
     */
    fun isResponseValid(response: Response<*>?): Boolean {
        return response != null && response.isSuccessful() && response.body() != null
    }

    /**
     * A null response and an unsuccessful or bodiless one both send NETWORK_ERROR; the Boolean
     * result is returned even when no callback is given.
     */
    fun checkResponse(response: Response<*>?, callback: LibraryCallback<*, ErrorResponse>?): Boolean {
        if (response == null) {
            callback?.onError(ErrorResponses.createError(ERROR.NETWORK_ERROR, null))
            return false
        }

        if (!response.isSuccessful() || response.body() == null) {
            callback?.onError(ErrorResponses.createError(ERROR.NETWORK_ERROR, null))
            return false
        }

        return true
    }
}
