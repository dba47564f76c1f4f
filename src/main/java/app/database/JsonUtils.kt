/*
 * Converts JSON text to and from the arrays, maps and lists kept as strings, with a new Gson per
 * call.
 */
package app.database

import com.google.gson.Gson
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ContractElementForSupervisionForApiCalls
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKFileData

object JsonUtils {
    fun parseIntegerArray(value: String): Array<Int> {
        // Gson returns null for empty input, which becomes an empty array here; malformed JSON
        // still throws to the caller.
        return Gson().fromJson(value, Array<Int>::class.java) ?: arrayOf()
    }

    @Suppress("UNCHECKED_CAST")
    fun parseMap(value: String): Map<String, String> {
        // The cast checks only for a Map, so values need not be Strings (Gson reads numbers as
        // Double); any parse error is logged and gives an empty map.
        return try {
            (Gson().fromJson(value, Map::class.java) as? Map<String, String>) ?: emptyMap()
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
            emptyMap()
        }
    }

    // The dump's card image and contract list are stored as JSON text; null stays NULL.
    fun fromSDKFileDataListToString(list: List<SDKFileData>?): String? =
        list?.let { Gson().toJson(it) }

    /**
     * Unlike the writers, these readers return null for empty text.
     */
    fun fromStringToSDKFileDataList(value: String): List<SDKFileData>? =
        Gson().fromJson(value, Array<SDKFileData>::class.java)?.toList()

    fun fromContractElementListToString(list: List<ContractElementForSupervisionForApiCalls>?): String? =
        list?.let { Gson().toJson(it) }

    fun fromStringToContractElementList(value: String): List<ContractElementForSupervisionForApiCalls>? =
        Gson().fromJson(value, Array<ContractElementForSupervisionForApiCalls>::class.java)?.toList()
}
