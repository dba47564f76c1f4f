package network

/** The providers a special ticket code may name: the networks the validation knows. */
object NetworkProviders {
    val supportedProviders: List<Int> = NetworkType.values().map { it.code }
}
