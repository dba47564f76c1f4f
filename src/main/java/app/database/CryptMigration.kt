/*
 * Changes the repository password unless a stored version shows it done, and records completion
 * through SdkPreferences; a one-permit semaphore makes callers run one at a time, and the finally
 * block releases it on every path, early returns included.
 */
package app.database

import app.dalrelix.TransportStateChecks
import app.logging.ErrorLogger
import sdk.storage.SdkPreferences
import java.util.concurrent.Semaphore

object CryptMigration {
    val migrationLock = Semaphore(1)

    fun runCryptMigration() {
        try {
            migrationLock.acquire()

            if (TransportStateChecks.isNotInstalled()) {
                // Simply, mark as migrated since that is the last step of the migration.
                SdkPreferences.saveCryptManagerSystemVersion()
                return
            }

            val preferences = SdkPreferences

            // A stored version of 4 or more skips the change; missing preferences read as 0, so
            // the change runs.
            if ((preferences.prefs?.getInt(
                    "SHARED_PREFERENCES_CRYPT_MANAGER_SYSTEM_VERSION_KEY",
                    0
                ) ?: 0) >= 4
            ) {
                return
            }
            RepositoryProvider.instance!!
                .changePassword(RepositoryProvider.generatePassword())
            // Saved only after changePassword returns, so a throw leaves the next run to retry.
            preferences.saveCryptManagerSystemVersion()
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        } finally {
            migrationLock.release()
        }
    }
}
