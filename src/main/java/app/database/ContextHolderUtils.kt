/*
 * Keeps one RepositoryProvider built around a weakly held Context; call rememberContext first,
 * because getRepositoryProvider throws a NullPointerException while no provider exists.
 */
package app.database

import android.content.Context
import app.logging.ErrorLogger
import java.lang.ref.WeakReference

object ContextHolderUtils {
    fun getRepositoryProvider(): RepositoryProvider {
        return RepositoryProvider.instance!!
    }

    fun rememberContext(context: Context) {
        try {
            // A provider whose Context was garbage-collected is replaced with a new one.
            if (RepositoryProvider.instance?.contextRef?.get() != null) {
                // If the context is already saved
                return
            }
            RepositoryProvider.instance = RepositoryProvider(WeakReference(context))
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        }
    }
}
