/*
 * Supplies the concrete LibraryDatabase. It builds the SQLite open helper, registers sixteen
 * tables with the invalidation tracker, clears them all on request, and lazily creates one
 * repository object per accessor. Each accessor checks its volatile field, then checks again
 * inside synchronized(this) before constructing, so concurrent first calls end with a single
 * instance that later calls reuse. The static helpers give OpenHelperDelegate access to protected
 * RoomDatabase state while the database opens. Every repository receives this database and reaches
 * SQLite through it.
 */
package eu.zensarel.ticketingandroidlibrary.shared.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.eventdata.EventDataRepository;
import app.tariff.TariffRepositoryImpl;
import counters.data.CountersRoomRepository;
import eu.zensarel.ticketingandroidlibrary.article.domain.repositoryinterface.ArticleRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.article.infra.roomrepository.ArticleRepositoryImpl;
import eu.zensarel.ticketingandroidlibrary.counters.repositoryinterface.CountersRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.implementation.ContractsRepositoryImpl;
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.repositoryinterface.ContractsRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.implementation.EnvironmentAndHolderRepositoryImpl;
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.repositoryinterface.EnvironmentAndHolderRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.repositoryinterface.EventDataRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.log.implementation.LogRepositoryImpl;
import eu.zensarel.ticketingandroidlibrary.library.database.log.repositoryinterface.LogRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.implementation.PurchasedHistoryRepositoryImpl;
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.repositoryinterface.PurchasedHistoryRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.implementation.StartupInfoRepositoryImpl;
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.repositoryinterface.StartupInfoInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.implementation.TransactionStatusRepositoryImpl;
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.respositoryinterface.TransactionStatusRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.transport.implementation.TransportRepositoryImpl;
import eu.zensarel.ticketingandroidlibrary.library.database.transport.repositoryinterface.TransportRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.tariff.domain.repositoryinterface.TariffRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.validation.repositoryinterface.ValidationRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface.AdjacentZoneRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface.ZoneRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.zones.infra.roomrepository.AdjacentZoneRepositoryImpl;
import eu.zensarel.ticketingandroidlibrary.zones.infra.roomrepository.ZoneRepositoryImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import validation.db.ValidationRepositoryImpl;

/**
 * The implementation Room.databaseBuilder(context, LibraryDatabase.class, name) loads by name. It
 * opens the database through OpenHelperDelegate (schema version 15) and hands out one DAO of each
 * kind, created on first use.
 */
public final class LibraryDatabase_Impl extends LibraryDatabase {
    /**
     * Each field caches one repository. Volatile makes an instance written under the lock fully
     * visible to threads that read the field without the lock.
     */
    private volatile TariffRepositoryInterface _tariffRepositoryInterface;
    private volatile StartupInfoInterface _startupInfoInterface;
    private volatile ArticleRepositoryInterface _articleRepositoryInterface;
    private volatile ZoneRepositoryInterface _zoneRepositoryInterface;
    private volatile AdjacentZoneRepositoryInterface _adjacentZoneRepositoryInterface;
    private volatile LogRepositoryInterface _logRepositoryInterface;
    private volatile PurchasedHistoryRepositoryInterface _purchasedHistoryRepositoryInterface;
    private volatile TransportRepositoryInterface _transportRepositoryInterface;
    private volatile TransactionStatusRepositoryInterface _transactionStatusRepositoryInterface;
    private volatile ContractsRepositoryInterface _contractsRepositoryInterface;
    private volatile EventDataRepositoryInterface _eventDataRepositoryInterface;
    private volatile CountersRepositoryInterface _countersRepositoryInterface;
    private volatile ValidationRepositoryInterface _validationRepositoryInterface;
    private volatile EnvironmentAndHolderRepositoryInterface _environmentAndHolderRepositoryInterface;

    // The hash OpenHelperDelegate writes into room_master_table; an older file carrying another
    // hash is refused.
    private static final String IDENTITY_HASH = "ce72d21972c7d4644f91d6a66e5bb1e6";

    /**
     * Room calls this once while building the database. RoomOpenHelper receives IDENTITY_HASH as
     * both the current and the legacy hash, checks it against room_master_table on open, and
     * forwards create, upgrade and open events to OpenHelperDelegate.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration,
                new OpenHelperDelegate(this), IDENTITY_HASH, IDENTITY_HASH);
        // The context and file name come from the builder's configuration, and the helper factory
        // chosen there builds the open helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Lists every table whose changes observers can follow. There are no shadow tables or views,
     * so both maps stay empty.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // A table missing from this list is not tracked, so observers of it would not hear about
        // its changes. The same sixteen names appear in clearAllTables.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Contract", "SDKCounter", "EventData",
                "Transport", "EnvironmentAndHolder", "SDKTariff", "SDKArticle", "StartupInfo", "SDKValidation",
                "SDKDump", "SDKFileData", "PurchasedHistory", "Log", "TransactionStatusDbEntity", "Zone",
                "AdjacentZone");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread unless the builder allowed main-thread queries, since
        // it deletes every table and may vacuum the file.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All sixteen DELETEs share one transaction. If one fails part way, all of them roll
            // back and every table keeps its rows.
            super.beginTransaction();
            for (String table : new String[]{"Contract", "SDKCounter", "EventData", "Transport",
                    "EnvironmentAndHolder", "SDKTariff", "SDKArticle", "StartupInfo", "SDKValidation", "SDKDump",
                    "SDKFileData", "PurchasedHistory", "Log", "TransactionStatusDbEntity", "Zone", "AdjacentZone"}) {
                _db.execSQL("DELETE FROM `" + table + "`");
            }
            // Marking the transaction successful before endTransaction is what commits the
            // deletes; without it, they are rolled back.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs even when the deletes fail, copying the write-ahead log into the
            // main file. Its cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller holds an
            // outer one. Otherwise it rebuilds the file to give back the freed space.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // OpenHelperDelegate reaches the database's protected state through these.

    static List<RoomDatabase.Callback> getCreateCallbacks(LibraryDatabase_Impl database) {
        // All three callback getters return the same mCallbacks list, which holds the callbacks
        // registered on the builder; they differ only in name.
        return database.mCallbacks;
    }

    static List<RoomDatabase.Callback> getOpenCallbacks(LibraryDatabase_Impl database) {
        return database.mCallbacks;
    }

    static List<RoomDatabase.Callback> getDropCallbacks(LibraryDatabase_Impl database) {
        return database.mCallbacks;
    }

    static void setDatabase(LibraryDatabase_Impl database, SupportSQLiteDatabase supportSQLiteDatabase) {
        database.mDatabase = supportSQLiteDatabase;
    }

    /**
     * Hands the opened database to the invalidation tracker so it can prepare tracking for the
     * tables listed in createInvalidationTracker.
     */
    static void initInvalidationTracker(LibraryDatabase_Impl database, SupportSQLiteDatabase supportSQLiteDatabase) {
        database.internalInitInvalidationTracker(supportSQLiteDatabase);
    }

    /**
     * The unlocked null test keeps later calls free of the lock. The second test, under the lock,
     * stops two threads that both saw null from building two instances. Every accessor below
     * repeats this with its own field.
     */
    @Override
    public TariffRepositoryInterface tariffDao() {
        if (_tariffRepositoryInterface == null) {
            synchronized (this) {
                if (_tariffRepositoryInterface == null) {
                    // The repository gets this database, so its reads and writes use this
                    // instance's open helper and transactions.
                    _tariffRepositoryInterface = new TariffRepositoryImpl(this);
                }
            }
        }
        return _tariffRepositoryInterface;
    }

    @Override
    public StartupInfoInterface startUpInfoDao() {
        if (_startupInfoInterface == null) {
            synchronized (this) {
                if (_startupInfoInterface == null) {
                    // The StartupInfo repository builds its insert and update adapters when
                    // constructed, so each exists once per database and all callers share them.
                    _startupInfoInterface = new StartupInfoRepositoryImpl(this);
                }
            }
        }
        return _startupInfoInterface;
    }

    @Override
    public ArticleRepositoryInterface articleDao() {
        if (_articleRepositoryInterface == null) {
            synchronized (this) {
                if (_articleRepositoryInterface == null) {
                    _articleRepositoryInterface = new ArticleRepositoryImpl(this);
                }
            }
        }
        return _articleRepositoryInterface;
    }

    @Override
    public ZoneRepositoryInterface zoneDao() {
        if (_zoneRepositoryInterface == null) {
            synchronized (this) {
                if (_zoneRepositoryInterface == null) {
                    _zoneRepositoryInterface = new ZoneRepositoryImpl(this);
                }
            }
        }
        return _zoneRepositoryInterface;
    }

    @Override
    public AdjacentZoneRepositoryInterface adjacentZoneDao() {
        if (_adjacentZoneRepositoryInterface == null) {
            synchronized (this) {
                if (_adjacentZoneRepositoryInterface == null) {
                    _adjacentZoneRepositoryInterface = new AdjacentZoneRepositoryImpl(this);
                }
            }
        }
        return _adjacentZoneRepositoryInterface;
    }

    @Override
    public LogRepositoryInterface logDao() {
        if (_logRepositoryInterface == null) {
            synchronized (this) {
                if (_logRepositoryInterface == null) {
                    // The Log repository builds its insertion adapter and delete statement when
                    // constructed, so each is made once per database.
                    _logRepositoryInterface = new LogRepositoryImpl(this);
                }
            }
        }
        return _logRepositoryInterface;
    }

    @Override
    public PurchasedHistoryRepositoryInterface purchasedHistoryDao() {
        if (_purchasedHistoryRepositoryInterface == null) {
            synchronized (this) {
                if (_purchasedHistoryRepositoryInterface == null) {
                    // Likewise, the PurchasedHistory repository's adapter and delete statement are
                    // built once, here.
                    _purchasedHistoryRepositoryInterface = new PurchasedHistoryRepositoryImpl(this);
                }
            }
        }
        return _purchasedHistoryRepositoryInterface;
    }

    @Override
    public TransportRepositoryInterface transportDao() {
        if (_transportRepositoryInterface == null) {
            synchronized (this) {
                if (_transportRepositoryInterface == null) {
                    // Built once, so the Transport repository's shared statements are reused
                    // across calls. SharedSQLiteStatement reuses one compiled statement while it
                    // is not in use.
                    _transportRepositoryInterface = new TransportRepositoryImpl(this);
                }
            }
        }
        return _transportRepositoryInterface;
    }

    @Override
    public TransactionStatusRepositoryInterface transactionStatusDao() {
        if (_transactionStatusRepositoryInterface == null) {
            synchronized (this) {
                if (_transactionStatusRepositoryInterface == null) {
                    // One TransactionStatus repository per database, so its insert and update
                    // adapters are built only once.
                    _transactionStatusRepositoryInterface = new TransactionStatusRepositoryImpl(this);
                }
            }
        }
        return _transactionStatusRepositoryInterface;
    }

    @Override
    public ContractsRepositoryInterface contractsDao() {
        if (_contractsRepositoryInterface == null) {
            synchronized (this) {
                if (_contractsRepositoryInterface == null) {
                    _contractsRepositoryInterface = new ContractsRepositoryImpl(this);
                }
            }
        }
        return _contractsRepositoryInterface;
    }

    @Override
    public EventDataRepositoryInterface eventDataDao() {
        if (_eventDataRepositoryInterface == null) {
            synchronized (this) {
                if (_eventDataRepositoryInterface == null) {
                    // The event data, counters and validation repositories come from other
                    // packages but are built the same way, with this database as their only
                    // argument.
                    _eventDataRepositoryInterface = new EventDataRepository(this);
                }
            }
        }
        return _eventDataRepositoryInterface;
    }

    @Override
    public CountersRepositoryInterface countersDao() {
        if (_countersRepositoryInterface == null) {
            synchronized (this) {
                if (_countersRepositoryInterface == null) {
                    _countersRepositoryInterface = new CountersRoomRepository(this);
                }
            }
        }
        return _countersRepositoryInterface;
    }

    @Override
    public ValidationRepositoryInterface validationDao() {
        if (_validationRepositoryInterface == null) {
            synchronized (this) {
                if (_validationRepositoryInterface == null) {
                    _validationRepositoryInterface = new ValidationRepositoryImpl(this);
                }
            }
        }
        return _validationRepositoryInterface;
    }

    @Override
    public EnvironmentAndHolderRepositoryInterface environmentAndHolderDao() {
        if (_environmentAndHolderRepositoryInterface == null) {
            synchronized (this) {
                if (_environmentAndHolderRepositoryInterface == null) {
                    // At most one EnvironmentAndHolder repository exists per database instance,
                    // created by the same double-checked pattern.
                    _environmentAndHolderRepositoryInterface = new EnvironmentAndHolderRepositoryImpl(this);
                }
            }
        }
        return _environmentAndHolderRepositoryInterface;
    }
}
