/*
 * Builds and caches one SQLCipher-encrypted Room LibraryDatabase and hands out lazily created
 * repository wrappers around its DAOs. Every repository accessor goes through getDatabase.
 * getDatabase needs getSupportFactory, and getSupportFactory needs loadPassword to read or create
 * the passphrase kept through SecureStoreHolder. The database, the support factory and each
 * repository are built on the first successful call and then reused by later calls on the same
 * instance. Failures inside the accessors are reported through ErrorLogger and swallowed, after
 * which the accessor returns whatever is cached.
 */
package app.database

import android.content.Context
import androidx.room.Room
import app.logging.AppLogger
import app.logging.ErrorLogger
import app.password.CharacterType
import app.password.PasswordGenerator
import app.password.PasswordRule
import app.secure.SecureStore
import app.secure.SecureStoreHolder
import eu.zensarel.ticketingandroidlibrary.article.domain.repositoryinterface.ArticleRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.article.infra.roomrepository.RoomArticleRepository
import eu.zensarel.ticketingandroidlibrary.counters.implementation.RoomCountersRepository
import eu.zensarel.ticketingandroidlibrary.counters.repositoryinterface.CountersRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.implementation.RoomContractsRepository
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.repositoryinterface.ContractsRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.implementation.RoomEnvironmentAndHolderRepository
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.repositoryinterface.EnvironmentAndHolderRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.implementation.RoomEventDataRepository
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.repositoryinterface.EventDataRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.implementation.RoomPurchasedHistoryRepository
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.repositoryinterface.PurchasedHistoryRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.implementation.RoomStartupInfoRepository
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.repositoryinterface.StartupInfoInterface
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.implementation.RoomTransactionStatusRepository
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.respositoryinterface.TransactionStatusRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.transport.implementation.RoomTransportRepository
import eu.zensarel.ticketingandroidlibrary.library.database.transport.repositoryinterface.TransportRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.shared.room.LibraryDatabase
import eu.zensarel.ticketingandroidlibrary.tariff.domain.repositoryinterface.TariffRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.tariff.infra.roomrepository.RoomTariffRepository
import eu.zensarel.ticketingandroidlibrary.validation.implementation.RoomValidationRepository
import eu.zensarel.ticketingandroidlibrary.validation.repositoryinterface.ValidationRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface.AdjacentZoneRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.zones.infra.roomrepository.RoomAdjacentZoneRepository
import eu.zensarel.ticketingandroidlibrary.zones.infra.roomrepository.RoomZoneRepository
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
import java.lang.ref.WeakReference

/**
 * Holds the Context only weakly. Nothing new is built once the referenced Context has been
 * cleared, but the database and repositories already cached are still returned after that.
 */
class RepositoryProvider(contextReference: WeakReference<Context>) {
    /**
     * Assigned only by getDatabase and never reset in this class, so every repository created here
     * wraps a DAO from this same database instance.
     */
    private var database: LibraryDatabase? = null
    /**
     * Each repository field below is filled by its own accessor on the first call that finds a
     * database, and then returned unchanged; none of them is cleared here.
     */
    private var cachedContractsRepository: RoomContractsRepository? = null
    private var countersRepository: RoomCountersRepository? = null
    private var eventDataRepository: RoomEventDataRepository? = null
    private var cachedTransportRepository: RoomTransportRepository? = null
    private var cachedEnvironmentAndHolderRepository: RoomEnvironmentAndHolderRepository? = null
    private var startupInfoRepository: RoomStartupInfoRepository? = null
    private var tariffRepository: RoomTariffRepository? = null
    private var articleRepository: RoomArticleRepository? = null
    private var validationRepository: RoomValidationRepository? = null
    private var purchasedHistoryRepository: RoomPurchasedHistoryRepository? = null
    private var transactionStatusRepository: RoomTransactionStatusRepository? = null
    private var zoneRepository: RoomZoneRepository? = null
    private var adjacentZoneRepository: RoomAdjacentZoneRepository? = null
    /**
     * Built once in getSupportFactory and handed to Room as the open helper factory, so it carries
     * the passphrase that was current when it was created.
     */
    private var supportFactory: SupportFactory? = null

    /**
     * Checked by getDatabase and getSupportFactory before building anything; a cleared reference
     * makes both skip creation.
     */
    val contextRef: WeakReference<Context>

    /**
     * Re-encrypts the open database with newPassword and only then stores newPassword through
     * SecureStoreHolder, so the stored value changes only after changePassword on the database
     * returns without throwing. Any failure, including an unavailable database, is logged with
     * ErrorLogger.log and not rethrown.
     */
    fun changePassword(newPassword: String) {
        try {
            val db = getDatabase()
            // The writable database is opened through Room's open helper and cast to the SQLCipher
            // type to reach changePassword. When getDatabase returns null, the cast throws and
            // control goes to the catch below.
            val sdb = db?.openHelper?.writableDatabase as SQLiteDatabase
            sdb.changePassword(newPassword)

            AppLogger.log("WILL SAVE NEW DATABASE PASSWORD")

            // Uses the same key string that loadPassword reads back when it builds the passphrase.
            SecureStoreHolder.getInstance()?.saveValue("", newPassword)
        } catch (ex: Exception) {
            ErrorLogger.log(ex)
        }
    }

    /**
     * Returns the cached database, or builds it when it is still null, a Context is referenced and
     * getSupportFactory yields a factory; otherwise it returns null. A build exception is reported
     * without rethrowing, and the method then returns the field, which stays null if the build
     * failed.
     */
    fun getDatabase(): LibraryDatabase? {
        try {
            val context = contextRef.get()
            if (context != null) {
                if (database == null) {
                    // getSupportFactory is called again for the builder below and returns the same
                    // cached factory, although each call also runs loadPassword.
                    if (getSupportFactory() != null) {
                        // Migrations 1 through 14 are registered so Room can upgrade an existing
                        // TICKETING database along those steps. The SQLCipher factory opens the
                        // file with the passphrase captured in getSupportFactory.
                        database = Room.databaseBuilder(
                            context,
                            LibraryDatabase::class.java,
                            "TICKETING"
                        )
                            .addMigrations(
                                LibraryMigrations.migration1,
                                LibraryMigrations.migration2,
                                LibraryMigrations.migration3,
                                LibraryMigrations.migration4,
                                LibraryMigrations.migration5,
                                LibraryMigrations.migration6,
                                LibraryMigrations.migration7,
                                LibraryMigrations.migration8,
                                LibraryMigrations.migration9,
                                LibraryMigrations.migration10,
                                LibraryMigrations.migration11,
                                LibraryMigrations.migration12,
                                LibraryMigrations.migration13,
                                LibraryMigrations.migration14
                            )
                            // Repositories are also read on the caller's thread (the card state checks of the
                            // public API run before any job starts).
                            .allowMainThreadQueries()
                            .openHelperFactory(getSupportFactory()!!)
                            .build()
                    }
                }
            }
        } catch (ex: Exception) {
            ErrorLogger.report(ex, false)
        }

        return database
    }

    /**
     * Like the other repository accessors, this wraps the shared database's DAO on the first call
     * and caches the result. If no database can be built, the field stays null and the closing !!
     * throws to the caller, because the try only covers the creation step.
     */
    fun getAdjacentZoneRepository(): RoomAdjacentZoneRepository {
        try {
            if (adjacentZoneRepository == null) {
                if (getDatabase() != null) {
                    // getDatabase is called a second time here and returns the same cached
                    // instance as in the check above.
                    val azri: AdjacentZoneRepositoryInterface = getDatabase()!!.adjacentZoneDao()
                    adjacentZoneRepository = RoomAdjacentZoneRepository(azri)
                }
            }
        } catch (ex: Exception) {
            ErrorLogger.report(ex, false)
        }

        return adjacentZoneRepository!!
    }

    fun getArticleRepository(): RoomArticleRepository {
        try {
            if (articleRepository == null) {
                if (getDatabase() != null) {
                    val ari: ArticleRepositoryInterface = getDatabase()!!.articleDao()
                    articleRepository = RoomArticleRepository(ari)
                }
            }
        } catch (ex: Exception) {
            ErrorLogger.report(ex, false)
        }

        return articleRepository!!
    }

    /**
     * Exposed as a property rather than a get function, but it follows the same lazy pattern,
     * backed by cachedContractsRepository.
     */
    val contractsRepository: RoomContractsRepository
        get() {
            try {
                if (cachedContractsRepository == null) {
                    if (getDatabase() != null) {
                        val cri: ContractsRepositoryInterface = getDatabase()!!.contractsDao()
                        cachedContractsRepository = RoomContractsRepository(cri)
                    }
                }
            } catch (ex: Exception) {
                ErrorLogger.report(ex, false)
            }

            return cachedContractsRepository!!
        }

    fun getCountersRepository(): RoomCountersRepository {
        try {
            if (countersRepository == null) {
                if (getDatabase() != null) {
                    val cri: CountersRepositoryInterface = getDatabase()!!.countersDao()
                    countersRepository = RoomCountersRepository(cri)
                }
            }
        } catch (ex: Exception) {
            ErrorLogger.report(ex, false)
        }

        return countersRepository!!
    }

    /**
     * Same lazy pattern as contractsRepository, cached in cachedEnvironmentAndHolderRepository; it
     * throws on the closing !! when no database exists.
     */
    val environmentAndHolderRepository: RoomEnvironmentAndHolderRepository
        get() {
            try {
                if (cachedEnvironmentAndHolderRepository == null) {
                    if (getDatabase() != null) {
                        val eahri: EnvironmentAndHolderRepositoryInterface =
                            getDatabase()!!.environmentAndHolderDao()
                        cachedEnvironmentAndHolderRepository = RoomEnvironmentAndHolderRepository(eahri)
                    }
                }
            } catch (ex: Exception) {
                ErrorLogger.report(ex, false)
            }

            return cachedEnvironmentAndHolderRepository!!
        }

    fun getEventDataRepository(): RoomEventDataRepository {
        try {
            if (eventDataRepository == null) {
                if (getDatabase() != null) {
                    val edri: EventDataRepositoryInterface = getDatabase()!!.eventDataDao()
                    eventDataRepository = RoomEventDataRepository(edri)
                }
            }
        } catch (ex: Exception) {
            ErrorLogger.report(ex, false)
        }

        return eventDataRepository!!
    }

    fun getPurchasedHistoryRepository(): RoomPurchasedHistoryRepository {
        try {
            if (purchasedHistoryRepository == null) {
                if (getDatabase() != null) {
                    val phri: PurchasedHistoryRepositoryInterface =
                        getDatabase()!!.purchasedHistoryDao()
                    purchasedHistoryRepository = RoomPurchasedHistoryRepository(phri)
                }
            }
        } catch (ex: Exception) {
            ErrorLogger.report(ex, false)
        }

        return purchasedHistoryRepository!!
    }

    fun getTariffRepository(): RoomTariffRepository {
        try {
            if (tariffRepository == null) {
                if (getDatabase() != null) {
                    val tri: TariffRepositoryInterface = getDatabase()!!.tariffDao()
                    tariffRepository = RoomTariffRepository(tri)
                }
            }
        } catch (ex: Exception) {
            ErrorLogger.report(ex, false)
        }

        return tariffRepository!!
    }

    fun getTransactionStatusRepository(): RoomTransactionStatusRepository {
        try {
            if (transactionStatusRepository == null) {
                if (getDatabase() != null) {
                    val tsri: TransactionStatusRepositoryInterface =
                        getDatabase()!!.transactionStatusDao()
                    transactionStatusRepository = RoomTransactionStatusRepository(tsri)
                }
            }
        } catch (ex: Exception) {
            ErrorLogger.report(ex, false)
        }

        return transactionStatusRepository!!
    }

    /**
     * Same lazy pattern as contractsRepository, backed by cachedTransportRepository.
     */
    val transportRepository: RoomTransportRepository
        get() {
            try {
                if (cachedTransportRepository == null) {
                    if (getDatabase() != null) {
                        val tri: TransportRepositoryInterface = getDatabase()!!.transportDao()
                        cachedTransportRepository = RoomTransportRepository(tri)
                    }
                }
            } catch (ex: Exception) {
                ErrorLogger.report(ex, false)
            }

            return cachedTransportRepository!!
        }

    fun getValidationRepository(): RoomValidationRepository {
        try {
            if (validationRepository == null) {
                if (getDatabase() != null) {
                    val vri: ValidationRepositoryInterface = getDatabase()!!.validationDao()
                    validationRepository = RoomValidationRepository(vri)
                }
            }
        } catch (ex: Exception) {
            ErrorLogger.report(ex, false)
        }

        return validationRepository!!
    }

    /**
     * The wrapped DAO comes from startUpInfoDao on the shared database; creation and the !! on
     * return behave as in the other accessors.
     */
    fun getStartupInfoRepository(): RoomStartupInfoRepository {
        try {
            if (startupInfoRepository == null) {
                if (getDatabase() != null) {
                    val sii: StartupInfoInterface = getDatabase()!!.startUpInfoDao()
                    startupInfoRepository = RoomStartupInfoRepository(sii)
                }
            }
        } catch (ex: Exception) {
            ErrorLogger.report(ex, false)
        }

        return startupInfoRepository!!
    }

    /**
     * Returns the cached factory, creating it from loadPassword's result on the first call where a
     * Context is still referenced and SecureStore.instance is non-null. If either check fails
     * before a factory exists, it returns null and getDatabase builds nothing.
     */
    fun getSupportFactory(): SupportFactory? {
        try {
            if (contextRef.get() != null) {
                if (SecureStore.instance != null) {
                    // Runs on every call that passes both checks, even when a factory is already
                    // cached, so each call may also generate and save a password through
                    // loadPassword.
                    val db_pass_str = loadPassword()
                    val dbpass = db_pass_str.toCharArray()
                    // SQLiteDatabase.getBytes turns the password characters into the byte
                    // passphrase that SupportFactory takes.
                    val passphrase = SQLiteDatabase.getBytes(dbpass)

                    // The null check comes after loading, so a different stored password does not
                    // replace an existing factory.
                    if (supportFactory == null) {
                        supportFactory = SupportFactory(passphrase)
                    }
                }
            }
        } catch (ex: Exception) {
            ErrorLogger.report(ex, false)
        }

        return supportFactory
    }

    /**
     * Stores the weak reference that getDatabase and getSupportFactory read before building
     * anything.
     */
    init {
        this.contextRef = contextReference
    }

    /**
     * Holds the shared instance that RollbackBackupManager dereferences with !!, so it must be
     * assigned before a backup is created or restored.
     */
    companion object {
        //Using class as singleton
        @JvmField
        var instance: RepositoryProvider? = null

        /**
         * Builds five PasswordRule entries, one for each CharacterType shown and each given the
         * value 1, then passes them with 128 to PasswordGenerator.generate. A null result makes
         * the final !! throw.
         */
        @JvmStatic
        fun generatePassword(): String {
            val rules: MutableList<PasswordRule?> = ArrayList<PasswordRule?>()
            rules.add(PasswordRule(CharacterType.UpperCase, 1))
            rules.add(PasswordRule(CharacterType.LowerCase, 1))
            rules.add(PasswordRule(CharacterType.Alphabetical, 1))
            rules.add(PasswordRule(CharacterType.Special, 1))
            rules.add(PasswordRule(CharacterType.Digit, 1))

            val generator = PasswordGenerator()
            val password = generator.generate(128, rules)

            AppLogger.log("NEW DATABASE PASSWORD GENERATED")
            return password!!
        }

        /**
         * Reads the stored database password through encrypted preferences opened with a master
         * key. When that value is missing or empty, it generates a new one and saves it. Each read
         * creates the preferences and master key anew. The value returned comes from the last
         * read, and it falls back to "" if SecureStoreHolder has no instance or the preferences
         * are null.
         */
        @JvmStatic
        fun loadPassword(): String {
            val dbPass = SecureStoreHolder.getInstance()
                ?.createEncryptedPreferences(SecureStoreHolder.getInstance()?.createMasterKey())
                ?.getString("", "")
            // isNullOrEmpty covers both a missing holder or preferences object, which gives null,
            // and a stored empty value, so either case leads to a new password.
            if (dbPass.isNullOrEmpty()) {
                val new_password = generatePassword()
                AppLogger.log("WILL SAVE NEW DATABASE PASSWORD")
                // Saved before the final read below, because the returned password is taken from
                // that read and not from new_password.
                SecureStoreHolder.getInstance()?.saveValue("", new_password)
            }

            val db_password = SecureStoreHolder.getInstance()
                ?.createEncryptedPreferences(SecureStoreHolder.getInstance()?.createMasterKey())
                ?.getString("", "") ?: ""
            AppLogger.log("CURRENT DB PASSWORD LOADED")

            return SecureStoreHolder.getInstance()
                ?.createEncryptedPreferences(SecureStoreHolder.getInstance()?.createMasterKey())
                ?.getString("", "") ?: ""
        }
    }
}
