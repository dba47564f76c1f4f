/*
 * Stores SDKCounter records in a Room database using hand-written SQL and cursor mapping instead
 * of generated DAO code. Each read acquires a pooled RoomSQLiteQuery, runs it through
 * DBUtil.query, maps every row column by column, and returns the statement to the pool in a
 * finally block. Seven counter-type columns hold JSON text, which is decoded with Gson into its
 * own type; NULL columns become null properties. Writes go through the insertion and update
 * adapters or the shared delete statement, each inside a database transaction that commits only if
 * the step finishes without throwing.
 */
package counters.data

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.database.JsonUtils
import com.google.gson.Gson
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsDateAndNumberOfDays
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsDateAndNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsReverseNumberOfJourney
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsValidityStartDate
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsValidityStartTimeAndNumberOfDays
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.counters.repositoryinterface.CountersRepositoryInterface

/**
 * Implements CountersRepositoryInterface over the RoomDatabase passed in. Every method is blocking
 * and first asserts that it is not running inside a suspending Room transaction.
 */
class CountersRoomRepository(
    val database: RoomDatabase
) : CountersRepositoryInterface {
    val converter = JsonUtils
    /**
     * Both adapters get this repository and the database at construction. They are built once per
     * repository and reused by every insert and update call.
     */
    val insertionAdapter = CounterInsertionAdapter(this, database)
    val updateAdapter = CounterUpdateAdapter(this, database)
    /**
     * This delete statement is shared. deleteAll acquires it and must release it afterwards so
     * that later calls can acquire it again.
     */
    val deleteStatement = CounterDeleteStatement(database)

    /**
     * Counts only rows whose count_counterId is not NULL, because SQL COUNT of a column skips NULL
     * values.
     */
    override fun getCount(): Int {
        val sql = "SELECT COUNT(count_counterId) FROM  SDKCounter"
        // The second argument is 0 because this SQL has no placeholders to bind.
        val statement = RoomSQLiteQuery.acquire(sql, 0)
        database.assertNotSuspendingTransaction()
        val count = try {
            // use closes the cursor even if reading it throws. The finally block below then
            // returns the pooled statement after the cursor is closed.
            DBUtil.query(database, statement, false, null).use { cursor ->
                if (cursor.moveToFirst()) {
                    cursor.getInt(0)
                } else {
                    0
                }
            }
        } finally {
            // Runs whether the query succeeds or throws, so the statement always goes back to
            // Room's pool.
            statement.release()
        }
        return count
    }

    override fun deleteAll() {
        // The assertion runs before the statement is acquired, so a misuse fails without leaving
        // the statement acquired.
        database.assertNotSuspendingTransaction()
        val statement = deleteStatement.acquire()
        // There are two nested finally blocks. The inner one ends the transaction, committing only
        // if setTransactionSuccessful was reached. The outer one releases the statement whether or
        // not the delete threw.
        try {
            database.beginTransaction()
            try {
                // executeUpdateDelete returns the number of deleted rows, but that number is not
                // used here.
                statement.executeUpdateDelete()
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        } finally {
            deleteStatement.release(statement)
        }
    }

    /**
     * Looks up one counter by id and returns null when no row matches. If several rows matched,
     * only the first one would be mapped.
     */
    override fun getCounterFor(counterId: String): SDKCounter? {
        val sql = "SELECT * FROM SDKCounter where count_counterId == ?"
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        // SQLite binding indices start at 1, so the single ? placeholder is slot 1.
        var argIndex = 1
        statement.bindString(argIndex, counterId)
        database.assertNotSuspendingTransaction()
        return try {
            DBUtil.query(database, statement, false, null).use { cursor ->
                val count_counterIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "count_counterId")
                val counterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "counterType")
                val count_serviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "count_serviceId")
                val linkedTransportAidIndex =
                    CursorUtil.getColumnIndexOrThrow(cursor, "linkedTransportAid")
                val counterTypeAsDateAndNumberOfJourneys =
                    CursorUtil.getColumnIndexOrThrow(cursor, "counterTypeAsDateAndNumberOfJourneys")
                // The column is named counterAsNumberOfJourneys, unlike this local variable, and
                // it fills the counterAsNumberOfJourneys property.
                val counterTypeAsNumberOfJourneys =
                    CursorUtil.getColumnIndexOrThrow(cursor, "counterAsNumberOfJourneys")
                val counterTypeAsReverseNumberOfJourneyAsJson =
                    CursorUtil.getColumnIndexOrThrow(cursor, "counterTypeAsReverseNumberOfJourney")
                val counterTypeAsValidityStartDate =
                    CursorUtil.getColumnIndexOrThrow(cursor, "counterTypeAsValidityStartDate")
                val counterTypeAsDateAndNumberOfDays =
                    CursorUtil.getColumnIndexOrThrow(cursor, "counterTypeAsDateAndNumberOfDays")
                val counterTypeAsValidityStartTimeAndNumberOfJourneys = CursorUtil.getColumnIndexOrThrow(
                    cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfJourneys"
                )
                val counterTypeAsValidityStartTimeAndNumberOfDays = CursorUtil.getColumnIndexOrThrow(
                    cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfDays"
                )
                // moveToFirst returns false on an empty result, which leads to the null return
                // below.
                if (cursor.moveToFirst()) {
                    // Each JSON column is checked with isNull first. A NULL column gives a null
                    // property without calling Gson, while text is parsed into the matching
                    // counter-type class. If Gson throws on bad JSON, the exception leaves this
                    // method after the cursor is closed and the statement is released.
                    SDKCounter(
                        counterId = cursor.getInt(count_counterIdIndex),
                        counterType = cursor.getInt(counterTypeIndex),
                        serviceId = cursor.getInt(count_serviceIdIndex),
                        linkedTransportAid = cursor.getString(linkedTransportAidIndex),
                        counterTypeAsDateAndNumberOfJourneys =
                        if (cursor.isNull(
                                counterTypeAsDateAndNumberOfJourneys
                            )
                        ) null else cursor.getString(
                            counterTypeAsDateAndNumberOfJourneys
                        )?.let {
                            // A new Gson instance is built for each non-null JSON column. A
                            // counter with all seven type columns filled creates seven of them.
                            Gson().fromJson(it, SDKCounterTypeAsDateAndNumberOfJourneys::class.java)
                        },
                        counterAsNumberOfJourneys =
                        if (cursor.isNull(
                                counterTypeAsNumberOfJourneys
                            )
                        ) null else cursor.getString(
                            counterTypeAsNumberOfJourneys
                        )?.let {
                            Gson().fromJson(it, SDKCounterTypeAsNumberOfJourneys::class.java)
                        },
                        counterTypeAsReverseNumberOfJourney =
                        if (cursor.isNull(
                                counterTypeAsReverseNumberOfJourneyAsJson
                            )
                        ) null else cursor.getString(
                            counterTypeAsReverseNumberOfJourneyAsJson
                        )?.let {
                            Gson().fromJson(it, SDKCounterTypeAsReverseNumberOfJourney::class.java)
                        },
                        counterTypeAsValidityStartDate =
                        if (cursor.isNull(
                                counterTypeAsValidityStartDate
                            )
                        ) null else cursor.getString(
                            counterTypeAsValidityStartDate
                        )?.let {
                            Gson().fromJson(it, SDKCounterTypeAsValidityStartDate::class.java)
                        },
                        counterTypeAsDateAndNumberOfDays =
                        if (cursor.isNull(
                                counterTypeAsDateAndNumberOfDays
                            )
                        ) null else cursor.getString(
                            counterTypeAsDateAndNumberOfDays
                        )?.let {
                            Gson().fromJson(it, SDKCounterTypeAsDateAndNumberOfDays::class.java)
                        },
                        counterTypeAsValidityStartTimeAndNumberOfJourneys =
                        if (cursor.isNull(
                                counterTypeAsValidityStartTimeAndNumberOfJourneys
                            )
                        ) null else cursor.getString(
                            counterTypeAsValidityStartTimeAndNumberOfJourneys
                        )?.let {
                            Gson().fromJson(it, SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys::class.java)
                        },
                        counterTypeAsValidityStartTimeAndNumberOfDays =
                        if (cursor.isNull(
                                counterTypeAsValidityStartTimeAndNumberOfDays
                            )
                        ) null else cursor.getString(
                            counterTypeAsValidityStartTimeAndNumberOfDays
                        )?.let {
                            Gson().fromJson(it, SDKCounterTypeAsValidityStartTimeAndNumberOfDays::class.java)
                        }
                    )
                } else {
                    null
                }
            }
        } finally {
            // Runs on every path (row found, no row, or an exception) so the pooled query is
            // always handed back.
            statement.release()
        }
    }

    /**
     * Reads the whole table. The SQL has no ORDER BY, so the rows come back in whatever order
     * SQLite returns them, and an empty table gives an empty list.
     */
    override fun getAllCounters(): List<SDKCounter> {
        val sql = "SELECT * FROM SDKCounter"
        val statement = RoomSQLiteQuery.acquire(sql, 0)
        database.assertNotSuspendingTransaction()
        return try {
            DBUtil.query(database, statement, false, null).use { cursor ->
                val count_counterIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "count_counterId")
                val counterTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "counterType")
                val count_serviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "count_serviceId")
                val linkedTransportAidIndex =
                    CursorUtil.getColumnIndexOrThrow(cursor, "linkedTransportAid")
                val counterTypeAsDateAndNumberOfJourneys =
                    CursorUtil.getColumnIndexOrThrow(cursor, "counterTypeAsDateAndNumberOfJourneys")
                val counterTypeAsNumberOfJourneys =
                    CursorUtil.getColumnIndexOrThrow(cursor, "counterAsNumberOfJourneys")
                val counterTypeAsReverseNumberOfJourneyAsJson =
                    CursorUtil.getColumnIndexOrThrow(cursor, "counterTypeAsReverseNumberOfJourney")
                val counterTypeAsValidityStartDate =
                    CursorUtil.getColumnIndexOrThrow(cursor, "counterTypeAsValidityStartDate")
                val counterTypeAsDateAndNumberOfDays =
                    CursorUtil.getColumnIndexOrThrow(cursor, "counterTypeAsDateAndNumberOfDays")
                val counterTypeAsValidityStartTimeAndNumberOfJourneys = CursorUtil.getColumnIndexOrThrow(
                    cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfJourneys"
                )
                val counterTypeAsValidityStartTimeAndNumberOfDays = CursorUtil.getColumnIndexOrThrow(
                    cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfDays"
                )
                // The list is presized to cursor.count. For example, a table holding 3 counters
                // reserves room for exactly 3 items.
                val result = ArrayList<SDKCounter>(cursor.count)
                // A new cursor starts before the first row. moveToNext therefore visits the first
                // row on its first call and returns false after the last row, which ends the loop.
                while (cursor.moveToNext()) {
                    // This mapping repeats the one in getCounterFor. Any change to a column name
                    // or JSON type must be made in both places.
                    val item = SDKCounter(
                        counterId = cursor.getInt(count_counterIdIndex),
                        counterType = cursor.getInt(counterTypeIndex),
                        serviceId = cursor.getInt(count_serviceIdIndex),
                        linkedTransportAid = cursor.getString(linkedTransportAidIndex),
                        counterTypeAsDateAndNumberOfJourneys =
                        if (cursor.isNull(
                                counterTypeAsDateAndNumberOfJourneys
                            )
                        ) null else cursor.getString(
                            counterTypeAsDateAndNumberOfJourneys
                        )?.let {
                            Gson().fromJson(it, SDKCounterTypeAsDateAndNumberOfJourneys::class.java)
                        },
                        counterAsNumberOfJourneys =
                        if (cursor.isNull(
                                counterTypeAsNumberOfJourneys
                            )
                        ) null else cursor.getString(
                            counterTypeAsNumberOfJourneys
                        )?.let {
                            Gson().fromJson(it, SDKCounterTypeAsNumberOfJourneys::class.java)
                        },
                        counterTypeAsReverseNumberOfJourney =
                        if (cursor.isNull(
                                counterTypeAsReverseNumberOfJourneyAsJson
                            )
                        ) null else cursor.getString(
                            counterTypeAsReverseNumberOfJourneyAsJson
                        )?.let {
                            Gson().fromJson(it, SDKCounterTypeAsReverseNumberOfJourney::class.java)
                        },
                        counterTypeAsValidityStartDate =
                        if (cursor.isNull(
                                counterTypeAsValidityStartDate
                            )
                        ) null else cursor.getString(
                            counterTypeAsValidityStartDate
                        )?.let {
                            Gson().fromJson(it, SDKCounterTypeAsValidityStartDate::class.java)
                        },
                        counterTypeAsDateAndNumberOfDays =
                        if (cursor.isNull(
                                counterTypeAsDateAndNumberOfDays
                            )
                        ) null else cursor.getString(
                            counterTypeAsDateAndNumberOfDays
                        )?.let {
                            Gson().fromJson(it, SDKCounterTypeAsDateAndNumberOfDays::class.java)
                        },
                        counterTypeAsValidityStartTimeAndNumberOfJourneys =
                        if (cursor.isNull(
                                counterTypeAsValidityStartTimeAndNumberOfJourneys
                            )
                        ) null else cursor.getString(
                            counterTypeAsValidityStartTimeAndNumberOfJourneys
                        )?.let {
                            Gson().fromJson(it, SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys::class.java)
                        },
                        counterTypeAsValidityStartTimeAndNumberOfDays =
                        if (cursor.isNull(
                                counterTypeAsValidityStartTimeAndNumberOfDays
                            )
                        ) null else cursor.getString(
                            counterTypeAsValidityStartTimeAndNumberOfDays
                        )?.let {
                            Gson().fromJson(it, SDKCounterTypeAsValidityStartTimeAndNumberOfDays::class.java)
                        }
                    )
                    result.add(item)
                }
                // This is the last expression of the use block, so it becomes the value returned
                // from try.
                result
            }
        } finally {
            statement.release()
        }
    }

    /**
     * Wraps the adapter's insert in a transaction. If the adapter throws, setTransactionSuccessful
     * is skipped and endTransaction rolls the insert back.
     */
    override fun insert(counter: SDKCounter) {
        database.assertNotSuspendingTransaction()
        // beginTransaction is called before try, so the finally block only ends a transaction that
        // actually started.
        database.beginTransaction()
        try {
            insertionAdapter.insert(counter)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Uses the same transaction pattern as insert, with updateAdapter.handle writing the given
     * counter. The change is committed only if handle returns normally.
     */
    override fun update(counter: SDKCounter) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            updateAdapter.handle(counter)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
