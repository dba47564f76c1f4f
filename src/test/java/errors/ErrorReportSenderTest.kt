/*
 * A Robolectric test that a crash report handed to ErrorReportSender stays in ErrorReportStore
 * when the store is initialised again, as at a new process start. The test also checks that the
 * report is gone from the store once the sender flushes. The report is built from a thrown
 * exception's message and stack trace.
 */
package errors

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ErrorReportSenderTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun aCrashReportOutlivesTheProcessUntilFlushed() {
        ErrorReportStore.initialize(context)
        // As the crash handler builds it
        val crash = IllegalStateException("boom")
        // The message falls back to an empty string when the exception has none.
        ErrorReportSender.send(ErrorReport(crash.message ?: "", ErrorEntries(arrayOf(ErrorEntry(null, crash.stackTraceToString(), 5))), 122))

        // The next start finds it
        ErrorReportStore.initialize(context)
        val kept = ErrorReportStore.takeAll()
        assertEquals(listOf("boom"), kept.map { it.message })
        assertEquals(crash.stackTraceToString(), kept[0].entries.entries[0].stackTrace)

        ErrorReportSender.send(kept[0])
        ErrorReportSender.flush()
        // After the flush, takeAll finds no report left.
        assertEquals(0, ErrorReportStore.takeAll().size)
    }
}
