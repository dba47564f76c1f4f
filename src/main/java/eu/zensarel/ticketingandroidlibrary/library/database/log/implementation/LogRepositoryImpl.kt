/*
 * Stores, clears and lists log entries in the Log table through the shared Room helpers. Insert
 * and deleteAll each run in their own transaction, and getAll reads every row into an array.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.log.implementation

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import eu.zensarel.ticketingandroidlibrary.library.database.log.entities.Log
import eu.zensarel.ticketingandroidlibrary.library.database.log.repositoryinterface.LogRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.shared.room.execute
import eu.zensarel.ticketingandroidlibrary.shared.room.insertOrReplace
import eu.zensarel.ticketingandroidlibrary.shared.room.read
import eu.zensarel.ticketingandroidlibrary.shared.room.sharedStatement
import eu.zensarel.ticketingandroidlibrary.shared.room.write

/**
 * Room-style access to the Log table (schema 15).
 */
class LogRepositoryImpl(val database: RoomDatabase) : LogRepositoryInterface {

    /**
     * Binding indices follow the column list, from id at 1 to createdTimeStamp at 4. Inserting an
     * id that is already stored replaces that row.
     */
    val insertionAdapter = insertOrReplace(database, "Log", listOf("id", "tag", "message", "createdTimeStamp")) { statement, value: Log ->
        statement.bindString(1, value.id)
        statement.bindString(2, value.tag)
        statement.bindString(3, value.message)
        statement.bindLong(4, value.createdTimeStamp)
    }
    val deleteAllStatement = sharedStatement(database, "DELETE FROM Log")

    override fun insert(message: Log) = database.write { insertionAdapter.insert(message) }

    override fun deleteAll() = database.execute(deleteAllStatement)

    override fun getAll(): Array<Log> = database.read(RoomSQLiteQuery.acquire("SELECT * FROM Log", 0)) { cursor ->
        val id = CursorUtil.getColumnIndexOrThrow(cursor, "id")
        val tag = CursorUtil.getColumnIndexOrThrow(cursor, "tag")
        val message = CursorUtil.getColumnIndexOrThrow(cursor, "message")
        val createdTimeStamp = CursorUtil.getColumnIndexOrThrow(cursor, "createdTimeStamp")
        // The array is sized from the row count, and each element's initializer moves the cursor
        // forward once. With 3 rows, elements 0, 1 and 2 read rows one to three in cursor order.
        Array(cursor.count) {
            cursor.moveToNext()
            Log(cursor.getString(id), cursor.getString(tag), cursor.getString(message), cursor.getLong(createdTimeStamp))
        }
    }
}
