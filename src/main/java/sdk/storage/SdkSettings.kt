/*
 * Keeps a lazily created shared SdkSettings instance and a PreferenceStore over the
 * "ticketing_android_sdk" preferences in its companion. initialize must run first: until then
 * storage is null, so saves are dropped and reads give an empty array, the device language or 0.
 * Issues to sync are kept as one JSON array string that each save replaces whole.
 */
package sdk.storage

import android.content.Context
import com.google.gson.Gson
import java.util.Locale
import language.parseLanguage
import app.logging.ErrorLogger
import preferences.PreferenceStore

class SdkSettings {

    companion object {
        @JvmField
        var instance: SdkSettings? = null
        var storage: PreferenceStore? = null

        fun getInstance(): SdkSettings {
            if (instance == null) {
                instance = SdkSettings()
            }
            return instance!!
        }

        fun initialize(context: Context) {
            try {
                val prefs = context.getSharedPreferences("ticketing_android_sdk", Context.MODE_PRIVATE)
                storage = PreferenceStore.create(prefs)
            } catch (exception: Exception) {
                ErrorLogger.recordException(exception, false)
            }
        }

        fun saveIssuesToSync(value: Array<IssueToSync>) {
            try {
                // Any failure here is swallowed without being recorded.
                storage?.stringPreference("SHARED_PREFERENCES_ISSUES_TO_SYNC")?.value = Gson().toJson(value)
            } catch (exception: Exception) {
            }
        }

        /**
         * Load the saved issues to sync
         *
         * @return the saved list
         */
        fun loadIssuesToSync(): Array<IssueToSync> {
            try {
                val json = storage?.stringPreference("SHARED_PREFERENCES_ISSUES_TO_SYNC")?.value
                // Null, empty and unreadable JSON all end in the empty array below.
                if (json?.isNotEmpty() == true) {
                    return Gson().fromJson(json, Array<IssueToSync>::class.java)
                }
            } catch (exception: Exception) {
                ErrorLogger.recordException(exception, false)
            }
            return emptyArray()
        }

        fun getCurrentSdkLanguage(): String {
            // The stored code, or else the device locale language, goes through parseLanguage, and
            // its code is returned.
            return (storage?.stringPreference("SHARED_PREFERENCES_CURRENT_SDK_LANGUAGE")?.value ?: Locale.getDefault().language).parseLanguage().code
        }

        fun getCurrentSdkServiceId(): Int {
            return storage?.intPreference("SHARED_PREFERENCES_CURRENT_SDK_SERVICE_ID",  0)?.value ?: 0
        }
    }
}
