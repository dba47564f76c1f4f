/*
 * Saves, updates and looks up transaction status rows in TransactionStatusDbEntity. Insert and
 * update share bindStatus and each runs in its own transaction, while the lookup reads at most one
 * row for a transaction id.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.transaction.implementation

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.sqlite.db.SupportSQLiteStatement
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities.TransactionStatusDbEntity
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.respositoryinterface.TransactionStatusRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.shared.room.insertOrReplace
import eu.zensarel.ticketingandroidlibrary.shared.room.read
import eu.zensarel.ticketingandroidlibrary.shared.room.updateByKey
import eu.zensarel.ticketingandroidlibrary.shared.room.write

/**
 * Room-style access to the TransactionStatusDbEntity table (schema 15), keyed by its own id.
 * Inserting with the id of a stored row replaces that row.
 */
class TransactionStatusRepositoryImpl(val database: RoomDatabase) : TransactionStatusRepositoryInterface {

    private val columns = listOf("id", "transactionId", "transactionState")

    val insertionAdapter = insertOrReplace(database, "TransactionStatusDbEntity", columns, ::bindStatus)
    /**
     * The UPDATE sets id, transactionId and transactionState at 1 to 3 and binds id again at 4 for
     * the WHERE clause. The row is matched and rewritten under the same id, so an update never
     * moves a row to a new id.
     */
    val updateAdapter = updateByKey(database, "TransactionStatusDbEntity", columns, "id", ::bindStatus) { statement, index, value: TransactionStatusDbEntity ->
        statement.bindString(index, value.id)
    }

    private fun bindStatus(statement: SupportSQLiteStatement, value: TransactionStatusDbEntity) {
        statement.bindString(1, value.id)
        statement.bindString(2, value.transactionId)
        // The state column holds a whole number. With TransactionStateEnum codes, SUCCESS is
        // stored as 0 and FAILURE as 1.
        statement.bindLong(3, value.transactionState.toLong())
    }

    override fun insert(transactionMessage: TransactionStatusDbEntity) = database.write { insertionAdapter.insert(transactionMessage) }

    override fun update(transactionMessage: TransactionStatusDbEntity) = database.write { updateAdapter.handle(transactionMessage) }

    /** The first stored status of this transaction, or null. */
    override fun geTransactionStatusByTransationId(transactionId: String): TransactionStatusDbEntity? {
        val statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM TransactionStatusDbEntity WHERE transactionId = ? LIMIT 1", 1
        )
        statement.bindString(1, transactionId)
        // LIMIT 1 and moveToFirst together return the first matching row, or null when none
        // matches. Columns are found by name, so the lookup does not depend on the column order of
        // SELECT *.
        return database.read(statement) { cursor ->
            if (cursor.moveToFirst()) {
                TransactionStatusDbEntity(
                    cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
                    cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "transactionId")),
                    cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "transactionState"))
                )
            } else {
                null
            }
        }
    }
}
