package app.mitero

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.TariffList
import sdk.storage.SdkPreferences

/**
 * Ends a remote customer's connection: once the tariff list of the connected card has loaded, the
 * remote customer id is stored and the caller gets true; a failed list goes to the caller as is.
 */
internal class TariffListCallback(
    private val remoteCustomerId: String,
    private val callback: LibraryCallback<Boolean, ErrorResponse>,
) : LibraryCallback<TariffList, ErrorResponse> {
    override fun onSuccess(result: TariffList) {
        SdkPreferences.setRemoteCustomerId(remoteCustomerId)
        callback.onSuccess(true)
    }

    override fun onError(error: ErrorResponse) = callback.onError(error)
}
