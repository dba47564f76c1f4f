package sdk.storage

import android.content.Context
import app.logging.ErrorLogger
import preferences.PreferenceStore

/**
 * Creates the shared SdkSettings on the first call and returns that same object afterwards.
 */
fun getInstance(): SdkSettings {
    if (SdkSettings.instance == null) {
        SdkSettings.instance = SdkSettings()
    }
    return SdkSettings.instance!!
}

/**
 * Uses plain app-private preferences, separate from the encrypted file. On failure, storage is
 * left unchanged.
 */
fun initialize(context: Context) {
    try {
        val prefs = context.getSharedPreferences("ticketing_android_sdk", Context.MODE_PRIVATE)
        SdkSettings.storage = PreferenceStore.create(prefs)
    } catch (exception: Exception) {
        ErrorLogger.recordException(exception, false)
    }
}
