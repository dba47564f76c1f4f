/*
 * Creates, resets, opens and checks the SQLite schema behind the library's Room database by
 * supplying the hooks that RoomOpenHelper calls during the database lifecycle. A new file gets its
 * sixteen entity tables and Room's master row from createAllTables, after which onCreate runs the
 * registered create callbacks. A destructive reset goes through dropAllTables, and an open goes
 * through onOpen, which attaches the connection to the shared LibraryDatabase_Impl instance before
 * any open callback runs. onValidateSchema rebuilds the expected shape of each table and compares
 * it with what the file holds, so the CREATE statements and those expected shapes must always be
 * edited together.
 */
package eu.zensarel.ticketingandroidlibrary.shared.room;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Room open-helper delegate of the library database (schema version 15): creates, drops and validates its tables.
 */
public final class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    /**
     * The single piece of state the delegate holds, set once in the constructor. Every hook that
     * touches callbacks, the active connection or the invalidation tracker reaches them through
     * static accessors on LibraryDatabase_Impl that take this instance, so each delegate serves
     * exactly one database object.
     */
    public final LibraryDatabase_Impl libraryDatabase;

    /**
     * Binds the delegate to one database instance. The version handed to the base class, the
     * CREATE statements and the expected table descriptions in onValidateSchema all describe the
     * same schema, so a change to any table has to be reflected in all three places.
     */
    public OpenHelperDelegate(LibraryDatabase_Impl libraryDatabase) {
        super(15);
        this.libraryDatabase = libraryDatabase;
    }

    /**
     * Issues one CREATE TABLE IF NOT EXISTS per entity, so running it against a file where some
     * tables already exist creates only the missing ones and leaves existing rows alone. Statement
     * order carries no meaning because no table declares a foreign key. The last two statements
     * build Room's master table and store the schema identity hash in it. RoomOpenHelper calls
     * this for a freshly created file and again after dropAllTables during a destructive reset.
     */
    @Override
    public final void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // contractId is the sole primary key, so a second contract row with the same id conflicts
        // instead of adding a row. Only the two restrict columns omit NOT NULL; the other 26 of
        // the 28 columns reject nulls, which is why their expected descriptions below carry
        // notNull true.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Contract` (`articleId` INTEGER NOT NULL, `contractId` INTEGER NOT NULL, `cont_counterId` INTEGER NOT NULL, `contractSerialNumber` TEXT NOT NULL, `contractPriority` INTEGER NOT NULL, `contractVersionNumber` INTEGER NOT NULL, `cont_serviceId` INTEGER NOT NULL, `contractValidityStartDate` TEXT NOT NULL, `contractValidityEndDate` TEXT NOT NULL, `contractTariffId` TEXT NOT NULL, `contractTariffIsMultiOperator` INTEGER NOT NULL, `contractTariffCounterType` INTEGER NOT NULL, `contractTariffProvider` INTEGER NOT NULL, `contractVehicleClassAllowed` TEXT NOT NULL, `contractSaleSamId` TEXT NOT NULL, `contractSaleSamCount` TEXT NOT NULL, `contractJourneyInterchanges` INTEGER NOT NULL, `contractStatus` INTEGER NOT NULL, `contractValidityInfoRestrictTime` TEXT, `contractValidityInfoRestrictCode` TEXT, `contractValidityInfoSaleDate` TEXT NOT NULL, `contractValidityInfoDurationType` INTEGER NOT NULL, `contractValidityInfoDurationValue` INTEGER NOT NULL, `contractValidityInfoPeriodJourneysType` INTEGER NOT NULL, `contractValidityInfoPeriodJourneysValue` INTEGER NOT NULL, `contractPriceAmount` INTEGER NOT NULL, `contractPassengersMax` INTEGER NOT NULL, `contractLinkedTransportAid` TEXT NOT NULL, PRIMARY KEY(`contractId`))");
        // Keyed by count_counterId. The four identifying columns are NOT NULL, while the seven
        // TEXT columns holding the alternative counter shapes are nullable, so a row can leave
        // unused shapes empty; eleven columns in total.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `SDKCounter` (`count_counterId` INTEGER NOT NULL, `counterType` INTEGER NOT NULL, `count_serviceId` INTEGER NOT NULL, `linkedTransportAid` TEXT NOT NULL, `counterTypeAsDateAndNumberOfJourneys` TEXT, `counterAsNumberOfJourneys` TEXT, `counterTypeAsReverseNumberOfJourney` TEXT, `counterTypeAsValidityStartDate` TEXT, `counterTypeAsDateAndNumberOfDays` TEXT, `counterTypeAsValidityStartTimeAndNumberOfJourneys` TEXT, `counterTypeAsValidityStartTimeAndNumberOfDays` TEXT, PRIMARY KEY(`count_counterId`))");
        // Keyed by eventId, 32 columns. Seven columns are nullable, including the two INTEGER
        // columns eventInterchangePassengers and eventPriceAmount, the three operator-specific
        // inspection columns, validationDataHistory and counterStartReference; every other column
        // must be given a value on insert.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `EventData` (`eventId` INTEGER NOT NULL, `eventD_serviceId` INTEGER NOT NULL, `eventDataLinkedTransportAid` TEXT NOT NULL, `contractPointer` INTEGER NOT NULL, `eventVersionNumber` INTEGER NOT NULL, `eventDateStamp` TEXT NOT NULL, `eventTimeStamp` TEXT NOT NULL, `eventNetworkId` INTEGER NOT NULL, `eventServiceProvider` INTEGER NOT NULL, `eventCode` INTEGER NOT NULL, `eventTotalJourneys` INTEGER NOT NULL, `eventLocationId` TEXT NOT NULL, `eventRouteNumber` TEXT NOT NULL, `eventJourneyRun` TEXT NOT NULL, `eventDeviceId` TEXT NOT NULL, `eventDestination` TEXT NOT NULL, `eventInterchangePassengers` INTEGER, `eventPriceAmount` INTEGER, `eventDataFirstDateStamp` TEXT NOT NULL, `eventDataFirstTimeStamp` TEXT NOT NULL, `eventDataFirstLocation` TEXT NOT NULL, `eventTypeTransport` TEXT NOT NULL, `eventTypeCircumstance` INTEGER NOT NULL, `contractProvider` TEXT NOT NULL, `codeQRData` TEXT NOT NULL, `tariffId` TEXT NOT NULL, `inspectionElements` TEXT NOT NULL, `stibInspectionElements` TEXT, `sncbInspectionElements` TEXT, `delijnInspectionElements` TEXT, `validationDataHistory` TEXT, `counterStartReference` INTEGER, PRIMARY KEY(`eventId`))");
        // The primary key is the TEXT column AID, not serviceId, so several rows may share one
        // serviceId but no two may share an AID. All nine columns are NOT NULL.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Transport` (`serviceId` INTEGER NOT NULL, `AID` TEXT NOT NULL, `serialNumber` TEXT NOT NULL, `ICCFileId` TEXT NOT NULL, `IDFileId` TEXT NOT NULL, `status` INTEGER NOT NULL, `nbOfflineValidationMax` INTEGER NOT NULL, `antiPassbackDuration` INTEGER NOT NULL, `endOperationTime` TEXT NOT NULL, PRIMARY KEY(`AID`))");
        // Keyed by the INTEGER envId rather than the linked AID text, so two rows can point at the
        // same AID. Six columns are NOT NULL (the AID link, serviceId, envId and the three
        // holderInfos columns); the remaining eight are nullable.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `EnvironmentAndHolder` (`envAndHolderLinkedTransportAid` TEXT NOT NULL, `serviceId` INTEGER NOT NULL, `envId` INTEGER NOT NULL, `envApplicationVersionNumber` INTEGER, `envNetworkId` TEXT, `envApplicationIssuerId` INTEGER, `envApplicationValidityEndDate` TEXT, `holderBirthDate` TEXT, `holderIdNumber` TEXT, `holderInfosGender` TEXT NOT NULL, `holderInfosLanguage` TEXT NOT NULL, `holderZipCode` TEXT, `holderInfosCompany` INTEGER NOT NULL, `holderProfileList` TEXT, PRIMARY KEY(`envId`))");
        // Keyed by the TEXT tariffId; the INTEGER id column is neither a key nor required. Only
        // four of the 25 columns are NOT NULL: tariffId, multiTraveler, contractTariffProvider and
        // validationModes.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `SDKTariff` (`id` INTEGER, `name` TEXT, `tariffPaperId` INTEGER, `tariffId` TEXT NOT NULL, `tariffIdIsMultiOperator` INTEGER, `tariffDescription` TEXT, `alert` TEXT, `duration` INTEGER, `displayPriority` INTEGER, `available` INTEGER, `rebuildable` INTEGER, `certificate` INTEGER, `type` INTEGER, `typeLabel` TEXT, `authorizedLines` TEXT, `forbiddenLines` TEXT, `connectionDuration` INTEGER, `travelDuration` INTEGER, `usageDuration` INTEGER, `articles` TEXT, `multiTraveler` INTEGER NOT NULL, `contractTariffProvider` INTEGER NOT NULL, `authorizedZones` TEXT, `forbiddenZones` TEXT, `validationModes` TEXT NOT NULL, PRIMARY KEY(`tariffId`))");
        // Keyed by articleCode, the only NOT NULL column among twelve. The tariffId column here is
        // declared INTEGER, while SDKTariff declares its tariffId as TEXT, so the two columns
        // share a name but not a type.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `SDKArticle` (`articleId` INTEGER, `tariffId` INTEGER, `articleName` TEXT, `articleCode` TEXT NOT NULL, `startValidityDate` TEXT, `endValidityDate` TEXT, `price` INTEGER, `currency` TEXT, `vatAmount` INTEGER, `vatPercentage` INTEGER, `nbOfTicket` INTEGER, `quantity` INTEGER, PRIMARY KEY(`articleCode`))");
        // Keyed by startupInfoId; all eight columns are NOT NULL, so every startup field must be
        // supplied on insert.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `StartupInfo` (`startupInfoId` INTEGER NOT NULL, `modifications` TEXT NOT NULL, `chipType` TEXT NOT NULL, `applicationType` TEXT NOT NULL, `applicationSubType` TEXT NOT NULL, `softwareIssuer` TEXT NOT NULL, `softwareVersion` TEXT NOT NULL, `softwareRevision` TEXT NOT NULL, PRIMARY KEY(`startupInfoId`))");
        // The only table whose key is declared inline as INTEGER PRIMARY KEY AUTOINCREMENT, so
        // SQLite assigns id when an insert leaves it out and does not reuse ids of deleted rows.
        // Its 52 columns end with the same seven names used by SDKDump, but here all seven are
        // nullable, whereas SDKDump requires applicationDumpReference and customerId.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `SDKValidation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `validationDate` TEXT NOT NULL, `validationType` TEXT NOT NULL, `qrCodeData` TEXT NOT NULL, `counterCount` INTEGER NOT NULL, `contractSerialNumber` TEXT NOT NULL, `contractValidityStartDate` TEXT NOT NULL, `contractValidityEndDate` TEXT NOT NULL, `tariffId` TEXT NOT NULL, `contractProvider` TEXT NOT NULL, `eventDateStamp` TEXT NOT NULL, `eventTimeStamp` TEXT NOT NULL, `eventNetworkId` TEXT NOT NULL, `eventCode` TEXT NOT NULL, `eventResult` TEXT NOT NULL, `eventServiceProvider` TEXT NOT NULL, `eventNotOkCounter` TEXT NOT NULL, `eventSerialNumber` TEXT, `eventDestination` TEXT NOT NULL, `eventLocationId` TEXT NOT NULL, `eventLocationGate` TEXT NOT NULL, `eventDevice` TEXT NOT NULL, `eventRouteNumber` TEXT NOT NULL, `eventRouteVariant` TEXT NOT NULL, `eventJourneyRun` TEXT NOT NULL, `eventVehicleId` TEXT NOT NULL, `eventLocationType` TEXT NOT NULL, `eventJourneyInterchanges` TEXT NOT NULL, `eventTotalJourneys` TEXT NOT NULL, `eventInterchangePassengers` TEXT, `eventJourneyDistance` TEXT NOT NULL, `eventPriceAmount` TEXT NOT NULL, `eventPriceUnit` TEXT NOT NULL, `eventContractPointer` TEXT NOT NULL, `eventAuthenticator` TEXT NOT NULL, `eventDataDateFirstStamp` TEXT NOT NULL, `eventDataTimeFirstStamp` TEXT NOT NULL, `eventDataFirstLocation` TEXT NOT NULL, `eventDataSimulation` TEXT NOT NULL, `eventDataRouteDirection` TEXT NOT NULL, `linkedTransportAid` TEXT NOT NULL, `counterBefore` INTEGER, `counterAfter` INTEGER, `contractPriceAmount` INTEGER, `contractValidityInfoSaleDate` TEXT NOT NULL, `applicationDumpReference` TEXT, `calypsoNumber` TEXT, `customerId` TEXT, `dumpDate` TEXT, `dumpType` INTEGER, `cardImage` TEXT, `contractList` TEXT)");
        // Keyed by applicationDumpReference; customerId is also NOT NULL, while the other five
        // columns may be null.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `SDKDump` (`applicationDumpReference` TEXT NOT NULL, `calypsoNumber` TEXT, `customerId` TEXT NOT NULL, `dumpDate` TEXT, `dumpType` INTEGER, `cardImage` TEXT, `contractList` TEXT, PRIMARY KEY(`applicationDumpReference`))");
        // Keyed by the TEXT id. lid, fileUsage and fileDataIndex are required, while efType and
        // fileValue may be null.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `SDKFileData` (`id` TEXT NOT NULL, `lid` TEXT NOT NULL, `fileUsage` INTEGER NOT NULL, `fileDataIndex` INTEGER NOT NULL, `efType` TEXT, `fileValue` TEXT, PRIMARY KEY(`id`))");
        // Keyed by transactionId, so each transaction can be recorded once; all seven columns are
        // NOT NULL.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `PurchasedHistory` (`transactionId` TEXT NOT NULL, `serviceId` INTEGER NOT NULL, `purchaseDate` TEXT NOT NULL, `tariffs` TEXT NOT NULL, `authorizationNumber` TEXT NOT NULL, `amount` INTEGER NOT NULL, `paymentMethod` INTEGER NOT NULL, PRIMARY KEY(`transactionId`))");
        // Keyed by a TEXT id supplied by the caller, since nothing here generates it;
        // createdTimeStamp is stored as INTEGER.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Log` (`id` TEXT NOT NULL, `tag` TEXT NOT NULL, `message` TEXT NOT NULL, `createdTimeStamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by its own TEXT id, not by transactionId, so the schema lets several status rows
        // name the same transaction.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `TransactionStatusDbEntity` (`id` TEXT NOT NULL, `transactionId` TEXT NOT NULL, `transactionState` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // PRIMARY KEY(id) on a nullable INTEGER column: as a single INTEGER primary key it becomes
        // SQLite's rowid alias, so an insert that leaves id null gets a generated value, and
        // neither column carries NOT NULL.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Zone` (`id` INTEGER, `label` TEXT, PRIMARY KEY(`id`))");
        // Same key pattern as Zone, a nullable INTEGER id acting as the rowid alias, but
        // zoneRelateds is NOT NULL.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `AdjacentZone` (`id` INTEGER, `zoneRelateds` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Room's bookkeeping table, created here alongside the entity tables and never dropped by
        // dropAllTables.
        supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under a fixed id, so running this again overwrites
        // the stored hash instead of failing on the key. Room compares the stored value with the
        // hash the open helper expects on later opens, so it must stay in step with the table
        // definitions above.
        supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ce72d21972c7d4644f91d6a66e5bb1e6')");
    }

    /**
     * Drops each of the sixteen entity tables created by createAllTables and then notifies the
     * destructive-migration callbacks. room_master_table is left in place; a later createAllTables
     * overwrites its row through INSERT OR REPLACE.
     */
    @Override
    public final void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
        // IF EXISTS turns each drop into a no-op when the table is absent, so a partially built
        // file can still be reset without an error stopping the remaining drops.
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `Contract`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `SDKCounter`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `EventData`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `Transport`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `EnvironmentAndHolder`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `SDKTariff`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `SDKArticle`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `StartupInfo`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `SDKValidation`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `SDKDump`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `SDKFileData`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `PurchasedHistory`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `Log`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `TransactionStatusDbEntity`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `Zone`");
        supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `AdjacentZone`");
        // Fetches the callbacks registered on the database; the null check skips notification when
        // the accessor returns no list. The raw list is cast unchecked to Callback elements in the
        // loop.
        List list = LibraryDatabase_Impl.getDropCallbacks(this.libraryDatabase);
        if (list != null) {
            // Each callback receives onDestructiveMigration only after every entity table is gone,
            // in list order, so callbacks see a schema holding nothing but room_master_table.
            for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) list) {
                callback.onDestructiveMigration(supportSQLiteDatabase);
            }
        }
    }

    /**
     * Runs the create callbacks for a freshly created file. RoomOpenHelper's create path calls
     * createAllTables first, so callbacks run against tables that already exist and can, for
     * example, insert initial rows.
     */
    @Override
    public final void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Same null guard as in dropAllTables: without a list no callback runs, and onCreate does
        // nothing else.
        List list = LibraryDatabase_Impl.getCreateCallbacks(this.libraryDatabase);
        if (list != null) {
            for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) list) {
                callback.onCreate(supportSQLiteDatabase);
            }
        }
    }

    /**
     * Prepares the database object for use on each open in three ordered steps: attach the
     * connection, start invalidation tracking, then run open callbacks. Callbacks come last, so
     * they find the connection attached and tracking initialised.
     */
    @Override
    public final void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Attaching the connection first matters because both following steps work through the
        // same database object and would otherwise find no connection set.
        LibraryDatabase_Impl.setDatabase(this.libraryDatabase, supportSQLiteDatabase);
        // Initialises Room's invalidation tracker on this connection, which is what lets observers
        // of the tables be notified of changes.
        LibraryDatabase_Impl.initInvalidationTracker(this.libraryDatabase, supportSQLiteDatabase);
        // Open callbacks run last and in list order; a null list means none are registered and the
        // open completes after the two setup steps.
        List list = LibraryDatabase_Impl.getOpenCallbacks(this.libraryDatabase);
        if (list != null) {
            for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) list) {
                callback.onOpen(supportSQLiteDatabase);
            }
        }
    }

    /**
     * Called before any migration step runs.
     */
    @Override
    public final void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Removes Room's FTS content-sync triggers so migrations can alter tables without them
        // firing; none of the CREATE statements here define an FTS table.
        DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
    }

    /**
     * Nothing runs after migrations; any post-migration step would be added here.
     */
    @Override
    public final void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
    }

    /**
     * Builds an expected TableInfo for each of the sixteen tables, in the same order as
     * createAllTables, reads the real table from the file and compares the two. The first mismatch
     * returns at once with a message naming the table, its entity class and both descriptions, so
     * later tables are not checked. Success requires all sixteen comparisons to match.
     */
    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
        // Each Column is built from name, declared type, notNull, primary-key position, default
        // value and a final argument passed identically for every column. Position is 1 for the
        // key column and 0 otherwise, and the default is null because no DDL has a DEFAULT clause.
        // The map is keyed by column name, so insertion order is irrelevant, and the initial
        // capacity 28 equals the column count.
        HashMap columnsContract = new HashMap(28);
        columnsContract.put("articleId", new TableInfo.Column("articleId", "INTEGER", true, 0, null, 1));
        // Position 1 marks contractId as the first and only key column, matching PRIMARY
        // KEY(`contractId`). Under a composite key the columns would carry positions 1, 2 and so
        // on, and any difference from the real table fails the comparison.
        columnsContract.put("contractId", new TableInfo.Column("contractId", "INTEGER", true, 1, null, 1));
        columnsContract.put("cont_counterId", new TableInfo.Column("cont_counterId", "INTEGER", true, 0, null, 1));
        columnsContract.put("contractSerialNumber", new TableInfo.Column("contractSerialNumber", "TEXT", true, 0, null, 1));
        columnsContract.put("contractPriority", new TableInfo.Column("contractPriority", "INTEGER", true, 0, null, 1));
        columnsContract.put("contractVersionNumber", new TableInfo.Column("contractVersionNumber", "INTEGER", true, 0, null, 1));
        columnsContract.put("cont_serviceId", new TableInfo.Column("cont_serviceId", "INTEGER", true, 0, null, 1));
        columnsContract.put("contractValidityStartDate", new TableInfo.Column("contractValidityStartDate", "TEXT", true, 0, null, 1));
        columnsContract.put("contractValidityEndDate", new TableInfo.Column("contractValidityEndDate", "TEXT", true, 0, null, 1));
        columnsContract.put("contractTariffId", new TableInfo.Column("contractTariffId", "TEXT", true, 0, null, 1));
        columnsContract.put("contractTariffIsMultiOperator", new TableInfo.Column("contractTariffIsMultiOperator", "INTEGER", true, 0, null, 1));
        columnsContract.put("contractTariffCounterType", new TableInfo.Column("contractTariffCounterType", "INTEGER", true, 0, null, 1));
        columnsContract.put("contractTariffProvider", new TableInfo.Column("contractTariffProvider", "INTEGER", true, 0, null, 1));
        columnsContract.put("contractVehicleClassAllowed", new TableInfo.Column("contractVehicleClassAllowed", "TEXT", true, 0, null, 1));
        columnsContract.put("contractSaleSamId", new TableInfo.Column("contractSaleSamId", "TEXT", true, 0, null, 1));
        columnsContract.put("contractSaleSamCount", new TableInfo.Column("contractSaleSamCount", "TEXT", true, 0, null, 1));
        columnsContract.put("contractJourneyInterchanges", new TableInfo.Column("contractJourneyInterchanges", "INTEGER", true, 0, null, 1));
        columnsContract.put("contractStatus", new TableInfo.Column("contractStatus", "INTEGER", true, 0, null, 1));
        // notNull is false here because the DDL omits NOT NULL for this column. Changing only one
        // side, for example adding NOT NULL to the CREATE statement but leaving false here, makes
        // the comparison fail for files created by that statement.
        columnsContract.put("contractValidityInfoRestrictTime", new TableInfo.Column("contractValidityInfoRestrictTime", "TEXT", false, 0, null, 1));
        columnsContract.put("contractValidityInfoRestrictCode", new TableInfo.Column("contractValidityInfoRestrictCode", "TEXT", false, 0, null, 1));
        columnsContract.put("contractValidityInfoSaleDate", new TableInfo.Column("contractValidityInfoSaleDate", "TEXT", true, 0, null, 1));
        columnsContract.put("contractValidityInfoDurationType", new TableInfo.Column("contractValidityInfoDurationType", "INTEGER", true, 0, null, 1));
        columnsContract.put("contractValidityInfoDurationValue", new TableInfo.Column("contractValidityInfoDurationValue", "INTEGER", true, 0, null, 1));
        columnsContract.put("contractValidityInfoPeriodJourneysType", new TableInfo.Column("contractValidityInfoPeriodJourneysType", "INTEGER", true, 0, null, 1));
        columnsContract.put("contractValidityInfoPeriodJourneysValue", new TableInfo.Column("contractValidityInfoPeriodJourneysValue", "INTEGER", true, 0, null, 1));
        columnsContract.put("contractPriceAmount", new TableInfo.Column("contractPriceAmount", "INTEGER", true, 0, null, 1));
        columnsContract.put("contractPassengersMax", new TableInfo.Column("contractPassengersMax", "INTEGER", true, 0, null, 1));
        columnsContract.put("contractLinkedTransportAid", new TableInfo.Column("contractLinkedTransportAid", "TEXT", true, 0, null, 1));
        // Both sets are empty because the Contract DDL declares no foreign key and no index.
        // Adding an index to the table means adding a matching entry here, otherwise validation
        // reports a mismatch.
        HashSet foreignKeysContract = new HashSet(0);
        HashSet indicesContract = new HashSet(0);
        TableInfo expectedContract = new TableInfo("Contract", columnsContract, foreignKeysContract, indicesContract);
        TableInfo existingContract = TableInfo.read(supportSQLiteDatabase, "Contract");
        // The expected description is the receiver of equals, so a null or empty read result
        // simply compares unequal rather than being dereferenced here.
        if (!expectedContract.equals(existingContract)) {
            // The failure text is only built on a mismatch; it prints both descriptions so the
            // differing column can be spotted by comparing the Expected and Found blocks.
            return new RoomOpenHelper.ValidationResult(false, "Contract(eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract).\n Expected:\n" + expectedContract + "\n Found:\n" + existingContract);
        }
        // Eleven columns; count_counterId is the key, and the seven counter-shape columns below
        // carry notNull false to match their nullable DDL.
        HashMap columnsSdkCounter = new HashMap(11);
        columnsSdkCounter.put("count_counterId", new TableInfo.Column("count_counterId", "INTEGER", true, 1, null, 1));
        columnsSdkCounter.put("counterType", new TableInfo.Column("counterType", "INTEGER", true, 0, null, 1));
        columnsSdkCounter.put("count_serviceId", new TableInfo.Column("count_serviceId", "INTEGER", true, 0, null, 1));
        columnsSdkCounter.put("linkedTransportAid", new TableInfo.Column("linkedTransportAid", "TEXT", true, 0, null, 1));
        columnsSdkCounter.put("counterTypeAsDateAndNumberOfJourneys", new TableInfo.Column("counterTypeAsDateAndNumberOfJourneys", "TEXT", false, 0, null, 1));
        columnsSdkCounter.put("counterAsNumberOfJourneys", new TableInfo.Column("counterAsNumberOfJourneys", "TEXT", false, 0, null, 1));
        columnsSdkCounter.put("counterTypeAsReverseNumberOfJourney", new TableInfo.Column("counterTypeAsReverseNumberOfJourney", "TEXT", false, 0, null, 1));
        columnsSdkCounter.put("counterTypeAsValidityStartDate", new TableInfo.Column("counterTypeAsValidityStartDate", "TEXT", false, 0, null, 1));
        columnsSdkCounter.put("counterTypeAsDateAndNumberOfDays", new TableInfo.Column("counterTypeAsDateAndNumberOfDays", "TEXT", false, 0, null, 1));
        columnsSdkCounter.put("counterTypeAsValidityStartTimeAndNumberOfJourneys", new TableInfo.Column("counterTypeAsValidityStartTimeAndNumberOfJourneys", "TEXT", false, 0, null, 1));
        columnsSdkCounter.put("counterTypeAsValidityStartTimeAndNumberOfDays", new TableInfo.Column("counterTypeAsValidityStartTimeAndNumberOfDays", "TEXT", false, 0, null, 1));
        HashSet foreignKeysSdkCounter = new HashSet(0);
        HashSet indicesSdkCounter = new HashSet(0);
        TableInfo expectedSdkCounter = new TableInfo("SDKCounter", columnsSdkCounter, foreignKeysSdkCounter, indicesSdkCounter);
        TableInfo existingSdkCounter = TableInfo.read(supportSQLiteDatabase, "SDKCounter");
        if (!expectedSdkCounter.equals(existingSdkCounter)) {
            return new RoomOpenHelper.ValidationResult(false, "SDKCounter(eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter).\n Expected:\n" + expectedSdkCounter + "\n Found:\n" + existingSdkCounter);
        }
        // 32 entries, one per EventData column; eventId alone carries primary-key position 1.
        HashMap columnsEventData = new HashMap(32);
        columnsEventData.put("eventId", new TableInfo.Column("eventId", "INTEGER", true, 1, null, 1));
        columnsEventData.put("eventD_serviceId", new TableInfo.Column("eventD_serviceId", "INTEGER", true, 0, null, 1));
        columnsEventData.put("eventDataLinkedTransportAid", new TableInfo.Column("eventDataLinkedTransportAid", "TEXT", true, 0, null, 1));
        columnsEventData.put("contractPointer", new TableInfo.Column("contractPointer", "INTEGER", true, 0, null, 1));
        columnsEventData.put("eventVersionNumber", new TableInfo.Column("eventVersionNumber", "INTEGER", true, 0, null, 1));
        columnsEventData.put("eventDateStamp", new TableInfo.Column("eventDateStamp", "TEXT", true, 0, null, 1));
        columnsEventData.put("eventTimeStamp", new TableInfo.Column("eventTimeStamp", "TEXT", true, 0, null, 1));
        columnsEventData.put("eventNetworkId", new TableInfo.Column("eventNetworkId", "INTEGER", true, 0, null, 1));
        columnsEventData.put("eventServiceProvider", new TableInfo.Column("eventServiceProvider", "INTEGER", true, 0, null, 1));
        columnsEventData.put("eventCode", new TableInfo.Column("eventCode", "INTEGER", true, 0, null, 1));
        columnsEventData.put("eventTotalJourneys", new TableInfo.Column("eventTotalJourneys", "INTEGER", true, 0, null, 1));
        columnsEventData.put("eventLocationId", new TableInfo.Column("eventLocationId", "TEXT", true, 0, null, 1));
        columnsEventData.put("eventRouteNumber", new TableInfo.Column("eventRouteNumber", "TEXT", true, 0, null, 1));
        columnsEventData.put("eventJourneyRun", new TableInfo.Column("eventJourneyRun", "TEXT", true, 0, null, 1));
        columnsEventData.put("eventDeviceId", new TableInfo.Column("eventDeviceId", "TEXT", true, 0, null, 1));
        columnsEventData.put("eventDestination", new TableInfo.Column("eventDestination", "TEXT", true, 0, null, 1));
        // A nullable INTEGER here. SDKValidation declares a column of the same name as TEXT, so
        // each map has to follow its own table's DDL, not a shared column name.
        columnsEventData.put("eventInterchangePassengers", new TableInfo.Column("eventInterchangePassengers", "INTEGER", false, 0, null, 1));
        columnsEventData.put("eventPriceAmount", new TableInfo.Column("eventPriceAmount", "INTEGER", false, 0, null, 1));
        columnsEventData.put("eventDataFirstDateStamp", new TableInfo.Column("eventDataFirstDateStamp", "TEXT", true, 0, null, 1));
        columnsEventData.put("eventDataFirstTimeStamp", new TableInfo.Column("eventDataFirstTimeStamp", "TEXT", true, 0, null, 1));
        columnsEventData.put("eventDataFirstLocation", new TableInfo.Column("eventDataFirstLocation", "TEXT", true, 0, null, 1));
        columnsEventData.put("eventTypeTransport", new TableInfo.Column("eventTypeTransport", "TEXT", true, 0, null, 1));
        columnsEventData.put("eventTypeCircumstance", new TableInfo.Column("eventTypeCircumstance", "INTEGER", true, 0, null, 1));
        columnsEventData.put("contractProvider", new TableInfo.Column("contractProvider", "TEXT", true, 0, null, 1));
        columnsEventData.put("codeQRData", new TableInfo.Column("codeQRData", "TEXT", true, 0, null, 1));
        columnsEventData.put("tariffId", new TableInfo.Column("tariffId", "TEXT", true, 0, null, 1));
        columnsEventData.put("inspectionElements", new TableInfo.Column("inspectionElements", "TEXT", true, 0, null, 1));
        columnsEventData.put("stibInspectionElements", new TableInfo.Column("stibInspectionElements", "TEXT", false, 0, null, 1));
        columnsEventData.put("sncbInspectionElements", new TableInfo.Column("sncbInspectionElements", "TEXT", false, 0, null, 1));
        columnsEventData.put("delijnInspectionElements", new TableInfo.Column("delijnInspectionElements", "TEXT", false, 0, null, 1));
        columnsEventData.put("validationDataHistory", new TableInfo.Column("validationDataHistory", "TEXT", false, 0, null, 1));
        columnsEventData.put("counterStartReference", new TableInfo.Column("counterStartReference", "INTEGER", false, 0, null, 1));
        HashSet foreignKeysEventData = new HashSet(0);
        HashSet indicesEventData = new HashSet(0);
        TableInfo expectedEventData = new TableInfo("EventData", columnsEventData, foreignKeysEventData, indicesEventData);
        TableInfo existingEventData = TableInfo.read(supportSQLiteDatabase, "EventData");
        if (!expectedEventData.equals(existingEventData)) {
            return new RoomOpenHelper.ValidationResult(false, "EventData(eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData).\n Expected:\n" + expectedEventData + "\n Found:\n" + existingEventData);
        }
        // Nine columns, all notNull true. The key AID is entered second; because the map is keyed
        // by name, its place in the list does not affect the comparison.
        HashMap columnsTransport = new HashMap(9);
        columnsTransport.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 0, null, 1));
        columnsTransport.put("AID", new TableInfo.Column("AID", "TEXT", true, 1, null, 1));
        columnsTransport.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", true, 0, null, 1));
        columnsTransport.put("ICCFileId", new TableInfo.Column("ICCFileId", "TEXT", true, 0, null, 1));
        columnsTransport.put("IDFileId", new TableInfo.Column("IDFileId", "TEXT", true, 0, null, 1));
        columnsTransport.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        columnsTransport.put("nbOfflineValidationMax", new TableInfo.Column("nbOfflineValidationMax", "INTEGER", true, 0, null, 1));
        columnsTransport.put("antiPassbackDuration", new TableInfo.Column("antiPassbackDuration", "INTEGER", true, 0, null, 1));
        columnsTransport.put("endOperationTime", new TableInfo.Column("endOperationTime", "TEXT", true, 0, null, 1));
        HashSet foreignKeysTransport = new HashSet(0);
        HashSet indicesTransport = new HashSet(0);
        TableInfo expectedTransport = new TableInfo("Transport", columnsTransport, foreignKeysTransport, indicesTransport);
        TableInfo existingTransport = TableInfo.read(supportSQLiteDatabase, "Transport");
        if (!expectedTransport.equals(existingTransport)) {
            return new RoomOpenHelper.ValidationResult(false, "Transport(eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.Transport).\n Expected:\n" + expectedTransport + "\n Found:\n" + existingTransport);
        }
        HashMap columnsEnvironmentAndHolder = new HashMap(14);
        columnsEnvironmentAndHolder.put("envAndHolderLinkedTransportAid", new TableInfo.Column("envAndHolderLinkedTransportAid", "TEXT", true, 0, null, 1));
        columnsEnvironmentAndHolder.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 0, null, 1));
        // envId gets position 1 even though it is the third entry, matching PRIMARY KEY(`envId`).
        columnsEnvironmentAndHolder.put("envId", new TableInfo.Column("envId", "INTEGER", true, 1, null, 1));
        columnsEnvironmentAndHolder.put("envApplicationVersionNumber", new TableInfo.Column("envApplicationVersionNumber", "INTEGER", false, 0, null, 1));
        columnsEnvironmentAndHolder.put("envNetworkId", new TableInfo.Column("envNetworkId", "TEXT", false, 0, null, 1));
        columnsEnvironmentAndHolder.put("envApplicationIssuerId", new TableInfo.Column("envApplicationIssuerId", "INTEGER", false, 0, null, 1));
        columnsEnvironmentAndHolder.put("envApplicationValidityEndDate", new TableInfo.Column("envApplicationValidityEndDate", "TEXT", false, 0, null, 1));
        columnsEnvironmentAndHolder.put("holderBirthDate", new TableInfo.Column("holderBirthDate", "TEXT", false, 0, null, 1));
        columnsEnvironmentAndHolder.put("holderIdNumber", new TableInfo.Column("holderIdNumber", "TEXT", false, 0, null, 1));
        columnsEnvironmentAndHolder.put("holderInfosGender", new TableInfo.Column("holderInfosGender", "TEXT", true, 0, null, 1));
        columnsEnvironmentAndHolder.put("holderInfosLanguage", new TableInfo.Column("holderInfosLanguage", "TEXT", true, 0, null, 1));
        columnsEnvironmentAndHolder.put("holderZipCode", new TableInfo.Column("holderZipCode", "TEXT", false, 0, null, 1));
        columnsEnvironmentAndHolder.put("holderInfosCompany", new TableInfo.Column("holderInfosCompany", "INTEGER", true, 0, null, 1));
        columnsEnvironmentAndHolder.put("holderProfileList", new TableInfo.Column("holderProfileList", "TEXT", false, 0, null, 1));
        HashSet foreignKeysEnvironmentAndHolder = new HashSet(0);
        HashSet indicesEnvironmentAndHolder = new HashSet(0);
        TableInfo expectedEnvironmentAndHolder = new TableInfo("EnvironmentAndHolder", columnsEnvironmentAndHolder, foreignKeysEnvironmentAndHolder, indicesEnvironmentAndHolder);
        TableInfo existingEnvironmentAndHolder = TableInfo.read(supportSQLiteDatabase, "EnvironmentAndHolder");
        if (!expectedEnvironmentAndHolder.equals(existingEnvironmentAndHolder)) {
            return new RoomOpenHelper.ValidationResult(false, "EnvironmentAndHolder(eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.entities.EnvironmentAndHolder).\n Expected:\n" + expectedEnvironmentAndHolder + "\n Found:\n" + existingEnvironmentAndHolder);
        }
        // 25 entries; the INTEGER id is entered with notNull false and position 0, since it is
        // neither required nor part of the key.
        HashMap columnsSdkTariff = new HashMap(25);
        columnsSdkTariff.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        columnsSdkTariff.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        columnsSdkTariff.put("tariffPaperId", new TableInfo.Column("tariffPaperId", "INTEGER", false, 0, null, 1));
        // tariffId is both the TEXT key and NOT NULL, so it carries notNull true and position 1.
        columnsSdkTariff.put("tariffId", new TableInfo.Column("tariffId", "TEXT", true, 1, null, 1));
        columnsSdkTariff.put("tariffIdIsMultiOperator", new TableInfo.Column("tariffIdIsMultiOperator", "INTEGER", false, 0, null, 1));
        columnsSdkTariff.put("tariffDescription", new TableInfo.Column("tariffDescription", "TEXT", false, 0, null, 1));
        columnsSdkTariff.put("alert", new TableInfo.Column("alert", "TEXT", false, 0, null, 1));
        columnsSdkTariff.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, null, 1));
        columnsSdkTariff.put("displayPriority", new TableInfo.Column("displayPriority", "INTEGER", false, 0, null, 1));
        columnsSdkTariff.put("available", new TableInfo.Column("available", "INTEGER", false, 0, null, 1));
        columnsSdkTariff.put("rebuildable", new TableInfo.Column("rebuildable", "INTEGER", false, 0, null, 1));
        columnsSdkTariff.put("certificate", new TableInfo.Column("certificate", "INTEGER", false, 0, null, 1));
        columnsSdkTariff.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, 1));
        columnsSdkTariff.put("typeLabel", new TableInfo.Column("typeLabel", "TEXT", false, 0, null, 1));
        columnsSdkTariff.put("authorizedLines", new TableInfo.Column("authorizedLines", "TEXT", false, 0, null, 1));
        columnsSdkTariff.put("forbiddenLines", new TableInfo.Column("forbiddenLines", "TEXT", false, 0, null, 1));
        columnsSdkTariff.put("connectionDuration", new TableInfo.Column("connectionDuration", "INTEGER", false, 0, null, 1));
        columnsSdkTariff.put("travelDuration", new TableInfo.Column("travelDuration", "INTEGER", false, 0, null, 1));
        columnsSdkTariff.put("usageDuration", new TableInfo.Column("usageDuration", "INTEGER", false, 0, null, 1));
        columnsSdkTariff.put("articles", new TableInfo.Column("articles", "TEXT", false, 0, null, 1));
        columnsSdkTariff.put("multiTraveler", new TableInfo.Column("multiTraveler", "INTEGER", true, 0, null, 1));
        columnsSdkTariff.put("contractTariffProvider", new TableInfo.Column("contractTariffProvider", "INTEGER", true, 0, null, 1));
        columnsSdkTariff.put("authorizedZones", new TableInfo.Column("authorizedZones", "TEXT", false, 0, null, 1));
        columnsSdkTariff.put("forbiddenZones", new TableInfo.Column("forbiddenZones", "TEXT", false, 0, null, 1));
        columnsSdkTariff.put("validationModes", new TableInfo.Column("validationModes", "TEXT", true, 0, null, 1));
        HashSet foreignKeysSdkTariff = new HashSet(0);
        HashSet indicesSdkTariff = new HashSet(0);
        TableInfo expectedSdkTariff = new TableInfo("SDKTariff", columnsSdkTariff, foreignKeysSdkTariff, indicesSdkTariff);
        TableInfo existingSdkTariff = TableInfo.read(supportSQLiteDatabase, "SDKTariff");
        if (!expectedSdkTariff.equals(existingSdkTariff)) {
            return new RoomOpenHelper.ValidationResult(false, "SDKTariff(eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff).\n Expected:\n" + expectedSdkTariff + "\n Found:\n" + existingSdkTariff);
        }
        HashMap columnsSdkArticle = new HashMap(12);
        columnsSdkArticle.put("articleId", new TableInfo.Column("articleId", "INTEGER", false, 0, null, 1));
        // Declared INTEGER to match SDKArticle's DDL, unlike the TEXT tariffId expected for
        // SDKTariff.
        columnsSdkArticle.put("tariffId", new TableInfo.Column("tariffId", "INTEGER", false, 0, null, 1));
        columnsSdkArticle.put("articleName", new TableInfo.Column("articleName", "TEXT", false, 0, null, 1));
        // articleCode is the key and the only column with notNull true among the twelve.
        columnsSdkArticle.put("articleCode", new TableInfo.Column("articleCode", "TEXT", true, 1, null, 1));
        columnsSdkArticle.put("startValidityDate", new TableInfo.Column("startValidityDate", "TEXT", false, 0, null, 1));
        columnsSdkArticle.put("endValidityDate", new TableInfo.Column("endValidityDate", "TEXT", false, 0, null, 1));
        columnsSdkArticle.put("price", new TableInfo.Column("price", "INTEGER", false, 0, null, 1));
        columnsSdkArticle.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, 1));
        columnsSdkArticle.put("vatAmount", new TableInfo.Column("vatAmount", "INTEGER", false, 0, null, 1));
        columnsSdkArticle.put("vatPercentage", new TableInfo.Column("vatPercentage", "INTEGER", false, 0, null, 1));
        columnsSdkArticle.put("nbOfTicket", new TableInfo.Column("nbOfTicket", "INTEGER", false, 0, null, 1));
        columnsSdkArticle.put("quantity", new TableInfo.Column("quantity", "INTEGER", false, 0, null, 1));
        HashSet foreignKeysSdkArticle = new HashSet(0);
        HashSet indicesSdkArticle = new HashSet(0);
        TableInfo expectedSdkArticle = new TableInfo("SDKArticle", columnsSdkArticle, foreignKeysSdkArticle, indicesSdkArticle);
        TableInfo existingSdkArticle = TableInfo.read(supportSQLiteDatabase, "SDKArticle");
        if (!expectedSdkArticle.equals(existingSdkArticle)) {
            return new RoomOpenHelper.ValidationResult(false, "SDKArticle(eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle).\n Expected:\n" + expectedSdkArticle + "\n Found:\n" + existingSdkArticle);
        }
        // Eight columns, all required; startupInfoId is the key.
        HashMap columnsStartupInfo = new HashMap(8);
        columnsStartupInfo.put("startupInfoId", new TableInfo.Column("startupInfoId", "INTEGER", true, 1, null, 1));
        columnsStartupInfo.put("modifications", new TableInfo.Column("modifications", "TEXT", true, 0, null, 1));
        columnsStartupInfo.put("chipType", new TableInfo.Column("chipType", "TEXT", true, 0, null, 1));
        columnsStartupInfo.put("applicationType", new TableInfo.Column("applicationType", "TEXT", true, 0, null, 1));
        columnsStartupInfo.put("applicationSubType", new TableInfo.Column("applicationSubType", "TEXT", true, 0, null, 1));
        columnsStartupInfo.put("softwareIssuer", new TableInfo.Column("softwareIssuer", "TEXT", true, 0, null, 1));
        columnsStartupInfo.put("softwareVersion", new TableInfo.Column("softwareVersion", "TEXT", true, 0, null, 1));
        columnsStartupInfo.put("softwareRevision", new TableInfo.Column("softwareRevision", "TEXT", true, 0, null, 1));
        HashSet foreignKeysStartupInfo = new HashSet(0);
        HashSet indicesStartupInfo = new HashSet(0);
        TableInfo expectedStartupInfo = new TableInfo("StartupInfo", columnsStartupInfo, foreignKeysStartupInfo, indicesStartupInfo);
        TableInfo existingStartupInfo = TableInfo.read(supportSQLiteDatabase, "StartupInfo");
        if (!expectedStartupInfo.equals(existingStartupInfo)) {
            return new RoomOpenHelper.ValidationResult(false, "StartupInfo(eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.entities.StartupInfo).\n Expected:\n" + expectedStartupInfo + "\n Found:\n" + existingStartupInfo);
        }
        // 52 entries, the widest table in the schema.
        HashMap columnsSdkValidation = new HashMap(52);
        // notNull true with position 1, because the inline declaration is INTEGER PRIMARY KEY
        // AUTOINCREMENT NOT NULL. Zone's id, by contrast, lacks NOT NULL and is expected with
        // notNull false.
        columnsSdkValidation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        columnsSdkValidation.put("validationDate", new TableInfo.Column("validationDate", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("validationType", new TableInfo.Column("validationType", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("qrCodeData", new TableInfo.Column("qrCodeData", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("counterCount", new TableInfo.Column("counterCount", "INTEGER", true, 0, null, 1));
        columnsSdkValidation.put("contractSerialNumber", new TableInfo.Column("contractSerialNumber", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("contractValidityStartDate", new TableInfo.Column("contractValidityStartDate", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("contractValidityEndDate", new TableInfo.Column("contractValidityEndDate", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("tariffId", new TableInfo.Column("tariffId", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("contractProvider", new TableInfo.Column("contractProvider", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventDateStamp", new TableInfo.Column("eventDateStamp", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventTimeStamp", new TableInfo.Column("eventTimeStamp", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventNetworkId", new TableInfo.Column("eventNetworkId", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventCode", new TableInfo.Column("eventCode", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventResult", new TableInfo.Column("eventResult", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventServiceProvider", new TableInfo.Column("eventServiceProvider", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventNotOkCounter", new TableInfo.Column("eventNotOkCounter", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventSerialNumber", new TableInfo.Column("eventSerialNumber", "TEXT", false, 0, null, 1));
        columnsSdkValidation.put("eventDestination", new TableInfo.Column("eventDestination", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventLocationId", new TableInfo.Column("eventLocationId", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventLocationGate", new TableInfo.Column("eventLocationGate", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventDevice", new TableInfo.Column("eventDevice", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventRouteNumber", new TableInfo.Column("eventRouteNumber", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventRouteVariant", new TableInfo.Column("eventRouteVariant", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventJourneyRun", new TableInfo.Column("eventJourneyRun", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventVehicleId", new TableInfo.Column("eventVehicleId", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventLocationType", new TableInfo.Column("eventLocationType", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventJourneyInterchanges", new TableInfo.Column("eventJourneyInterchanges", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventTotalJourneys", new TableInfo.Column("eventTotalJourneys", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventInterchangePassengers", new TableInfo.Column("eventInterchangePassengers", "TEXT", false, 0, null, 1));
        columnsSdkValidation.put("eventJourneyDistance", new TableInfo.Column("eventJourneyDistance", "TEXT", true, 0, null, 1));
        // TEXT and required in this table, whereas EventData expects an INTEGER nullable
        // eventPriceAmount; the two descriptions are independent.
        columnsSdkValidation.put("eventPriceAmount", new TableInfo.Column("eventPriceAmount", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventPriceUnit", new TableInfo.Column("eventPriceUnit", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventContractPointer", new TableInfo.Column("eventContractPointer", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventAuthenticator", new TableInfo.Column("eventAuthenticator", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventDataDateFirstStamp", new TableInfo.Column("eventDataDateFirstStamp", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventDataTimeFirstStamp", new TableInfo.Column("eventDataTimeFirstStamp", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventDataFirstLocation", new TableInfo.Column("eventDataFirstLocation", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventDataSimulation", new TableInfo.Column("eventDataSimulation", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("eventDataRouteDirection", new TableInfo.Column("eventDataRouteDirection", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("linkedTransportAid", new TableInfo.Column("linkedTransportAid", "TEXT", true, 0, null, 1));
        columnsSdkValidation.put("counterBefore", new TableInfo.Column("counterBefore", "INTEGER", false, 0, null, 1));
        columnsSdkValidation.put("counterAfter", new TableInfo.Column("counterAfter", "INTEGER", false, 0, null, 1));
        columnsSdkValidation.put("contractPriceAmount", new TableInfo.Column("contractPriceAmount", "INTEGER", false, 0, null, 1));
        columnsSdkValidation.put("contractValidityInfoSaleDate", new TableInfo.Column("contractValidityInfoSaleDate", "TEXT", true, 0, null, 1));
        // The seven dump columns from here on are all expected nullable, matching SDKValidation's
        // DDL, not SDKDump's, where two of them are required.
        columnsSdkValidation.put("applicationDumpReference", new TableInfo.Column("applicationDumpReference", "TEXT", false, 0, null, 1));
        columnsSdkValidation.put("calypsoNumber", new TableInfo.Column("calypsoNumber", "TEXT", false, 0, null, 1));
        columnsSdkValidation.put("customerId", new TableInfo.Column("customerId", "TEXT", false, 0, null, 1));
        columnsSdkValidation.put("dumpDate", new TableInfo.Column("dumpDate", "TEXT", false, 0, null, 1));
        columnsSdkValidation.put("dumpType", new TableInfo.Column("dumpType", "INTEGER", false, 0, null, 1));
        columnsSdkValidation.put("cardImage", new TableInfo.Column("cardImage", "TEXT", false, 0, null, 1));
        columnsSdkValidation.put("contractList", new TableInfo.Column("contractList", "TEXT", false, 0, null, 1));
        HashSet foreignKeysSdkValidation = new HashSet(0);
        HashSet indicesSdkValidation = new HashSet(0);
        TableInfo expectedSdkValidation = new TableInfo("SDKValidation", columnsSdkValidation, foreignKeysSdkValidation, indicesSdkValidation);
        TableInfo existingSdkValidation = TableInfo.read(supportSQLiteDatabase, "SDKValidation");
        if (!expectedSdkValidation.equals(existingSdkValidation)) {
            return new RoomOpenHelper.ValidationResult(false, "SDKValidation(eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation).\n Expected:\n" + expectedSdkValidation + "\n Found:\n" + existingSdkValidation);
        }
        // Seven columns; applicationDumpReference is the key and customerId the other required
        // column.
        HashMap columnsSdkDump = new HashMap(7);
        columnsSdkDump.put("applicationDumpReference", new TableInfo.Column("applicationDumpReference", "TEXT", true, 1, null, 1));
        columnsSdkDump.put("calypsoNumber", new TableInfo.Column("calypsoNumber", "TEXT", false, 0, null, 1));
        columnsSdkDump.put("customerId", new TableInfo.Column("customerId", "TEXT", true, 0, null, 1));
        columnsSdkDump.put("dumpDate", new TableInfo.Column("dumpDate", "TEXT", false, 0, null, 1));
        columnsSdkDump.put("dumpType", new TableInfo.Column("dumpType", "INTEGER", false, 0, null, 1));
        columnsSdkDump.put("cardImage", new TableInfo.Column("cardImage", "TEXT", false, 0, null, 1));
        columnsSdkDump.put("contractList", new TableInfo.Column("contractList", "TEXT", false, 0, null, 1));
        HashSet foreignKeysSdkDump = new HashSet(0);
        HashSet indicesSdkDump = new HashSet(0);
        TableInfo expectedSdkDump = new TableInfo("SDKDump", columnsSdkDump, foreignKeysSdkDump, indicesSdkDump);
        TableInfo existingSdkDump = TableInfo.read(supportSQLiteDatabase, "SDKDump");
        if (!expectedSdkDump.equals(existingSdkDump)) {
            return new RoomOpenHelper.ValidationResult(false, "SDKDump(eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump).\n Expected:\n" + expectedSdkDump + "\n Found:\n" + existingSdkDump);
        }
        // Six columns keyed by the TEXT id; efType and fileValue are the nullable ones.
        HashMap columnsSdkFileData = new HashMap(6);
        columnsSdkFileData.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        columnsSdkFileData.put("lid", new TableInfo.Column("lid", "TEXT", true, 0, null, 1));
        columnsSdkFileData.put("fileUsage", new TableInfo.Column("fileUsage", "INTEGER", true, 0, null, 1));
        columnsSdkFileData.put("fileDataIndex", new TableInfo.Column("fileDataIndex", "INTEGER", true, 0, null, 1));
        columnsSdkFileData.put("efType", new TableInfo.Column("efType", "TEXT", false, 0, null, 1));
        columnsSdkFileData.put("fileValue", new TableInfo.Column("fileValue", "TEXT", false, 0, null, 1));
        HashSet foreignKeysSdkFileData = new HashSet(0);
        HashSet indicesSdkFileData = new HashSet(0);
        TableInfo expectedSdkFileData = new TableInfo("SDKFileData", columnsSdkFileData, foreignKeysSdkFileData, indicesSdkFileData);
        TableInfo existingSdkFileData = TableInfo.read(supportSQLiteDatabase, "SDKFileData");
        if (!expectedSdkFileData.equals(existingSdkFileData)) {
            return new RoomOpenHelper.ValidationResult(false, "SDKFileData(eu.zensarel.ticketingandroidlibrary.validation.entities.SDKFileData).\n Expected:\n" + expectedSdkFileData + "\n Found:\n" + existingSdkFileData);
        }
        // Seven required columns keyed by transactionId.
        HashMap columnsPurchasedHistory = new HashMap(7);
        columnsPurchasedHistory.put("transactionId", new TableInfo.Column("transactionId", "TEXT", true, 1, null, 1));
        columnsPurchasedHistory.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 0, null, 1));
        columnsPurchasedHistory.put("purchaseDate", new TableInfo.Column("purchaseDate", "TEXT", true, 0, null, 1));
        columnsPurchasedHistory.put("tariffs", new TableInfo.Column("tariffs", "TEXT", true, 0, null, 1));
        columnsPurchasedHistory.put("authorizationNumber", new TableInfo.Column("authorizationNumber", "TEXT", true, 0, null, 1));
        columnsPurchasedHistory.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0, null, 1));
        columnsPurchasedHistory.put("paymentMethod", new TableInfo.Column("paymentMethod", "INTEGER", true, 0, null, 1));
        HashSet foreignKeysPurchasedHistory = new HashSet(0);
        HashSet indicesPurchasedHistory = new HashSet(0);
        TableInfo expectedPurchasedHistory = new TableInfo("PurchasedHistory", columnsPurchasedHistory, foreignKeysPurchasedHistory, indicesPurchasedHistory);
        TableInfo existingPurchasedHistory = TableInfo.read(supportSQLiteDatabase, "PurchasedHistory");
        if (!expectedPurchasedHistory.equals(existingPurchasedHistory)) {
            return new RoomOpenHelper.ValidationResult(false, "PurchasedHistory(eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.entities.PurchasedHistory).\n Expected:\n" + expectedPurchasedHistory + "\n Found:\n" + existingPurchasedHistory);
        }
        // Four required columns keyed by the TEXT id.
        HashMap columnsLog = new HashMap(4);
        columnsLog.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        columnsLog.put("tag", new TableInfo.Column("tag", "TEXT", true, 0, null, 1));
        columnsLog.put("message", new TableInfo.Column("message", "TEXT", true, 0, null, 1));
        columnsLog.put("createdTimeStamp", new TableInfo.Column("createdTimeStamp", "INTEGER", true, 0, null, 1));
        HashSet foreignKeysLog = new HashSet(0);
        HashSet indicesLog = new HashSet(0);
        TableInfo expectedLog = new TableInfo("Log", columnsLog, foreignKeysLog, indicesLog);
        TableInfo existingLog = TableInfo.read(supportSQLiteDatabase, "Log");
        if (!expectedLog.equals(existingLog)) {
            return new RoomOpenHelper.ValidationResult(false, "Log(eu.zensarel.ticketingandroidlibrary.library.database.log.entities.Log).\n Expected:\n" + expectedLog + "\n Found:\n" + existingLog);
        }
        // Three required columns; only id carries position 1, so transactionId is expected as an
        // ordinary column.
        HashMap columnsTransactionStatus = new HashMap(3);
        columnsTransactionStatus.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        columnsTransactionStatus.put("transactionId", new TableInfo.Column("transactionId", "TEXT", true, 0, null, 1));
        columnsTransactionStatus.put("transactionState", new TableInfo.Column("transactionState", "INTEGER", true, 0, null, 1));
        HashSet foreignKeysTransactionStatus = new HashSet(0);
        HashSet indicesTransactionStatus = new HashSet(0);
        TableInfo expectedTransactionStatus = new TableInfo("TransactionStatusDbEntity", columnsTransactionStatus, foreignKeysTransactionStatus, indicesTransactionStatus);
        TableInfo existingTransactionStatus = TableInfo.read(supportSQLiteDatabase, "TransactionStatusDbEntity");
        if (!expectedTransactionStatus.equals(existingTransactionStatus)) {
            return new RoomOpenHelper.ValidationResult(false, "TransactionStatusDbEntity(eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity).\n Expected:\n" + expectedTransactionStatus + "\n Found:\n" + existingTransactionStatus);
        }
        HashMap columnsZone = new HashMap(2);
        // The key with notNull false: the DDL declares PRIMARY KEY(`id`) on INTEGER without NOT
        // NULL, and the expected description has to mirror that.
        columnsZone.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        columnsZone.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        HashSet foreignKeysZone = new HashSet(0);
        HashSet indicesZone = new HashSet(0);
        TableInfo expectedZone = new TableInfo("Zone", columnsZone, foreignKeysZone, indicesZone);
        TableInfo existingZone = TableInfo.read(supportSQLiteDatabase, "Zone");
        if (!expectedZone.equals(existingZone)) {
            return new RoomOpenHelper.ValidationResult(false, "Zone(eu.zensarel.ticketingandroidlibrary.zones.entities.Zone).\n Expected:\n" + expectedZone + "\n Found:\n" + existingZone);
        }
        HashMap columnsAdjacentZone = new HashMap(2);
        // Same nullable INTEGER key as Zone, while zoneRelateds is expected NOT NULL.
        columnsAdjacentZone.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        columnsAdjacentZone.put("zoneRelateds", new TableInfo.Column("zoneRelateds", "TEXT", true, 0, null, 1));
        HashSet foreignKeysAdjacentZone = new HashSet(0);
        HashSet indicesAdjacentZone = new HashSet(0);
        TableInfo expectedAdjacentZone = new TableInfo("AdjacentZone", columnsAdjacentZone, foreignKeysAdjacentZone, indicesAdjacentZone);
        TableInfo existingAdjacentZone = TableInfo.read(supportSQLiteDatabase, "AdjacentZone");
        if (!expectedAdjacentZone.equals(existingAdjacentZone)) {
            return new RoomOpenHelper.ValidationResult(false, "AdjacentZone(eu.zensarel.ticketingandroidlibrary.zones.entities.AdjacentZone).\n Expected:\n" + expectedAdjacentZone + "\n Found:\n" + existingAdjacentZone);
        }
        // Reached only after all sixteen tables matched; a valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
