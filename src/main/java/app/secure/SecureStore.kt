package app.secure

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.annotation.RequiresApi
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.logging.AppLogger
import app.logging.ErrorLogger
import java.lang.ref.WeakReference

/**
 * The store holds its context weakly, so every operation yields null or a fallback once that
 * context is collected.
 */
class SecureStore(val contextReference: WeakReference<Context>) {

    /**
     * Cached encrypted preferences; stays null until createEncryptedPreferences succeeds.
     */
    var preferences: SharedPreferences? = null

    companion object{
        var instance: SecureStore? = null


        fun clearStoredKeys(context: Context){
            try {
                AppLogger.debug("WILL REMOVE ALL STORED KEYS EXCEPT DATABASE PASSWORD")
                // The four keys are overwritten with empty values, not removed. Each call builds a
                // separate store on the application context and leaves instance unchanged.
                SecureStore(WeakReference(context.applicationContext)).saveValue("login", "")
                SecureStore(WeakReference(context.applicationContext)).saveValue("passphrase", "")
                SecureStore(WeakReference(context.applicationContext)).saveValue("password", "")
                SecureStore(WeakReference(context.applicationContext)).saveValue("customerId", "")
            }catch (err:Exception){
                ErrorLogger.log(err, false)
            }


        }

    }


    /**
     * Create an encrypted shared preferences
     * @param masterKey Key used for encrypting the preferences
     * @return Encrypted shared preferences object which can be used as normal shared preferences object
     */
    @RequiresApi(Build.VERSION_CODES.M)
    @SuppressLint("CommitPrefEdits")
    fun createEncryptedPreferences(masterKey: MasterKey?): SharedPreferences? {
        try {
            // Preferences are built once per store. Later calls return the cached object and
            // ignore the masterKey passed. A null key or a collected context leaves the result
            // null.
            if (preferences == null && masterKey != null && contextReference.get() != null) {
                val context=contextReference.get()!!
                preferences = EncryptedSharedPreferences.create(
                    context,
                    "",
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            }
        }catch (err: Exception){
            // On failure the current preferences, possibly still null, are returned.
            ErrorLogger.log(err, false)
        }
        return preferences
    }

    /**
     * Creates or gets a master key
     * @return Created or grabbed master key
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun createMasterKey(): MasterKey? {
        var key: MasterKey? = null
        try {
            val context=contextReference.get()
            if(context!=null) {
                // Every store uses the default master key alias, so all of them share one 256-bit
                // GCM key with no padding.
                val keyGenSpec = KeyGenParameterSpec.Builder(
                    MasterKey.DEFAULT_MASTER_KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(256)
                    .build()
                key = MasterKey.Builder(context).setKeyGenParameterSpec(keyGenSpec).build()
            }
        }catch (err:Exception){
            ErrorLogger.log(err, false)
        }
        return key
    }

    /**
     * Function returning the value of a certain key in the preferences
     * @param label Key identifier of which the value needs be found
     * @return Found string value
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun getValue(label: String): String {
        val sharedPreferences = createEncryptedPreferences(createMasterKey())
        // A missing key and unavailable preferences return the same fallback string, so callers
        // cannot tell the two apart.
        return sharedPreferences?.getString(label, "d_g_pss") ?: "d_g_pss"
    }

    /**
     * Saves a certain value in the encrypted shared preferences corresponding to a certain key
     * If an item with that key already exists, its value will be overwritten by the given new value.
     * @param label The label to which a certain value will be assigned
     * @param value Value to save
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun saveValue(label: String, value: String) {
        try {
            AppLogger.debug("KEY LABEL TO SAVE $label")
            // Any null in this chain skips the save without an error. apply() writes
            // asynchronously, so the value may not be on disk when this returns.
            createEncryptedPreferences(createMasterKey())?.edit()?.putString(label, value)?.apply()
        }catch (err: Exception){
            ErrorLogger.report(err)
        }

    }


}
