package app.mitero

import app.logging.ErrorLogger
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Receives Rx errors and reports them on the IO dispatcher.
 */
object RxErrorReporter : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Hands the error to a background coroutine; failures to schedule it are ignored.
        try {
            // GlobalScope is not tied to the caller, so the report can finish after the caller is
            // gone.
            GlobalScope.launch(Dispatchers.IO) { ErrorLogger.report(t) }
        } catch (e: Exception) {
        }
    }
}
