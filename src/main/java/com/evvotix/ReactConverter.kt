/*
 * Each public converter hands its value to the shared gson, which builds a JSON tree; the private
 * toMap and toArray overloads then walk that tree recursively into WritableMap and WritableArray,
 * and putNumber decides per number whether JS receives an int or a double. No state changes after
 * gson is built, and the same instance also reads the basket JSON, so its date format applies both
 * ways.
 */
package com.evvotix

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.AddOnKey
import eu.zensarel.ticketingandroidlibrary.library.entities.InspectionTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketElement
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.InUseTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.LoadedTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.PurchasedTariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.Service
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ServiceInfo
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.Tariff
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.TariffList

/**
 * Turns the library's results into the maps and arrays React Native hands to JS, and the basket
 * JSON from JS into basket elements. A result goes over field by field under its JSON names
 * (nested objects and arrays alike); null fields are left out and dates are ISO-8601 strings.
 */
object ReactConverter {
    /**
     * The pattern writes milliseconds and an offset such as +01:00, with Z for UTC, so JS can
     * parse the string directly.
     */
    private val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").create()

    fun addOnKeyToMap(addOnKey: AddOnKey): WritableMap = toMap(addOnKey)

    fun basketInformationToMap(basketInformation: BasketInformation): WritableMap = toMap(basketInformation)

    fun inUseTariffsToArray(tariffs: Array<InUseTariff>): WritableArray = toArray(tariffs)

    fun inspectionTariffsToArray(tariffs: Array<InspectionTariff>): WritableArray = toArray(tariffs)

    fun loadedTariffsToArray(tariffs: Array<LoadedTariff>): WritableArray = toArray(tariffs)

    fun purchasedTariffsToArray(tariffs: Array<PurchasedTariff>): WritableArray = toArray(tariffs)

    fun serviceInfoToMap(serviceInfo: ServiceInfo): WritableMap = toMap(serviceInfo)

    fun servicesToArray(services: Array<Service>): WritableArray = toArray(services)

    /**
     * The array and the count are wrapped in one TariffList so JS gets a single map rather than
     * two values.
     */
    fun tariffListToMap(tariffList: Array<Tariff>, nbEmptyContracts: Int): WritableMap =
        toMap(TariffList(tariffList, nbEmptyContracts))

    /** The basket JSON from JS, an array of {articleCode, contractTariffProvider, quantity}. */
    fun parseBasketElements(basketElementsJSON: String): Array<BasketElement> =
        gson.fromJson(basketElementsJSON, Array<BasketElement>::class.java) ?: emptyArray()

    /**
     * asJsonObject throws IllegalStateException when the value does not serialize to a JSON
     * object, so only object-like entities may come through here.
     */
    private fun toMap(value: Any): WritableMap = toMap(gson.toJsonTree(value).asJsonObject)

    /**
     * An array always serializes to a JsonArray, and its null elements stay in it as JsonNull.
     */
    private fun toArray(values: Array<*>): WritableArray = toArray(gson.toJsonTree(values).asJsonArray)

    /**
     * The object, array and null checks run first because asJsonPrimitive throws on any other kind
     * of element; whatever primitive is left after booleans and numbers is a string.
     */
    private fun toMap(json: JsonObject): WritableMap {
        val map = Arguments.createMap()
        for ((key, element) in json.entrySet()) {
            when {
                element.isJsonObject -> map.putMap(key, toMap(element.asJsonObject))
                element.isJsonArray -> map.putArray(key, toArray(element.asJsonArray))
                element.isJsonNull -> map.putNull(key)
                // Booleans are tested before numbers; anything else that is not a number falls
                // through to putString.
                element.asJsonPrimitive.isBoolean -> map.putBoolean(key, element.asBoolean)
                element.asJsonPrimitive.isNumber -> putNumber(element, { map.putInt(key, it) }, { map.putDouble(key, it) })
                else -> map.putString(key, element.asString)
            }
        }
        return map
    }

    /**
     * Mirrors the map walk element by element, so arrays nested in arrays keep their depth and
     * order.
     */
    private fun toArray(json: JsonArray): WritableArray {
        val array = Arguments.createArray()
        for (element in json) {
            when {
                element.isJsonObject -> array.pushMap(toMap(element.asJsonObject))
                element.isJsonArray -> array.pushArray(toArray(element.asJsonArray))
                // A null element stays a null slot in the JS array, so the indices do not shift.
                element.isJsonNull -> array.pushNull()
                element.asJsonPrimitive.isBoolean -> array.pushBoolean(element.asBoolean)
                element.asJsonPrimitive.isNumber -> putNumber(element, { array.pushInt(it) }, { array.pushDouble(it) })
                else -> array.pushString(element.asString)
            }
        }
        return array
    }

    /** Whole numbers that fit an Int go over as Int; every other number as a double. */
    private fun putNumber(element: JsonElement, putInt: (Int) -> Unit, putDouble: (Double) -> Unit) {
        // A tree built by toJsonTree keeps the boxed type of the field, so the type test below
        // sees the Kotlin type.
        val number = element.asNumber
        // An Int field of 7 arrives in JS as 7; a Long field of 7 fails the test and arrives as
        // 7.0, and a Float or Double always arrives as a double.
        if (number is Int || number is Short || number is Byte) putInt(number.toInt()) else putDouble(number.toDouble())
    }
}
