/*
 * Looks up and stores add-on keys per network id. Lookup searches only the container passed in, in
 * memory, while registration reads the container from SdkPreferences, drops every entry for the
 * network, appends the new one and saves it back, so that network ends with exactly one entry.
 * Every step is wrapped in handlers that log the exception and fall back to null or to doing
 * nothing. AddOnKeyManager only forwards to the two functions.
 */
package sdk.storage

import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.AddOnKey
import app.logging.AppLogger
import app.logging.ErrorLogger

/**
 * If this start log throws and logging that error also throws, the lookup gives up and returns
 * null without searching.
 */
fun MiteRoContainer.findAddOnKeyForNetwork(networkId: Int): AddOnKey? {
    try {
        AppLogger.log("DÉMARRAGE DE LA MÉTHODE getAddOnKeyFor POUR LE NETWORK ID $networkId avec les networks sauvegardés suivants ${savedMiteRo.map { it.networkId }}")
    } catch (exception: Exception) {
        try {
            ErrorLogger.logException(exception)
        } catch (exception: Exception) {
            ErrorLogger.logException(exception)
            return null
        }
    }
    return try {
        // find stops at the first matching entry, so with duplicate network ids the earliest one
        // wins; no match gives null.
        val addOnKeyForNetworkId = savedMiteRo.find {
            it.networkId == networkId
        }?.addOnKey

        if(addOnKeyForNetworkId != null) {
            try {
                AppLogger.log("PRÉSENCE D'UNE CLÉ POUR LE NETWORK ID $networkId")
            } catch (exception: Exception) {
                ErrorLogger.logException(exception)
                // A failing presence log turns a found key into a null result here.
                return null
            }
        }

        addOnKeyForNetworkId

    } catch (exception: Exception) {
        ErrorLogger.logException(exception)
        null
    }
}

fun registerAddOnKey(addOnKey: AddOnKey, networkId: Int) {
    try {
        AppLogger.log("DÉMARRAGE DE LA MÉTHODE onApplicationAskedFor FOR NETWORK ID $networkId")

        val savedMiteRoForNetworks = SdkPreferences.getSavedMiteRoForNetworks()

        AppLogger.log("RÉCUPÉRATION DES CLÉS ENREGISTRÉES DANS LES PREFÉRENCES ${savedMiteRoForNetworks.savedMiteRo.map { it.networkId }}")

        val addOnKeyForNetwork = NetworkAddOnKey(addOnKey, networkId)
        // Rebuilds the list without the network's entries before appending, e.g. saved ids [1, 2,
        // 1] and registering 1 gives [2] and then [2, 1].
        savedMiteRoForNetworks.savedMiteRo = ArrayList(savedMiteRoForNetworks.savedMiteRo.filter { it.networkId != networkId }.toList())

        AppLogger.log("FILTRAGE DES CLÉS ENREGISTRÉES DANS LES PREFÉRENCES ${savedMiteRoForNetworks.savedMiteRo.map { it.networkId }}")

        savedMiteRoForNetworks.savedMiteRo.add(addOnKeyForNetwork)

        AppLogger.log("MISE À JOUR DES CLÉS ENREGISTRÉES DANS LES PREFÉRENCES ${savedMiteRoForNetworks.savedMiteRo.map { it.networkId }}")

        // Nothing is persisted if any earlier step threw, because the handler skips this save.
        SdkPreferences.saveMiteRoForNetworks(savedMiteRoForNetworks)

    } catch (exception: Exception) {
        ErrorLogger.logException(exception)
    }
}

/** The two functions above under the object form their callers use. */
object AddOnKeyManager {
    fun register(addOnKey: AddOnKey, networkId: Int) = registerAddOnKey(addOnKey, networkId)

    fun findAddOnKeyForNetwork(container: MiteRoContainer, networkId: Int) = container.findAddOnKeyForNetwork(networkId)
}
