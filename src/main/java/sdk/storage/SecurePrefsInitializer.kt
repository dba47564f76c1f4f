/*
 * Builds an AES256_GCM master key, opens the encrypted preference file with it and installs that
 * file as SdkPreferences.prefs, which must happen before those preferences are used. On failure,
 * prefs keeps its previous value and the exception is recorded.
 */
package sdk.storage

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.logging.ErrorLogger

fun initEncryptedPrefs(applicationContext: Context) {
    try {
        val masterKey = MasterKey.Builder(applicationContext)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        SdkPreferences.prefs = EncryptedSharedPreferences.create(
            applicationContext, "SDK_CRYPTED_SHARED_PREFS",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    } catch (exception: Exception) {
        ErrorLogger.recordException(exception, false)
    }
}
