/*
 * Opens the program's encrypted Room database under Robolectric and checks its schema, its upgrade
 * from version 14 and the failure of two older migrations. Each test starts from cleared
 * singletons, so the secure store, the repository holder and the preferences are rebuilt from the
 * application context. A test that needs an older file first writes it with a plain SQLite open
 * helper under the program's database name; RepositoryProvider then opens and migrates that file.
 * Schema checks go through OpenHelperDelegate's onValidateSchema, which compares the live tables
 * with the expected ones.
 */
package app.database

import android.app.Application
import android.database.sqlite.SQLiteConstraintException
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.secure.SecureStore
import app.secure.SecureStoreHolder
import eu.zensarel.ticketingandroidlibrary.shared.room.OpenHelperDelegate
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.storage.SdkPreferences
import sdk.storage.initEncryptedPrefs

/**
 * The database as the program opens it: the encrypted preferences, the secure store and the
 * repository holder set up from the context, the key read from (or first saved to) the secure store, Room opening the version-15
 * schema through OpenHelperDelegate.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryDatabaseTest {
    private lateinit var app: Application

    @Before
    fun start() {
        app = RuntimeEnvironment.getApplication()
        // The singletons are nulled so that each test builds them from its own application instead
        // of reusing instances, and an open database, left by an earlier test.
        SecureStore.instance = null
        RepositoryProvider.instance = null
        SdkPreferences.prefs = null
        initEncryptedPrefs(app)
        SecureStoreHolder.initialize(app)
        ContextHolderUtils.rememberContext(app)
    }

    /**
     * Built only to reach createAllTables and onValidateSchema on a database the test passes in.
     */
    private fun delegate() = OpenHelperDelegate(null)

    @Test
    fun opensTheVersion15SchemaWithAKeyKeptInTheSecureStore() {
        val database = RepositoryProvider.instance!!.getDatabase()!!
        // Taking the writable database makes Room open or create the file, so the version and
        // schema checks see what the program would get.
        val db = database.openHelper.writableDatabase

        // Version 15 is expected once Room has created or upgraded the schema.
        assertEquals(15, db.version)
        val validation = delegate().onValidateSchema(db)
        // When the schema differs, expectedFoundMsg becomes the failure message, so the failing
        // table is named.
        assertTrue(validation.expectedFoundMsg, validation.isValid)
        // The key was generated once and saved; the next read gives the same one.
        val key = SecureStoreHolder.getInstance()!!.getValue("")
        // The stored key is 128 characters long.
        assertEquals(128, key.length)
        assertEquals(key, RepositoryProvider.loadPassword())
        assertNotNull(SdkPreferences.prefs)
    }

    @Test
    fun upgradesAVersion14DatabaseAndKeepsItsTariffs() {
        // The file is written under the name the program opens, so the provider finds an existing
        // version-14 database and must migrate it instead of creating a new one.
        writeVersion14Database()

        // The row inserted before the upgrade is still found by its tariff id and provider after
        // migrating.
        val tariff = RepositoryProvider.instance!!.getTariffRepository().getTariffFor("T1", 3)!!

        assertEquals("Day pass", tariff.name)
        // The validationModes column, absent at version 14, reads back as an empty array for the
        // old row.
        assertArrayEquals(arrayOf<Int>(), tariff.validationModes)
        val db = RepositoryProvider.instance!!.getDatabase()!!.openHelper.writableDatabase
        assertEquals(15, db.version)
        val validation = delegate().onValidateSchema(db)
        // After the migration the schema matches the one a fresh install gets.
        assertTrue(validation.expectedFoundMsg, validation.isValid)
    }

    @Test
    fun aRebuildWhoseCopyFailsFailsItsMigration() {
        // An unnamed database at version 11 whose callbacks do nothing, so the tables created
        // below are the only ones in it.
        val db = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(app).name(null).callback(object : SupportSQLiteOpenHelper.Callback(11) {
                override fun onCreate(db: SupportSQLiteDatabase) {}
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build()
        ).writableDatabase
        // Version 11 and 12 tables that do not yet key on the id the rebuild makes their key.
        db.execSQL("CREATE TABLE SDKTariff (id INTEGER, name TEXT, tariffPaperId INTEGER, tariffId TEXT, tariffIdIsMultiOperator INTEGER, " +
            "tariffDescription TEXT, alert TEXT, duration INTEGER, displayPriority INTEGER, available INTEGER, rebuildable INTEGER, " +
            "certificate INTEGER, type INTEGER, typeLabel TEXT, authorizedLines TEXT, forbiddenLines TEXT, connectionDuration INTEGER, " +
            "travelDuration INTEGER, usageDuration INTEGER, articles TEXT, multiTraveler INTEGER, contractTariffProvider INTEGER, " +
            "authorizedZones TEXT, forbiddenZones TEXT)")
        db.execSQL("INSERT INTO SDKTariff (tariffId, multiTraveler, contractTariffProvider) VALUES ('T1', 0, 3), ('T1', 0, 4)")
        db.execSQL("CREATE TABLE SDKArticle (articleId INTEGER, tariffId INTEGER, articleName TEXT, articleCode TEXT, startValidityDate TEXT, " +
            "endValidityDate TEXT, price INTEGER, currency TEXT, vatAmount INTEGER, vatPercentage INTEGER, nbOfTicket INTEGER, quantity INTEGER)")
        // No row sets an id, and the article codes repeat; each migration's copy of these rows is
        // expected to raise a constraint error.
        db.execSQL("INSERT INTO SDKArticle (articleCode) VALUES ('A1'), ('A1')")

        // Both migrations run on the same database, and each must throw SQLiteConstraintException
        // instead of completing.
        for (migration in listOf(LibraryMigrations.migration11, LibraryMigrations.migration12)) {
            assertThrows(SQLiteConstraintException::class.java) { migration.migrate(db) }
        }
    }

    /** The file the program names, as version 14 left it: SDKTariff without validationModes. */
    private fun writeVersion14Database() {
        // Every current table is created through the delegate, and then SDKTariff is replaced with
        // its version-14 form, which is keyed on tariffId and has no validationModes column.
        val callback = object : SupportSQLiteOpenHelper.Callback(14) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                delegate().createAllTables(db)
                db.execSQL("DROP TABLE SDKTariff")
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `SDKTariff` (`id` INTEGER, `name` TEXT, `tariffPaperId` INTEGER, " +
                        "`tariffId` TEXT NOT NULL, `tariffIdIsMultiOperator` INTEGER, `tariffDescription` TEXT, " +
                        "`alert` TEXT, `duration` INTEGER, `displayPriority` INTEGER, `available` INTEGER, " +
                        "`rebuildable` INTEGER, `certificate` INTEGER, `type` INTEGER, `typeLabel` TEXT, " +
                        "`authorizedLines` TEXT, `forbiddenLines` TEXT, `connectionDuration` INTEGER, " +
                        "`travelDuration` INTEGER, `usageDuration` INTEGER, `articles` TEXT, " +
                        "`multiTraveler` INTEGER NOT NULL, `contractTariffProvider` INTEGER NOT NULL, " +
                        "`authorizedZones` TEXT, `forbiddenZones` TEXT, PRIMARY KEY(`tariffId`))"
                )
                // One tariff, T1 from provider 3, for the upgrade to carry over.
                db.execSQL(
                    "INSERT INTO SDKTariff (tariffId, name, multiTraveler, contractTariffProvider) VALUES (?, ?, ?, ?)",
                    arrayOf<Any>("T1", "Day pass", 0, 3)
                )
            }

            // Only creation at version 14 matters here, so the upgrade does nothing.
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        val helper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(app).name("TICKETING").callback(callback).build()
        )
        // Opening the helper creates the file at version 14; closing it releases the file before
        // Room reopens it.
        helper.writableDatabase
        helper.close()
    }
}
