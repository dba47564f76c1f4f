package app.database

/**
 * What one validation run keeps beside the database: the names and public key the network add-ons
 * are asked with, and the QR code read. A run starts from reset().
 */
object ValidationState {
    var firstName: String = ""
    var lastName: String = ""
    var publicKey: String? = null
    var qrCode: String = ""

    fun reset() {
        firstName = ""
        lastName = ""
        publicKey = null
        qrCode = ""
    }
}
