/*
 * Decides whether the card's stored transport token is still usable and, when it is not or when
 * forced, asks the backend for a new serial number and stores it. The expiry comes from the first
 * four characters of the stored serial number. isTokenAvailableAt compares that expiry with a
 * given date, using either a 5-minute or a 24-hour margin. refreshToken reuses that check to skip
 * the network, then validates the response in stages and writes the new serial back to the
 * transport repository. Refresh outcomes are reported through ExecutionReporter, while the check
 * itself only logs.
 */
package ticketing.transport.token

import app.common.DateUtils
import app.logging.AppLogger
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultCode
import eu.zensarel.ticketingandroidlibrary.library.api.acknowledge.entities.ExecutionResultStep
import app.dalrelix.ExecutionReporter
import app.database.ContextHolderUtils
import app.api.GatewayFactory
import app.personalization.CardPersonalization
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The user counts as logged in while the card's transport token is available.
 */
object UserSession {
    /**
     * Uses the long-term margin, so a token with, say, 10 hours left already counts as logged out.
     */
    fun isUserLogged(): Boolean = isTokenAvailable()
}

/**
 * Returns `true` when the stored transport token is still valid for more than 24 hours.
 */
fun isTokenAvailable(): Boolean {
    // Measures against the current time with the 24-hour margin, since shortTerm is false.
    return isTokenAvailableAt(shortTerm = false, currentDate = Date())
}

/**
 * Returns true only when the derived expiry lies more than 5 minutes (shortTerm) or more than 24
 * hours (otherwise) after currentDate. A missing transport file or any exception yields false; for
 * example, a serial shorter than four characters makes substring throw.
 */
fun isTokenAvailableAt(shortTerm: Boolean, currentDate: Date): Boolean {
    try {
        AppLogger.log("FUNCTION verifyTokenAvailabilityAndUpdate START")

        val currentTransportFile =
            ContextHolderUtils.getRepositoryProvider().transportRepository.currentTransportFile ?: run {
                AppLogger.log("FUNCTION verifyTokenAvailabilityAndUpdate NOT TRANSPORT ENTITY RETURN")
                return false
            }

        // The first four characters of the serial number give the expiry in half-days after 2010-01-01 UTC
        val epochOffset = DateUtils.parseOffset(currentTransportFile.serialNumber.substring(0, 4))
        // The offset counts half-days, so it is halved into days and multiplied by the
        // milliseconds in a day; an offset of 10 adds 5 days.
        val expirationDate =
            Date((Date(1262304000000L).time + epochOffset / 2.0 * 86400000L).toLong())
        // Hours left as a fraction, negative once the expiry has passed; for example, 90 minutes
        // left gives 1.5 hours here and 90 minutes below.
        val timeRemaining: Double =
            (expirationDate.time - currentDate.time) / TimeUnit.HOURS.toMillis(1).toDouble()
        val minutesRemaining = timeRemaining * 60

        // A short-term caller that fails the 5-minute test also fails the 24-hour test below,
        // because that test requires shortTerm to be false.
        if (shortTerm && minutesRemaining > 5.0) {
            AppLogger.log("FUNCTION verifyTokenAvailabilityAndUpdate TOKEN IS VALID RETURN ${currentTransportFile.serialNumber}")
            return true
        }

        if (!shortTerm && timeRemaining > 24.0) {
            AppLogger.log("FUNCTION verifyTokenAvailabilityAndUpdate TOKEN IS VALID RETURN ${currentTransportFile.serialNumber}")
            return true
        }
    } catch (e: Exception) {
        ErrorLogger.logException(e)
    }
    return false
}

/**
 * When [forceApiRefresh] is `false`, skips the API if [isTokenAvailableAt] already considers the stored token valid.
 * When `true`, always calls the backend to refresh the token.
 */
fun refreshToken(
    shortTerm: Boolean,
    currentDate: Date,
    forceApiRefresh: Boolean,
): Boolean {
    try {
        // Returns early, without reporting any execution result, when the stored token passes the
        // same margin the caller asked for.
        if (!forceApiRefresh && isTokenAvailableAt(shortTerm, currentDate)) {
            return true
        }

        AppLogger.log("FUNCTION verifyTokenAvailabilityAndUpdate START")

        val currentTransportFile =
            ContextHolderUtils.getRepositoryProvider().transportRepository.currentTransportFile ?: run {
                AppLogger.log("FUNCTION verifyTokenAvailabilityAndUpdate NOT TRANSPORT ENTITY RETURN")
                // This early failure, unlike the later ones, sends no execution result.
                return false
            }

        // shortTerm also selects which acknowledge gateway handles the refresh request.
        val javaClientService = GatewayFactory.getInstance().acknowledgeGateway(shortTerm)
        val call =
            javaClientService.updateToken(
                currentTransportFile.serviceId,
                Locale.getDefault().displayLanguage,
            )

        // execute runs the request synchronously on the calling thread; network exceptions fall
        // through to the catch block, which reports failure.
        val response = call.execute()
        if (!response.isSuccessful) {
            ExecutionReporter.sendExecutionResult(
                ExecutionResultCode.FAILURE.code,
                ExecutionResultStep.TOKEN_UPDATE.step,
                CardPersonalization.TOKEN_UPDATE.label,
                CardPersonalization.TOKEN_UPDATE.dumpType,
            )

            AppLogger.log("FUNCTION verifyTokenAvailabilityAndUpdate FAILED TO REFRESH TOKEN RETURN")
            return false
        }

        val resp = response.body()
        if (resp == null) {
            ExecutionReporter.sendExecutionResult(
                ExecutionResultCode.FAILURE.code,
                ExecutionResultStep.TOKEN_UPDATE.step,
                CardPersonalization.TOKEN_UPDATE.label,
                CardPersonalization.TOKEN_UPDATE.dumpType,
            )

            AppLogger.log("FUNCTION verifyTokenAvailabilityAndUpdate FAILED TO REFRESH TOKEN RETURN")
            return false
        }

        val returnedData = resp.returnedData
        // A missing returnedData is accepted; when it is present, only an executionCode of exactly
        // 0 lets the refresh continue.
        if (returnedData != null && (
                returnedData.executionCode == null ||
                    returnedData.executionCode != 0
            )
        ) {
            ExecutionReporter.sendExecutionResult(
                ExecutionResultCode.FAILURE.code,
                ExecutionResultStep.TOKEN_UPDATE.step,
                CardPersonalization.TOKEN_UPDATE.label,
                CardPersonalization.TOKEN_UPDATE.dumpType,
            )

            AppLogger.log("FUNCTION verifyTokenAvailabilityAndUpdate FAILED TO REFRESH TOKEN RETURN")
            return false
        }

        if (resp.serialNumber == null) {
            ExecutionReporter.sendExecutionResult(
                ExecutionResultCode.FAILURE.code,
                ExecutionResultStep.TOKEN_UPDATE.step,
                CardPersonalization.TOKEN_UPDATE.label,
                CardPersonalization.TOKEN_UPDATE.dumpType,
            )

            return false
        }

        // Re-reads the transport file after the network call, so a file removed meanwhile ends in
        // a reported failure instead of an update.
        ContextHolderUtils.getRepositoryProvider().transportRepository.currentTransportFile ?: run {
            ExecutionReporter.sendExecutionResult(
                ExecutionResultCode.FAILURE.code,
                ExecutionResultStep.TOKEN_UPDATE.step,
                CardPersonalization.TOKEN_UPDATE.label,
                CardPersonalization.TOKEN_UPDATE.dumpType,
            )

            return false
        }

        AppLogger.log("FUNCTION verifyTokenAvailabilityAndUpdate UPDATE LOCAL TOKEN WITH REFRESHED TOKEN ${resp.serialNumber}")
        // The non-null assertion relies on the serialNumber check above; the new serial is what
        // isTokenAvailableAt reads for the next expiry calculation.
        ContextHolderUtils.getRepositoryProvider().transportRepository.updateSerialNumberByServiceId(
            resp.serialNumber!!,
        )

        AppLogger.log("FUNCTION verifyTokenAvailabilityAndUpdate END")

        ExecutionReporter.sendExecutionResult(
            ExecutionResultCode.SUCCESS.code,
            ExecutionResultStep.TOKEN_UPDATE.step,
            CardPersonalization.TOKEN_UPDATE.label,
            CardPersonalization.TOKEN_UPDATE.dumpType,
        )

        return true
    } catch (e: Exception) {
        ErrorLogger.logException(e)
        // Any exception, including one from the repository update, becomes a reported failure and
        // a false result.
        ExecutionReporter.sendExecutionResult(
            ExecutionResultCode.FAILURE.code,
            ExecutionResultStep.TOKEN_UPDATE.step,
            CardPersonalization.TOKEN_UPDATE.label,
            CardPersonalization.TOKEN_UPDATE.dumpType,
        )
        return false
    }
}

/**
 * Convenience overload: uses the current time and skips the network call when [isTokenAvailableAt] is already true
 * for the stored token.
 */
fun refreshTokenOrDefaults(
    shortTerm: Boolean = false,
    forceApiRefresh: Boolean = false,
) = refreshToken(shortTerm, Date(), forceApiRefresh)
