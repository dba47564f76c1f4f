package errors

import android.content.Context
import com.google.gson.Gson
import java.io.File

/**
 * The reports not yet handed on, kept as JSON in a file of the app's private files so that a
 * report written while the process dies is still there at the next start. Until initialize has
 * run there is no file and nothing is kept.
 */
object ErrorReportStore {
    private const val FILE_NAME = "sdk_error_reports.json"
    private var file: File? = null

    fun initialize(context: Context) {
        file = File(context.filesDir, FILE_NAME)
    }

    @Synchronized
    fun add(report: ErrorReport) {
        val target = file ?: return
        target.writeText(Gson().toJson((read(target) + report).toTypedArray()))
    }

    /** Returns every kept report and empties the store. */
    @Synchronized
    fun takeAll(): List<ErrorReport> {
        val target = file ?: return emptyList()
        val reports = read(target)
        target.delete()
        return reports
    }

    private fun read(target: File): List<ErrorReport> =
        if (target.exists()) Gson().fromJson(target.readText(), Array<ErrorReport>::class.java)?.toList().orEmpty() else emptyList()
}
