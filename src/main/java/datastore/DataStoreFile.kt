package datastore

import android.content.Context

import java.io.File

/**
 * Returns a File inside the
 * `context.applicationContext.filesDir/datastore/` folder.
 */
public fun Context.getDataStoreFile(fileName: String): File {
    // The datastore subfolder is not created here. The caller must create it if it is missing.
    return File(applicationContext.filesDir, "datastore/$fileName")
}
