/*
 * Host stand-in for SQLCipher, whose native library does not load on this JVM: under Robolectric,
 * SupportFactory opens a plain framework SQLite database (FrameworkSQLiteOpenHelperFactory) with
 * the same configuration. The passphrase is not applied; the file is not encrypted.
 * Registered in src/test/resources/robolectric.properties (net.sqlcipher.database instrumented).
 */
package host;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import net.sqlcipher.database.SupportFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SupportFactory.class)
public class ShadowSupportFactory {

    @Implementation
    protected SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelperFactory().create(configuration);
    }
}
