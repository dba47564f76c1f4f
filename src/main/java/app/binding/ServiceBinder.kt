package app.binding

import android.content.Context
import java.lang.ref.WeakReference

/**
 * Keeps the application context the service is bound to while its card is in use: the tariff
 * list binds it, a released service (ReleasingCallback) unbinds it.
 */
object ServiceBinder {
    private var bound: WeakReference<Context>? = null

    @Synchronized
    fun bind(context: Context) {
        bound = WeakReference(context.applicationContext ?: context)
    }

    @Synchronized
    fun unbind(context: Context) {
        val held = bound?.get()
        if (held == null || held === context || held === context.applicationContext) {
            bound = null
        }
    }
}
