/*
 * Stores and reads Zone rows through Room. insertAll writes the whole array with one
 * insert-or-replace adapter inside database.write. getAllZones maps each cursor row to a Zone with
 * its id and label. deleteAll runs one shared DELETE statement.
 */
package eu.zensarel.ticketingandroidlibrary.zones.infra.roomrepository

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface.ZoneRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.zones.entities.Zone
import eu.zensarel.ticketingandroidlibrary.shared.room.bindInt
import eu.zensarel.ticketingandroidlibrary.shared.room.bindText
import eu.zensarel.ticketingandroidlibrary.shared.room.execute
import eu.zensarel.ticketingandroidlibrary.shared.room.insertOrReplace
import eu.zensarel.ticketingandroidlibrary.shared.room.intOrNull
import eu.zensarel.ticketingandroidlibrary.shared.room.read
import eu.zensarel.ticketingandroidlibrary.shared.room.sharedStatement
import eu.zensarel.ticketingandroidlibrary.shared.room.stringOrNull
import eu.zensarel.ticketingandroidlibrary.shared.room.write

/**
 * Room-style access to the Zone table (schema 15). A zone without id gets one from SQLite.
 */
class ZoneRepositoryImpl(val database: RoomDatabase) : ZoneRepositoryInterface {

    /**
     * Values are bound in the order of the column list: index 1 is the id, index 2 the label.
     */
    val insertionAdapter = insertOrReplace(database, "Zone", listOf("id", "label")) { statement, value: Zone ->
        statement.bindInt(1, value.id)
        statement.bindText(2, value.label)
    }
    val deleteAllStatement = sharedStatement(database, "DELETE FROM Zone")

    override fun insertAll(zones: Array<Zone>) = database.write { insertionAdapter.insert(zones) }

    /**
     * Column indexes are resolved once before the loop, and a missing column throws. A NULL id or
     * label column becomes a null field in the Zone.
     */
    override fun getAllZones(): MutableList<Zone> = database.read(RoomSQLiteQuery.acquire("SELECT * FROM Zone", 0)) { cursor ->
        val id = CursorUtil.getColumnIndexOrThrow(cursor, "id")
        val label = CursorUtil.getColumnIndexOrThrow(cursor, "label")
        // Presized to the cursor's row count.
        val result = ArrayList<Zone>(cursor.count)
        while (cursor.moveToNext()) result.add(Zone(cursor.intOrNull(id), cursor.stringOrNull(label)))
        result
    }

    override fun deleteAll() = database.execute(deleteAllStatement)
}
