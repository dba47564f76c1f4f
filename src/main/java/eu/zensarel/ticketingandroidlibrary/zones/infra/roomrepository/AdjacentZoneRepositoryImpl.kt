/*
 * Stores and reads AdjacentZone rows through Room. insertAll hands the whole array to one
 * insert-or-replace adapter inside database.write. Both reads acquire a query and map its cursor
 * with readAdjacentZones. deleteAll runs one shared DELETE statement. The related zone ids go in
 * as Gson JSON text and come back out through JsonUtils.
 */
package eu.zensarel.ticketingandroidlibrary.zones.infra.roomrepository

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import app.database.JsonUtils
import com.google.gson.Gson
import eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface.AdjacentZoneRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.zones.entities.AdjacentZone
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
 * Room-style access to the AdjacentZone table (schema 15); the related zone ids are stored as a
 * JSON array.
 */
class AdjacentZoneRepositoryImpl(val database: RoomDatabase) : AdjacentZoneRepositoryInterface {

    /**
     * Values are bound in the order of the column list: index 1 is the id, index 2 the JSON text
     * of the related zone ids.
     */
    val insertionAdapter = insertOrReplace(database, "AdjacentZone", listOf("id", "zoneRelateds")) { statement, value: AdjacentZone ->
        statement.bindInt(1, value.id)
        statement.bindString(2, Gson().toJson(value.zoneRelateds))
    }
    val deleteAllStatement = sharedStatement(database, "DELETE FROM AdjacentZone")

    /**
     * Used by both the all-rows query and the single-zone query. Column indexes are looked up once
     * before the loop, and a missing column throws before any row is read.
     */
    private fun readAdjacentZones(cursor: Cursor): MutableList<AdjacentZone> {
        val id = CursorUtil.getColumnIndexOrThrow(cursor, "id")
        val zoneRelateds = CursorUtil.getColumnIndexOrThrow(cursor, "zoneRelateds")
        val result = ArrayList<AdjacentZone>(cursor.count)
        while (cursor.moveToNext()) {
            // A NULL id column gives a null id, and the stored JSON text is parsed back into the
            // list of related zone ids.
            result.add(AdjacentZone(cursor.intOrNull(id), JsonUtils.parseIntegerArray(cursor.getString(zoneRelateds))))
        }
        return result
    }

    override fun insertAll(adjacentZones: Array<AdjacentZone>) = database.write { insertionAdapter.insert(adjacentZones) }

    override fun getAllAdjacentZones(): MutableList<AdjacentZone> =
        database.read(RoomSQLiteQuery.acquire("SELECT * FROM AdjacentZone", 0), ::readAdjacentZones)

    /**
     * For example, zoneId 7 is bound as the long 7 to the single placeholder. firstOrNull turns an
     * empty result into null, and if several rows matched, only the first is kept.
     */
    override fun getAdjacentZoneFor(zoneId: Int): AdjacentZone? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM AdjacentZone WHERE id = ?", 1)
        statement.bindLong(1, zoneId.toLong())
        return database.read(statement, ::readAdjacentZones).firstOrNull()
    }

    override fun deleteAll() = database.execute(deleteAllStatement)
}
