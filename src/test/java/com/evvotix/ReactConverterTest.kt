/*
 * Robolectric tests of how data crosses between JavaScript and the ticketing library. Basket JSON
 * from JS is parsed into basket elements, a basket callback settles a React promise with nested
 * maps or a rejection, and environment names are mapped to Environment constants. Settled wraps a
 * dynamic proxy Promise that keeps only the first call, so each test checks which method settled
 * it and with what arguments.
 */
package com.evvotix

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.Article
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.ErrorResponse
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.Tariff
import eu.zensarel.ticketingandroidlibrary.shared.environnment.Environment
import host.ShadowArguments
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowArguments::class], instrumentedPackages = ["com.facebook.react.bridge"])
class ReactConverterTest {

    /** A Promise that keeps the first call made on it: its method name and arguments. */
    private class Settled {
        var method: String? = null
        var args: List<Any?> = emptyList()
        /**
         * The proxy handles every Promise method with one lambda and returns null, which suits
         * Promise's void methods; later calls are ignored once method is set.
         */
        val promise = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Promise::class.java)) { _, m, a ->
            if (method == null) { method = m.name; args = a?.toList().orEmpty() }
            null
        } as Promise
    }

    @Test
    fun basketJsonFromJsBecomesBasketElements() {
        // The first element has no contractTariffProvider, so parsing must fill in 0 for it while
        // the second keeps 4.
        val elements = ReactConverter.parseBasketElements(
            """[{"articleCode":"A-12","quantity":2},{"articleCode":"B-7","contractTariffProvider":4,"quantity":1}]""",
        )
        assertEquals(2, elements.size)
        assertEquals("A-12", elements[0].articleCode)
        assertEquals(2, elements[0].quantity)
        assertEquals(0, elements[0].contractTariffProvider)
        assertEquals(4, elements[1].contractTariffProvider)
    }

    @Test
    fun basketCallbackResolvesTheBasketAsNestedMapsAndRejectsWithTheErrorCode() {
        val tariff = Tariff(id = 5, name = "Day pass", articles = arrayOf(Article(articleCode = "A-12", price = 750)), validationModes = arrayOf(1, 2))
        val resolved = Settled()
        // onSuccess must resolve the promise with the basket converted to a ReadableMap.
        GetBasketCallback(resolved.promise).onSuccess(BasketInformation(arrayOf(tariff), "T-1", null))

        assertEquals("resolve", resolved.method)
        val basket = resolved.args[0] as ReadableMap
        assertEquals("T-1", basket.getString("transactionId"))
        // The basket is built with null as its last argument, and the map must omit the key rather
        // than hold a null.
        assertFalse(basket.hasKey("authorizationNumber"))
        val first = basket.getArray("tariffs")!!.getMap(0)
        assertEquals("Day pass", first.getString("name"))
        assertEquals(750, first.getArray("articles")!!.getMap(0).getInt("price"))
        // validationModes 1 and 2 come back as an int array, so index 1 reads 2.
        assertEquals(2, first.getArray("validationModes")!!.getInt(1))

        val rejected = Settled()
        GetBasketCallback(rejected.promise).onError(ErrorResponse(4400, "Card not installed"))
        assertEquals("reject", rejected.method)
        // The numeric error code 4400 reaches reject as the string "4400", followed by the
        // description.
        assertEquals(listOf("4400", "Card not installed"), rejected.args)
    }

    @Test
    fun environmentNamesFromJsMapToTheEnvironmentConstants() {
        assertEquals(Environment.INT, SdkLog.logger.toEnvironment("INT"))
        // Only the exact constant name maps; a longer spelling gives null rather than an error.
        assertNull(SdkLog.logger.toEnvironment("integration"))
    }
}
