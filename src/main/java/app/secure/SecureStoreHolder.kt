/*
 * Holds one shared SecureStore in SecureStore.instance, built from a context on demand.
 */
package app.secure

import android.content.Context
import app.logging.ErrorLogger
import java.lang.ref.WeakReference

object SecureStoreHolder {


    fun getInstance(): SecureStore? {
        return SecureStore.instance
    }

    fun initialize(context: Context) {
        try {
            // A new store is built when none exists or when the current one's weak context has
            // been cleared.
            if (SecureStore.instance == null || SecureStore.instance!!.contextReference.get() == null) {

                SecureStore.instance = SecureStore(
                    WeakReference(context)
                )

            }
        }catch (err: Exception){
            ErrorLogger.log(err, false)
        }


    }


}
