package sqlite

import android.content.Context

import java.io.File

/**
 * Files here are excluded from the platform's automatic backup.
 */
object NoBackupDir {
    /**
     * Returns the directory used for files that are not backed up.
     *
     * See [Context.getNoBackupFilesDir].
     */
    @JvmStatic
    public fun getNoBackupDir(context: Context): File = context.noBackupFilesDir
}
