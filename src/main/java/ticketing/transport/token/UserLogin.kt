package ticketing.transport.token

/**
 * Logs the user in again: the card's transport token is refreshed from the backend unless it is
 * still valid (more than 5 minutes left when shortTerm, else more than 24 hours).
 */
object UserLogin {
    fun logIn(shortTerm: Boolean) = refreshTokenOrDefaults(shortTerm)
}
