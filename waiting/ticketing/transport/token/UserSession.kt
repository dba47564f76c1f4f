package ticketing.transport.token

/** The user counts as logged in while the card's transport token is valid for more than 24 hours. */
object UserSession {
    fun isUserLogged() = isTokenAvailable()
}
