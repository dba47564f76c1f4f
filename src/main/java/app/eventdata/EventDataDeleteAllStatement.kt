/*
 * A reusable Room statement that empties the EventData table, deleting every row.
 */
package app.eventdata

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class EventDataDeleteAllStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM EventData"
}
