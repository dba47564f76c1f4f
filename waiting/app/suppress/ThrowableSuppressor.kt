/*
 * Gives overridable hooks for attaching a suppressed exception through reflection and for getting
 * a Random. Subclasses may replace either one.
 */
package app.suppress

import java.lang.reflect.Method
import kotlin.random.Random
import wm.b_2

open class ThrowableSuppressor {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // If no matching addSuppressed method was found, the safe call turns this into a no-op.
        SuppressMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun defaultPlatformRandom(): Random {
        return b_2()
    }

    // Reflective handles to Throwable's suppression methods, null when not present.
    private object SuppressMethods {
        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { method ->
            method.name == "getSuppressed"
        }

        /**
         * Matching needs exactly one parameter of type Throwable, not just the method name.
         */
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { method ->
            method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
        }
    }
}
