/*
 * Saves and reads purchase records in the PurchasedHistory table, converting the tariff array to
 * JSON text with Gson on write and back on read. Writes go through one INSERT OR REPLACE adapter
 * in their own transaction, reads select by service id, and deleteAll empties the table.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.implementation

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import com.google.gson.Gson
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.entities.PurchasedHistory
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.repositoryinterface.PurchasedHistoryRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff
import eu.zensarel.ticketingandroidlibrary.shared.room.execute
import eu.zensarel.ticketingandroidlibrary.shared.room.insertOrReplace
import eu.zensarel.ticketingandroidlibrary.shared.room.read
import eu.zensarel.ticketingandroidlibrary.shared.room.sharedStatement
import eu.zensarel.ticketingandroidlibrary.shared.room.write

/**
 * Room-style access to the PurchasedHistory table (schema 15), keyed by transactionId. The
 * purchased tariffs are stored as a JSON array.
 */
class PurchasedHistoryRepositoryImpl(val database: RoomDatabase) : PurchasedHistoryRepositoryInterface {

    /**
     * One list sets both the insert column order and the cursor lookups in getAllByServiceId.
     * Binder index n is therefore columns[n-1], and index[3] is the tariffs column.
     */
    private val columns = listOf(
        "transactionId", "serviceId", "purchaseDate", "tariffs", "authorizationNumber", "amount", "paymentMethod"
    )

    val insertionAdapter = insertOrReplace(database, "PurchasedHistory", columns) { statement, value: PurchasedHistory ->
        statement.bindString(1, value.transactionId)
        statement.bindLong(2, value.serviceId.toLong())
        statement.bindString(3, value.purchaseDate)
        // The tariffs are bound as one JSON text, and reading decodes it as Array<SDKTariff>, so
        // the stored text is expected to be a JSON array.
        statement.bindString(4, Gson().toJson(value.tariffs))
        statement.bindString(5, value.authorizationNumber)
        statement.bindLong(6, value.amount.toLong())
        statement.bindLong(7, value.paymentMethod.toLong())
    }
    val deleteAllStatement = sharedStatement(database, "DELETE FROM PurchasedHistory")

    override fun insert(purchasedHistory: PurchasedHistory) = database.write { insertionAdapter.insert(purchasedHistory) }

    override fun deleteAll() = database.execute(deleteAllStatement)

    override fun getAllByServiceId(serviceId: Int): Array<PurchasedHistory> {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM PurchasedHistory WHERE serviceId = ?", 1)
        statement.bindLong(1, serviceId.toLong())
        return database.read(statement) { cursor ->
            val index = columns.map { CursorUtil.getColumnIndexOrThrow(cursor, it) }
            Array(cursor.count) {
                cursor.moveToNext()
                // Each initializer moves the cursor one row forward, so the array keeps cursor
                // order. A tariffs value that Gson reads as null becomes an empty array.
                PurchasedHistory(
                    cursor.getString(index[0]), cursor.getInt(index[1]), cursor.getString(index[2]),
                    Gson().fromJson(cursor.getString(index[3]), Array<SDKTariff>::class.java) ?: emptyArray(),
                    cursor.getString(index[4]), cursor.getInt(index[5]), cursor.getInt(index[6])
                )
            }
        }
    }
}
