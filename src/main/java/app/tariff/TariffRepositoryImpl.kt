/*
 * Reads and writes SDKTariff rows in a Room database by running SQL directly against the cursor
 * and statement APIs. Inserts and updates go through the adapters built once in init, and
 * deleteAll through the shared delete query, each wrapped in its own transaction that rolls back
 * if the call throws. Reads acquire a pooled RoomSQLiteQuery, run it through DBUtil and map each
 * cursor row column by column into an SDKTariff, decoding articles as a Gson JSON array and
 * validationModes through JsonUtils. Every method is blocking and first asserts that the thread is
 * not inside a suspending Room transaction. Each method releases its cursor and pooled query in
 * finally blocks, so they return to Room even when mapping throws.
 */
package app.tariff

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.database.JsonUtils
import com.google.gson.Gson
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle
import eu.zensarel.ticketingandroidlibrary.tariff.domain.repositoryinterface.TariffRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff
import java.util.Arrays

/**
 * The one RoomDatabase passed in is shared by both adapters, the delete query and every read
 * below, so all operations run against the same connection pool and transaction state.
 */
class TariffRepositoryImpl(val database: RoomDatabase) : TariffRepositoryInterface {

    val converter = JsonUtils
    val insertionAdapter: TariffInsertionAdapter
    val updateAdapter: TariffUpdateAdapter
    val deleteAllQuery: DeleteAllTariffsQuery

    /**
     * The adapters get this repository and the database, and the delete query gets the database;
     * all three are created once here and reused by every later call.
     */
    init {
        this.insertionAdapter = TariffInsertionAdapter(this, database)
        this.updateAdapter = TariffUpdateAdapter(this, database)
        this.deleteAllQuery = DeleteAllTariffsQuery(database)
    }

    override fun insert(tariff: SDKTariff) {
        // Room throws here if the calling thread holds a transaction opened by a suspending
        // withTransaction, because a blocking call inside it could deadlock.
        this.database.assertNotSuspendingTransaction()
        // Begin, mark successful, end: if the adapter throws, setTransactionSuccessful is skipped
        // and endTransaction in the finally block rolls the insert back.
        this.database.beginTransaction()
        try {
            this.insertionAdapter.insert(tariff)
            this.database.setTransactionSuccessful()
        } finally {
            this.database.endTransaction()
        }
    }

    override fun update(tariff: SDKTariff) {
        this.database.assertNotSuspendingTransaction()
        this.database.beginTransaction()
        try {
            // Same transaction pattern as insert; a failure inside handle leaves the table
            // unchanged because the transaction is never marked successful.
            this.updateAdapter.handle(tariff)
            this.database.setTransactionSuccessful()
        } finally {
            this.database.endTransaction()
        }
    }

    override fun getTariff(id: String, tariffProvider: Int): SDKTariff? {
        // The second argument is the number of ? placeholders and must match them; the query
        // object comes from Room's shared pool and is released in the finally block below.
        val acquire = RoomSQLiteQuery.acquire(
            "SELECT * FROM SDKTariff where tariffId == ? AND contractTariffProvider == ?",
            2
        )
        // Bind indexes are 1-based and follow placeholder order, so id "A12" with provider 7 runs
        // tariffId == 'A12' AND contractTariffProvider == 7.
        acquire.bindString(1, id)
        acquire.bindLong(2, tariffProvider.toLong())
        this.database.assertNotSuspendingTransaction()
        // false asks DBUtil not to copy the cursor into memory first, and null means no
        // cancellation signal, so the caller waits for the whole query.
        val query = DBUtil.query(this.database, acquire, false, null)
        try {
            // Column indexes are looked up by name once, before any row is read;
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so
            // renaming a column in the table needs the same change here and in getAllTariff.
            val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id")
            val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name")
            val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "tariffPaperId")
            val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "tariffId")
            val columnIndexOrThrow5 =
                CursorUtil.getColumnIndexOrThrow(query, "tariffIdIsMultiOperator")
            val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "tariffDescription")
            val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "alert")
            val columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "duration")
            val columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "displayPriority")
            val columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "available")
            val columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "rebuildable")
            val columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "certificate")
            val columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "type")
            val columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "typeLabel")
            val columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "authorizedLines")
            val columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "forbiddenLines")
            val columnIndexOrThrow17 =
                CursorUtil.getColumnIndexOrThrow(query, "connectionDuration")
            val columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "travelDuration")
            val columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "usageDuration")
            val columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "articles")
            val columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "multiTraveler")
            val columnIndexOrThrow22 =
                CursorUtil.getColumnIndexOrThrow(query, "contractTariffProvider")
            val columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "authorizedZones")
            val columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "forbiddenZones")
            val columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "validationModes")
            // Only the first matching row is mapped; any further rows with the same tariffId and
            // provider are ignored, and no match yields null.
            val tariff = if (query.moveToFirst()) {
                val id2: Int? = if (query.isNull(columnIndexOrThrow)) null else query.getInt(
                    columnIndexOrThrow
                )
                val name: String? =
                    if (query.isNull(columnIndexOrThrow2)) null else query.getString(
                        columnIndexOrThrow2
                    )
                val tariffPaperId: Int? =
                    if (query.isNull(columnIndexOrThrow3)) null else query.getInt(
                        columnIndexOrThrow3
                    )
                // Unlike its neighbours, tariffId is read without an isNull check, so this column
                // is treated as always present.
                val tariffId: String = query.getString(columnIndexOrThrow4)
                val tmp =
                    if (query.isNull(columnIndexOrThrow5)) null else query.getInt(columnIndexOrThrow5)
                // SQLite has no boolean type, so the integer is turned into one: NULL stays null,
                // 0 gives false, and any other value, such as 1 or 5, gives true. The same rule
                // applies to available, rebuildable and certificate.
                val tariffIdIsMultiOperator: Boolean? = if (tmp == null) null else tmp != 0
                val tariffDescription: String? =
                    if (query.isNull(columnIndexOrThrow6)) null else query.getString(
                        columnIndexOrThrow6
                    )
                val alert: String? =
                    if (query.isNull(columnIndexOrThrow7)) null else query.getString(
                        columnIndexOrThrow7
                    )
                val duration: Int? =
                    if (query.isNull(columnIndexOrThrow8)) null else query.getInt(
                        columnIndexOrThrow8
                    )
                val displayPriority: Int? =
                    if (query.isNull(columnIndexOrThrow9)) null else query.getInt(
                        columnIndexOrThrow9
                    )
                val tmp2 =
                    if (query.isNull(columnIndexOrThrow10)) null else query.getInt(columnIndexOrThrow10)
                val available: Boolean? = if (tmp2 == null) null else tmp2 != 0
                val tmp3 =
                    if (query.isNull(columnIndexOrThrow11)) null else query.getInt(columnIndexOrThrow11)
                val rebuildable: Boolean? = if (tmp3 == null) null else tmp3 != 0
                val tmp4 =
                    if (query.isNull(columnIndexOrThrow12)) null else query.getInt(columnIndexOrThrow12)
                val certificate: Boolean? = if (tmp4 == null) null else tmp4 != 0
                val type: Int? = if (query.isNull(columnIndexOrThrow13)) null else query.getInt(
                    columnIndexOrThrow13
                )
                val typeLabel: String? =
                    if (query.isNull(columnIndexOrThrow14)) null else query.getString(
                        columnIndexOrThrow14
                    )
                val authorizedLines: String? =
                    if (query.isNull(columnIndexOrThrow15)) null else query.getString(
                        columnIndexOrThrow15
                    )
                val forbiddenLines: String? =
                    if (query.isNull(columnIndexOrThrow16)) null else query.getString(
                        columnIndexOrThrow16
                    )
                val connectionDuration: Int? =
                    if (query.isNull(columnIndexOrThrow17)) null else query.getInt(
                        columnIndexOrThrow17
                    )
                val travelDuration: Int? =
                    if (query.isNull(columnIndexOrThrow18)) null else query.getInt(
                        columnIndexOrThrow18
                    )
                val usageDuration: Int? =
                    if (query.isNull(columnIndexOrThrow19)) null else query.getInt(
                        columnIndexOrThrow19
                    )
                // articles holds JSON text and is decoded only when the SDKTariff is built below,
                // so a NULL column gives a null list rather than an empty one.
                val articles: String? =
                    if (query.isNull(columnIndexOrThrow20)) null else query.getString(
                        columnIndexOrThrow20
                    )
                // Arguments are positional and must follow the SDKTariff constructor order;
                // swapping two columns of the same type, such as duration and displayPriority,
                // would still compile but store wrong values. Articles are parsed with a new Gson
                // into an array and wrapped by Arrays.asList, giving a fixed-size list where "[]"
                // becomes an empty list. multiTraveler and contractTariffProvider are read as
                // plain ints without a null check, and multiTraveler uses the same nonzero-is-true
                // rule.
                SDKTariff(
                    id2,
                    name,
                    tariffPaperId,
                    tariffId,
                    tariffIdIsMultiOperator,
                    tariffDescription,
                    alert,
                    duration,
                    displayPriority,
                    available,
                    rebuildable,
                    certificate,
                    type,
                    typeLabel,
                    authorizedLines,
                    forbiddenLines,
                    connectionDuration,
                    travelDuration,
                    usageDuration,
                    if (articles == null) null else Arrays.asList<SDKArticle?>(
                        *Gson().fromJson(
                            articles,
                            Array<SDKArticle>::class.java
                        )
                    ),
                    (query.getInt(columnIndexOrThrow21) != 0),
                    query.getInt(columnIndexOrThrow22),
                    if (query.isNull(columnIndexOrThrow23)) null else query.getString(
                        columnIndexOrThrow23
                    ),
                    if (query.isNull(columnIndexOrThrow24)) null else query.getString(
                        columnIndexOrThrow24
                    ),
                    JsonUtils.parseIntegerArray(query.getString(columnIndexOrThrow25))
                )
            } else {
                null
            }
            // The return happens inside try, so the finally block still closes the cursor and
            // releases the query before the value reaches the caller.
            return tariff
        } finally {
            query.close()
            // release hands the query back to Room's pool, so acquire must not be used after this
            // line.
            acquire.release()
        }
    }

    /**
     * Removes every row in one transaction; the SQL itself lives in DeleteAllTariffsQuery.
     */
    override fun deleteAll() {
        this.database.assertNotSuspendingTransaction()
        // The statement is acquired before the transaction begins, and the outer finally releases
        // it even if beginTransaction or the delete throws.
        val acquire = this.deleteAllQuery.acquire()
        try {
            this.database.beginTransaction()
            try {
                // The returned count of deleted rows is dropped; an exception here skips
                // setTransactionSuccessful, so the delete is rolled back.
                acquire.executeUpdateDelete()
                this.database.setTransactionSuccessful()
            } finally {
                this.database.endTransaction()
            }
        } finally {
            this.deleteAllQuery.release(acquire)
        }
    }

    override fun getCount(): Int {
        // COUNT(tariffId) counts only rows whose tariffId is not NULL, and the query binds no
        // arguments, so the placeholder count is 0.
        val acquire = RoomSQLiteQuery.acquire("SELECT COUNT(tariffId) FROM  SDKTariff", 0)
        database.assertNotSuspendingTransaction()
        val query = DBUtil.query(this.database, acquire, false, null)
        try {
            // An aggregate query always returns one row, so the fallback 0 covers only a cursor
            // that cannot move to its first row; an empty table also yields 0 through getInt.
            return if (query.moveToFirst()) query.getInt(0) else 0
        } finally {
            query.close()
            acquire.release()
        }
    }

    /**
     * Uses the same column lookup and row mapping as getTariff, repeated here; a change to the
     * table or to SDKTariff must be made in both places.
     */
    override fun getAllTariff(): MutableList<SDKTariff> {
        val acquire = RoomSQLiteQuery.acquire("SELECT * FROM SDKTariff", 0)
        this.database.assertNotSuspendingTransaction()
        val query = DBUtil.query(this.database, acquire, false, null)
        try {
            val columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id")
            val columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name")
            val columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "tariffPaperId")
            val columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "tariffId")
            val columnIndexOrThrow5 =
                CursorUtil.getColumnIndexOrThrow(query, "tariffIdIsMultiOperator")
            val columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "tariffDescription")
            val columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "alert")
            val columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "duration")
            val columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "displayPriority")
            val columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "available")
            val columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "rebuildable")
            val columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "certificate")
            val columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "type")
            val columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "typeLabel")
            val columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "authorizedLines")
            val columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "forbiddenLines")
            val columnIndexOrThrow17 =
                CursorUtil.getColumnIndexOrThrow(query, "connectionDuration")
            val columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "travelDuration")
            val columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "usageDuration")
            val columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "articles")
            val columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "multiTraveler")
            val columnIndexOrThrow22 =
                CursorUtil.getColumnIndexOrThrow(query, "contractTariffProvider")
            val columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "authorizedZones")
            val columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "forbiddenZones")
            val columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "validationModes")
            // The list is sized from the cursor's row count, and an empty table yields an empty
            // list, never null.
            val arrayList = ArrayList<SDKTariff>(query.count)
            // The cursor starts before the first row, so moveToNext visits every row once; the SQL
            // has no ORDER BY, so the order of the list is whatever SQLite returns.
            while (query.moveToNext()) {
                val id: Int? =
                    if (query.isNull(columnIndexOrThrow)) null else query.getInt(columnIndexOrThrow)
                val name: String? =
                    if (query.isNull(columnIndexOrThrow2)) null else query.getString(
                        columnIndexOrThrow2
                    )
                val tariffPaperId: Int? =
                    if (query.isNull(columnIndexOrThrow3)) null else query.getInt(
                        columnIndexOrThrow3
                    )
                val tariffId: String =
                    query.getString(columnIndexOrThrow4)
                val tmp =
                    if (query.isNull(columnIndexOrThrow5)) null else query.getInt(columnIndexOrThrow5)
                val tariffIdIsMultiOperator: Boolean? = if (tmp == null) null else tmp != 0
                val tariffDescription: String? =
                    if (query.isNull(columnIndexOrThrow6)) null else query.getString(
                        columnIndexOrThrow6
                    )
                val alert: String? =
                    if (query.isNull(columnIndexOrThrow7)) null else query.getString(
                        columnIndexOrThrow7
                    )
                val duration: Int? =
                    if (query.isNull(columnIndexOrThrow8)) null else query.getInt(
                        columnIndexOrThrow8
                    )
                val displayPriority: Int? =
                    if (query.isNull(columnIndexOrThrow9)) null else query.getInt(
                        columnIndexOrThrow9
                    )
                val tmp2 =
                    if (query.isNull(columnIndexOrThrow10)) null else query.getInt(
                        columnIndexOrThrow10
                    )
                val available: Boolean? = if (tmp2 == null) null else tmp2 != 0
                val tmp3 =
                    if (query.isNull(columnIndexOrThrow11)) null else query.getInt(
                        columnIndexOrThrow11
                    )
                val rebuildable: Boolean? = if (tmp3 == null) null else tmp3 != 0
                val tmp4 =
                    if (query.isNull(columnIndexOrThrow12)) null else query.getInt(
                        columnIndexOrThrow12
                    )
                val certificate: Boolean? = if (tmp4 == null) null else tmp4 != 0
                val type: Int? = if (query.isNull(columnIndexOrThrow13)) null else query.getInt(
                    columnIndexOrThrow13
                )
                val typeLabel: String? =
                    if (query.isNull(columnIndexOrThrow14)) null else query.getString(
                        columnIndexOrThrow14
                    )
                val authorizedLines: String? =
                    if (query.isNull(columnIndexOrThrow15)) null else query.getString(
                        columnIndexOrThrow15
                    )
                val forbiddenLines: String? =
                    if (query.isNull(columnIndexOrThrow16)) null else query.getString(
                        columnIndexOrThrow16
                    )
                val connectionDuration: Int? =
                    if (query.isNull(columnIndexOrThrow17)) null else query.getInt(
                        columnIndexOrThrow17
                    )
                val travelDuration: Int? =
                    if (query.isNull(columnIndexOrThrow18)) null else query.getInt(
                        columnIndexOrThrow18
                    )
                val usageDuration: Int? =
                    if (query.isNull(columnIndexOrThrow19)) null else query.getInt(
                        columnIndexOrThrow19
                    )
                val articles: String? =
                    if (query.isNull(columnIndexOrThrow20)) null else query.getString(
                        columnIndexOrThrow20
                    )
                // Same positional constructor mapping and article and validationModes decoding as
                // in getTariff; each row gets its own Gson instance and its own fixed-size
                // articles list.
                arrayList.add(
                    SDKTariff(
                        id,
                        name,
                        tariffPaperId,
                        tariffId,
                        tariffIdIsMultiOperator,
                        tariffDescription,
                        alert,
                        duration,
                        displayPriority,
                        available,
                        rebuildable,
                        certificate,
                        type,
                        typeLabel,
                        authorizedLines,
                        forbiddenLines,
                        connectionDuration,
                        travelDuration,
                        usageDuration,
                        if (articles == null) null else Arrays.asList<SDKArticle?>(
                            *Gson().fromJson(
                                articles,
                                Array<SDKArticle>::class.java
                            )
                        ),
                        (query.getInt(columnIndexOrThrow21) != 0),
                        query.getInt(columnIndexOrThrow22),
                        if (query.isNull(columnIndexOrThrow23)) null else query.getString(
                            columnIndexOrThrow23
                        ),
                        if (query.isNull(columnIndexOrThrow24)) null else query.getString(
                            columnIndexOrThrow24
                        ),
                        JsonUtils.parseIntegerArray(
                            query.getString(columnIndexOrThrow25)
                        )
                    )
                )
            }
            return arrayList
        } finally {
            // Closing the cursor and releasing the query here runs on both the normal return and
            // any exception thrown while mapping a row.
            query.close()
            acquire.release()
        }
    }
}
