package app.database

/**
 * What one validation run keeps beside the database: the code index (symmetric key) and the
 * names and public key the network add-ons are asked with, the QR code read, and the add-on unit
 * id. A run starts from reset().
 */
object ValidationState {
    var secretKeySymmetric: String = ""
    var firstName: String = ""
    var lastName: String = ""
    var publicKey: String? = null
    var qrCode: String = ""
    var unitId: String = ""

    fun reset() {
        secretKeySymmetric = ""
        firstName = ""
        lastName = ""
        publicKey = null
        qrCode = ""
        unitId = ""
    }
}
