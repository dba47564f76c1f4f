/*
 * Host stand-in for the Android Keystore ("AndroidKeyStore not found" on this JVM): under
 * Robolectric, MasterKey.Builder.build() hands back a MasterKey naming the builder's alias and key
 * spec without creating a key in a keystore. Used with ShadowEncryptedSharedPreferences.
 * Registered in src/test/resources/robolectric.properties (androidx.security.crypto instrumented).
 */
package host;

import androidx.security.crypto.MasterKey;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(MasterKey.Builder.class)
public class ShadowMasterKeyBuilder {

    @RealObject
    private MasterKey.Builder builder;

    @Implementation
    protected MasterKey build() {
        String alias = ReflectionHelpers.getField(builder, "mKeyAlias");
        Object spec = ReflectionHelpers.getField(builder, "mKeyGenParameterSpec");
        return ReflectionHelpers.callConstructor(MasterKey.class,
                ClassParameter.from(String.class, alias),
                ClassParameter.from(Object.class, spec));
    }
}
