package app.database

import com.google.gson.Gson
import app.logging.ErrorLogger
import app.util.MapUtils

object JsonUtils {
    fun parseIntegerArray(value: String): Array<Int> {
        // Gson returns null for empty or "null" input, giving an empty array. Malformed JSON
        // throws, unlike parseMap.
        return Gson().fromJson(value, Array<Int>::class.java) ?: arrayOf()
    }

    fun parseMap(value: String): Map<*, *> {
        return try {
            (Gson().fromJson(value, Map::class.java) as? Map<*, *>) ?: MapUtils.emptyMap()
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
            MapUtils.emptyMap()
        }
    }
}
