/*
 * Host stand-in for the keystore-backed EncryptedSharedPreferences: under Robolectric, create()
 * returns the app's plain SharedPreferences file of the same name, so values are kept unencrypted.
 * Registered in src/test/resources/robolectric.properties (androidx.security.crypto instrumented).
 */
package host;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(EncryptedSharedPreferences.class)
public class ShadowEncryptedSharedPreferences {

    @Implementation
    protected static SharedPreferences create(Context context, String fileName, MasterKey masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme keyScheme,
            EncryptedSharedPreferences.PrefValueEncryptionScheme valueScheme) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
