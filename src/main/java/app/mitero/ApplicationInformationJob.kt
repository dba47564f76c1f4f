/*
 * Builds the ApplicationInformation answer while holding the shared operation permit. A card that
 * is not installed is refused at once. Otherwise the serial number, profiles, invalidation flag
 * and remote customer id are read from the repositories and preferences. The result goes to the
 * callback in one call.
 */
package app.mitero

import app.coroutines.OperationLock
import app.dalrelix.TransportStateChecks
import app.database.RepositoryProvider
import app.errors.ErrorResponses
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ApplicationInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ERROR
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LibraryCallback
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.Profile
import sdk.storage.SdkPreferences
import java.math.BigInteger

/**
 * SDKService.getApplicationInformation: the installed card as the app shows it. The serial number
 * is the card's own part (without the token expiry), in hex and in decimal; the holder's profiles
 * come from the environment and holder file.
 */
internal class ApplicationInformationJob(
    private val callback: LibraryCallback<ApplicationInformation, ErrorResponse>,
) {
    suspend fun run() {
        // The permit is acquired before the try, so the finally only releases a permit that is
        // held.
        OperationLock.permit.acquire()
        try {
            // The card is refused before any repository is read.
            if (TransportStateChecks.isNotInstalled()) {
                callback.onError(ErrorResponses.fromError(ERROR.CARD_NOT_INSTALLED, null))
                return
            }
            // If no provider is set, this throws, and the catch below answers UNKNOWN_ERROR.
            val provider = RepositoryProvider.instance!!
            // With no stored transport file this is null, and then both serial number fields are
            // null.
            val serialNumber = provider.transportRepository.currentTransportFile?.getSerialNumberForDump()
            val profiles = provider.environmentAndHolderRepository.environmentAndHolder
                ?.holderProfileList.orEmpty()
                .map { Profile(it.holderProfileNumber.toInt(), it.holderProfileExpirationDate) }
            // The decimal form parses the hex serial. For example, "1F" becomes "31". An empty
            // remote customer id is passed as null.
            callback.onSuccess(
                ApplicationInformation(
                    profiles = profiles.toTypedArray(),
                    serviceSerialNumber = serialNumber,
                    isInvalidated = TransportStateChecks.isInvalidated(),
                    decimalServiceSerialNumber = serialNumber?.let { BigInteger(it, 16).toString() },
                    remoteCustomerRef = SdkPreferences.getRemoteCustomerId().ifEmpty { null },
                )
            )
        } catch (e: Exception) {
            // Any throw, including a serial that is not hex, answers UNKNOWN_ERROR with the
            // exception attached.
            ErrorLogger.log(e, false)
            callback.onError(ErrorResponses.fromError(ERROR.UNKNOWN_ERROR, e))
        } finally {
            // Runs on every path, early returns included, so jobs waiting on the permit can
            // proceed.
            OperationLock.permit.release()
        }
    }
}
