package errors

import android.util.Log

/**
 * Hands error reports on. The library knows no server for them, so the Android log is where they
 * go: send keeps the report in ErrorReportStore at once (the crash handler calls it while the
 * process is ending) and logs its message; flush, called once the library has reached its server
 * again, writes every kept report in full to the log and empties the store.
 */
object ErrorReportSender {
    private const val TAG = "TicketingSdk"

    fun send(report: ErrorReport) {
        ErrorReportStore.add(report)
        Log.e(TAG, "Error report kept: ${report.message}")
    }

    fun flush() {
        for (report in ErrorReportStore.takeAll()) {
            Log.e(TAG, report.toString())
        }
    }
}
