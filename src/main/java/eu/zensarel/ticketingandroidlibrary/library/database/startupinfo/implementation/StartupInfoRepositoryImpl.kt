/*
 * Keeps startup information records in the StartupInfo table, keyed by startupInfoId. One binder
 * feeds both the INSERT OR REPLACE adapter and the UPDATE OR ABORT adapter, and one cursor reader
 * serves both the full listing and the lookup by id; the columns list fixes the order for all of
 * them. Writes and deleteAll each run in their own transaction, and getCount counts stored ids.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.implementation

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.sqlite.db.SupportSQLiteStatement
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.entities.StartupInfo
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.repositoryinterface.StartupInfoInterface
import eu.zensarel.ticketingandroidlibrary.shared.room.bindInt
import eu.zensarel.ticketingandroidlibrary.shared.room.bindText
import eu.zensarel.ticketingandroidlibrary.shared.room.count
import eu.zensarel.ticketingandroidlibrary.shared.room.execute
import eu.zensarel.ticketingandroidlibrary.shared.room.insertOrReplace
import eu.zensarel.ticketingandroidlibrary.shared.room.intOrNull
import eu.zensarel.ticketingandroidlibrary.shared.room.read
import eu.zensarel.ticketingandroidlibrary.shared.room.sharedStatement
import eu.zensarel.ticketingandroidlibrary.shared.room.stringOrNull
import eu.zensarel.ticketingandroidlibrary.shared.room.updateByKey
import eu.zensarel.ticketingandroidlibrary.shared.room.write

/**
 * Room-style access to the StartupInfo table (schema 15), keyed by startupInfoId.
 */
class StartupInfoRepositoryImpl(val database: RoomDatabase) : StartupInfoInterface {

    private val columns = listOf(
        "startupInfoId", "modifications", "chipType", "applicationType", "applicationSubType",
        "softwareIssuer", "softwareVersion", "softwareRevision"
    )

    val insertionAdapter = insertOrReplace(database, "StartupInfo", columns, ::bindStartupInfo)
    /**
     * The update sets all eight columns at indices 1 to 8 and binds startupInfoId again at index 9
     * for the WHERE key. An id with no row updates nothing.
     */
    val updateAdapter = updateByKey(database, "StartupInfo", columns, "startupInfoId", ::bindStartupInfo) { statement, index, value: StartupInfo ->
        statement.bindLong(index, value.startupInfoId.toLong())
    }
    val deleteAllStatement = sharedStatement(database, "DELETE FROM StartupInfo")

    /**
     * Both insert and update use this binder, so positions 1 to 8 must stay in the order of the
     * columns list that both statements are built from.
     */
    private fun bindStartupInfo(statement: SupportSQLiteStatement, value: StartupInfo) {
        statement.bindLong(1, value.startupInfoId.toLong())
        statement.bindString(2, value.modifications)
        statement.bindString(3, value.chipType)
        statement.bindString(4, value.applicationType)
        statement.bindString(5, value.applicationSubType)
        statement.bindString(6, value.softwareIssuer)
        statement.bindString(7, value.softwareVersion)
        statement.bindString(8, value.softwareRevision)
    }

    private fun readStartupInfos(cursor: Cursor): List<StartupInfo> {
        val index = columns.map { CursorUtil.getColumnIndexOrThrow(cursor, it) }
        // The capacity is only a hint. Rows are added while moveToNext succeeds, so an empty table
        // gives an empty list.
        val result = ArrayList<StartupInfo>(cursor.count)
        while (cursor.moveToNext()) {
            result.add(
                StartupInfo(
                    cursor.getInt(index[0]), cursor.getString(index[1]), cursor.getString(index[2]),
                    cursor.getString(index[3]), cursor.getString(index[4]), cursor.getString(index[5]),
                    cursor.getString(index[6]), cursor.getString(index[7])
                )
            )
        }
        return result
    }

    override fun insert(startupInfo: StartupInfo) = database.write { insertionAdapter.insert(startupInfo) }

    override fun update(startupInfo: StartupInfo) = database.write { updateAdapter.handle(startupInfo) }

    override fun getAllStartUpInfo(): List<StartupInfo> =
        database.read(RoomSQLiteQuery.acquire("SELECT * FROM StartupInfo", 0), ::readStartupInfos)

    override fun deleteAll() = database.execute(deleteAllStatement)

    override fun getStartUpInfo(id: Int): StartupInfo? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM StartupInfo WHERE startupInfoId = ?", 1)
        statement.bindLong(1, id.toLong())
        // firstOrNull gives null when no row has this id, and otherwise the first row the cursor
        // returned.
        return database.read(statement, ::readStartupInfos).firstOrNull()
    }

    /**
     * COUNT of startupInfoId skips rows where that column is null. The count helper falls back to
     * 0 only if the query returns no row.
     */
    override fun getCount(): Int = database.count("SELECT COUNT(startupInfoId) FROM StartupInfo")
}
