/*
 * Room adapters for the SDKCounter table. Inserts and updates share bindCounter and the single
 * column list, so the 11 placeholders in both statements line up with the same binding indices.
 * The insert replaces any row that conflicts on a unique constraint, while the update binds a
 * twelfth value for its WHERE clause. The delete statement clears the whole table.
 */
package counters.data

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.gson.Gson
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter

/**
 * Binds the 11 SDKCounter columns in table order, from index 1. Each counter variant is stored as
 * JSON text in its own column, NULL when the variant is absent.
 */
private fun bindCounter(statement: SupportSQLiteStatement, value: SDKCounter) {
    // A new Gson is created for each variant bound; the JSON text written here is what has to be
    // read back for that column.
    fun bindJson(index: Int, variant: Any?) =
        if (variant == null) statement.bindNull(index) else statement.bindString(index, Gson().toJson(variant))
    statement.bindLong(1, value.counterId.toLong())
    statement.bindLong(2, value.counterType.toLong())
    statement.bindLong(3, value.serviceId.toLong())
    statement.bindString(4, value.linkedTransportAid)
    bindJson(5, value.counterTypeAsDateAndNumberOfJourneys)
    bindJson(6, value.counterAsNumberOfJourneys)
    bindJson(7, value.counterTypeAsReverseNumberOfJourney)
    bindJson(8, value.counterTypeAsValidityStartDate)
    bindJson(9, value.counterTypeAsDateAndNumberOfDays)
    bindJson(10, value.counterTypeAsValidityStartTimeAndNumberOfJourneys)
    bindJson(11, value.counterTypeAsValidityStartTimeAndNumberOfDays)
}

/**
 * The order here must match bindCounter's indices 1 to 11, because both statements bind by
 * position.
 */
private const val COUNTER_COLUMNS = "`count_counterId`,`counterType`,`count_serviceId`,`linkedTransportAid`," +
    "`counterTypeAsDateAndNumberOfJourneys`,`counterAsNumberOfJourneys`,`counterTypeAsReverseNumberOfJourney`," +
    "`counterTypeAsValidityStartDate`,`counterTypeAsDateAndNumberOfDays`," +
    "`counterTypeAsValidityStartTimeAndNumberOfJourneys`,`counterTypeAsValidityStartTimeAndNumberOfDays`"

class CounterInsertionAdapter(val repository: CountersRoomRepository, database: RoomDatabase) :
    EntityInsertionAdapter<SDKCounter>(database) {
    /**
     * The statement has 11 placeholders, one for each column.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `SDKCounter` ($COUNTER_COLUMNS) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, value: SDKCounter) = bindCounter(statement, value)
}

/**
 * Updates the row with the same count_counterId (index 12); no row is added when none matches.
 */
class CounterUpdateAdapter(val repository: CountersRoomRepository, database: RoomDatabase) :
    EntityDeletionOrUpdateAdapter<SDKCounter>(database) {
    /**
     * Splitting on commas gives the 11 quoted names, e.g. "`counterType` = ?", so the SET takes
     * placeholders 1 to 11 and the WHERE takes 12; any constraint violation aborts the statement.
     */
    override fun createQuery(): String = "UPDATE OR ABORT `SDKCounter` SET " +
        COUNTER_COLUMNS.split(",").joinToString(",") { "$it = ?" } + " WHERE `count_counterId` = ?"

    override fun bind(statement: SupportSQLiteStatement, value: SDKCounter) {
        bindCounter(statement, value)
        // The key fills both the SET and the WHERE with the same value, so the row's key never
        // changes.
        statement.bindLong(12, value.counterId.toLong())
    }
}

class CounterDeleteStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    /**
     * There is no WHERE clause, so every counter row is deleted.
     */
    override fun createQuery(): String = "DELETE FROM SDKCounter"
}
