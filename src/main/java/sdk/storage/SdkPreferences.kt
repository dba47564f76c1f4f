/*
 * Reads and writes SDK values in the SharedPreferences that initEncryptedPrefs installs in prefs.
 * Until prefs is set, every setter does nothing and the getters fall back to null, empty or
 * default values. Objects are stored as Gson JSON strings and other values as primitives.
 * saveStibSecrets writes the secrets together with a timestamp in seconds, and
 * shouldRefreshStibSecrets compares that timestamp with the period from setAddOnRefreshPeriod, so
 * it can only return false once secrets have been saved.
 */
package sdk.storage

import android.content.SharedPreferences
import com.google.gson.Gson
import eu.zensarel.ticketingandroidlibrary.addons.common.apicalls.domain.entities.GetMiteRoFromServerResponse
import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.StibSecretsResponseFromApi
import eu.zensarel.ticketingandroidlibrary.shared.environnment.Environment
import app.logging.AppLogger
import app.logging.ErrorLogger

object SdkPreferences {
    var prefs: SharedPreferences? = null


    fun getEnvironment(): Environment? {
        return try {
            val environmentStr = prefs?.getString("SHARED_PREFERENCES_APPLICATION_INFO_ENVIRONMENT", null)
            // A missing or blank value gives null, so an environment saved as null reads back as
            // null. A name that matches no Environment constant makes valueOf throw, and the
            // exception is recorded before null is returned.
            if (!environmentStr.isNullOrBlank()) {Environment.valueOf(environmentStr)} else null
        } catch (exception: Exception) {
            ErrorLogger.recordException(exception, false)
            null
        }
    }

    fun setAddOnRefreshPeriod(period: Long) {
        // The period is in seconds; a value of -1 makes shouldRefreshStibSecrets return true on
        // every call.
        prefs?.edit()?.putLong("SHARED_PREFERENCES_ADD_ON_BACKGROUND_REFRESH_PERIOD", period)?.apply()
    }

    fun saveMiteRo(miteRo: GetMiteRoFromServerResponse) {
        prefs?.edit()?.putString("SHARED_PREFERENCES_ADDON_KEYS", Gson().toJson(miteRo))?.apply()
    }

    fun saveStibSecrets(stibSecrets: StibSecretsResponseFromApi) {
        try {
            // Seconds, not milliseconds, to match the comparison in shouldRefreshStibSecrets.
            val valuesToBeSaved = System.currentTimeMillis() / 1000

            prefs?.edit()
                ?.putLong("SHARED_PREFERENCES_LAST_TIMESTAMP_IN_SECONDS_WE_REFRESHED_GET_STIB_SECRETS", valuesToBeSaved)
                ?.apply()

            // This is a separate edit from the timestamp one, so if serialising the secrets
            // throws, the new timestamp has already been applied without them.
            prefs?.edit()
                ?.putString("SHARED_PREFERENCES_VIX_SECRETS", Gson().toJson(stibSecrets))
                ?.apply()
        }catch (exception: Exception){
            ErrorLogger.recordException(exception, false)
        }
    }

    fun setEnvironment(environment: Environment?) {
        try {
            // A null environment is stored as an empty string, which getEnvironment treats as
            // absent.
            prefs?.edit()?.putString("SHARED_PREFERENCES_APPLICATION_INFO_ENVIRONMENT", environment?.name ?: "")?.apply()
        } catch (exception: Exception) {
            ErrorLogger.recordException(exception, false)
        }
    }

    fun setLastSymmetricKey(value: String) {
        prefs?.edit()?.putString("SHARED_PREFERENCES_LAST_SYMETRIC_KEY_PROVIDED", value)?.apply()
    }


    fun saveMiteRoForNetworks(value: MiteRoContainer) {
        // If serialisation fails, an empty string is stored. That replaces any previously saved
        // keys, and getSavedMiteRoForNetworks reads it back as an empty container.
        prefs?.edit()?.putString("SHARED_PREFERENCE_SAVED_ADD_ON_KEYS_FOR_NETWORKS",
            try {
                Gson().toJson(value)
            } catch (exception: Exception) {
                ErrorLogger.recordException(exception, false)
                ""
            }
        )?.apply()
    }

    fun setInteropActivated(value: Boolean) {
        prefs?.edit()?.putBoolean("SHARED_PREFERENCES_IS_INTEROP_ACTIVATED", value)?.apply()
    }


    fun getRemoteCustomerId(): String {
        // Gives an empty string when the id was never set or prefs is null.
        return prefs?.getString("SHARED_PREFERENCES_REMOTE_CUSTOMER_ID", "") ?: ""
    }

    fun setLastZoneUpdateDate(date: String?) {
        // On SharedPreferences, putting a null string removes the key.
        prefs?.edit()?.putString("SHARED_PREFERENCES_LAST_ZONE_UPDATE_DATE", date)?.apply()
    }

    fun getSavedMiteRoForNetworks(): MiteRoContainer {
        // A missing key and a blank or failed serialisation both end up as an empty container
        // below, as does malformed JSON after it is recorded.
        val json = prefs?.getString("SHARED_PREFERENCE_SAVED_ADD_ON_KEYS_FOR_NETWORKS", "") ?: ""

        return try {
            if (json.isBlank()) {
                MiteRoContainer()
            } else {
                Gson().fromJson(json, MiteRoContainer::class.java)
            }
        } catch (exception: Exception) {
            ErrorLogger.recordException(exception, false)
            MiteRoContainer()
        }
    }


    fun setRemoteCustomerId(value: String) {
        prefs?.edit()?.putString("SHARED_PREFERENCES_REMOTE_CUSTOMER_ID", value)?.apply()
    }

    fun getVixSecrets(): StibSecretsResponseFromApi? {
        // No handler here: Gson returns null for the empty default, but malformed JSON throws to
        // the caller.
        return Gson().fromJson(prefs?.getString("SHARED_PREFERENCES_VIX_SECRETS", ""), StibSecretsResponseFromApi::class.java)
    }


    fun setRollbackValidationBackup(value: String) {
        prefs?.edit()?.putString("SHARED_PREFERENCES_ROLLBACK_VALIDATION_BACKUP", value)?.apply()
    }


    fun saveCryptManagerSystemVersion(){
        // Writes a fixed number that no argument changes.
        prefs?.edit()?.putInt("SHARED_PREFERENCES_CRYPT_MANAGER_SYSTEM_VERSION_KEY", 4)?.apply()
    }


    fun saveWorkerSystemVersion(){
        // Writes a fixed number that no argument changes.
        prefs?.edit()?.putInt("SHARED_PREFERENCES_WORKER_SYSTEM_VERSION_KEY", 2)?.apply()
    }

    /**
     * The rules to know if someone needs to call the service that call get stib secrets from the backend is :
     * 0° if the refresh period is -1, we should always call it
     * 1° if there are no stibSecrets yet (null), we should always call it
     * 2° If there are secrets we will call it only if : "current seconds in time" is >= (LastSecondsWeWereUpdated + addOnRefreshPeriod)
     */
    fun shouldRefreshStibSecrets(): Boolean {
        AppLogger.log("shouldWeCallGetStibSecretFromApi function call")

        try {
            // Without a stored period, this falls back to 86400 seconds.
            val addOnStibSecretsConfigurationPeriodRefreshInSeconds =
                prefs?.getLong("SHARED_PREFERENCES_ADD_ON_BACKGROUND_REFRESH_PERIOD", 86400L)
                    ?: 86400L

            if (addOnStibSecretsConfigurationPeriodRefreshInSeconds == -1L)  {
                AppLogger.log("shouldWeCallGetStibSecretFromApi default addOnStibSecretsConfigurationPeriodRefreshInSeconds return default true value")
                return true
            }

            // The return inside run leaves shouldRefreshStibSecrets itself, so missing secrets
            // always mean a refresh.
            getVixSecrets() ?: run {
                AppLogger.log("shouldWeCallGetStibSecretFromApi null addonStibSecrets return default true value")
                return true
            }

            val lastRefreshTime =
                prefs?.getLong("SHARED_PREFERENCES_LAST_TIMESTAMP_IN_SECONDS_WE_REFRESHED_GET_STIB_SECRETS", 0L) ?: -1L
            val refreshPeriod = lastRefreshTime + (prefs?.getLong("SHARED_PREFERENCES_ADD_ON_BACKGROUND_REFRESH_PERIOD", 86400L) ?: 86400L)

            // Example: last refresh 1,000,000 and period 86,400 give 1,086,400, so the result is
            // false at 1,050,000 and true from 1,086,400 onward.
            if (refreshPeriod > System.currentTimeMillis() / 1000) {
                AppLogger.log("shouldWeCallGetStibSecretFromApi $refreshPeriod is > to ${System.currentTimeMillis() / 1000} return false")
                return false
            } else {
                AppLogger.log("shouldWeCallGetStibSecretFromApi $refreshPeriod is <= to ${System.currentTimeMillis() / 1000} return true")
            }
        } catch (exception: Exception) {
            // Any exception during the check falls through to the default true.
            ErrorLogger.logException(exception)
        }

        AppLogger.log("shouldWeCallGetStibSecretFromApi return default true value")

        return true
    }
}
