/*
 * Room statement adapters for the SDKTariff table. Insert-or-replace and update share one binder,
 * so both write the 25 columns in the same order, and a separate shared statement empties the
 * table. The column list in each SQL string must stay in step with the index order in bindTariff.
 */
package app.tariff

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.gson.Gson
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff

/**
 * Binds the 25 SDKTariff columns in table order, from index 1. Booleans are stored as 0/1, the
 * articles and validation modes as JSON text.
 */
private fun bindTariff(statement: SupportSQLiteStatement, value: SDKTariff) {
    // Nullable values bind SQL NULL rather than a default, so a missing field stays missing in the
    // row.
    fun bindInt(index: Int, v: Int?) = if (v == null) statement.bindNull(index) else statement.bindLong(index, v.toLong())
    // For example, true binds 1, false binds 0 and null binds NULL.
    fun bindBoolean(index: Int, v: Boolean?) = bindInt(index, v?.let { if (it) 1 else 0 })
    fun bindText(index: Int, v: String?) = if (v == null) statement.bindNull(index) else statement.bindString(index, v)
    bindInt(1, value.id)
    bindText(2, value.name)
    bindInt(3, value.tariffPaperId)
    bindText(4, value.tariffId)
    bindBoolean(5, value.tariffIdIsMultiOperator)
    bindText(6, value.tariffDescription)
    bindText(7, value.alert)
    bindInt(8, value.duration)
    bindInt(9, value.displayPriority)
    bindBoolean(10, value.available)
    bindBoolean(11, value.rebuildable)
    bindBoolean(12, value.certificate)
    bindInt(13, value.type)
    bindText(14, value.typeLabel)
    bindText(15, value.authorizedLines)
    bindText(16, value.forbiddenLines)
    bindInt(17, value.connectionDuration)
    bindInt(18, value.travelDuration)
    bindInt(19, value.usageDuration)
    // Null articles bind NULL. validationModes below is serialized even when null, which Gson
    // writes as the text null rather than SQL NULL.
    bindText(20, value.articles?.let { Gson().toJson(it) })
    bindBoolean(21, value.multiTraveler)
    bindInt(22, value.contractTariffProvider)
    bindText(23, value.authorizedZones)
    bindText(24, value.forbiddenZones)
    bindText(25, Gson().toJson(value.validationModes))
}

/**
 * A tariff list reload stores each tariff again: OR REPLACE overwrites the row with the same
 * tariffId.
 */
class TariffInsertionAdapter(val repository: TariffRepositoryImpl, database: RoomDatabase) :
    EntityInsertionAdapter<SDKTariff>(database) {
    /**
     * On a uniqueness conflict, SQLite deletes the old row and inserts this one instead of failing
     * the insert.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `SDKTariff` (`id`,`name`,`tariffPaperId`," +
        "`tariffId`,`tariffIdIsMultiOperator`,`tariffDescription`,`alert`,`duration`,`displayPriority`," +
        "`available`,`rebuildable`,`certificate`,`type`,`typeLabel`,`authorizedLines`,`forbiddenLines`," +
        "`connectionDuration`,`travelDuration`,`usageDuration`,`articles`,`multiTraveler`," +
        "`contractTariffProvider`,`authorizedZones`,`forbiddenZones`,`validationModes`) " +
        "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, value: SDKTariff) = bindTariff(statement, value)
}

/**
 * Updates the row whose tariffId matches; index 26 is the key of the WHERE clause.
 */
class TariffUpdateAdapter(val repository: TariffRepositoryImpl, database: RoomDatabase) :
    EntityDeletionOrUpdateAdapter<SDKTariff>(database) {
    /**
     * OR ABORT makes a constraint failure stop this statement and undo its changes.
     */
    override fun createQuery(): String = "UPDATE OR ABORT `SDKTariff` SET `id` = ?,`name` = ?,`tariffPaperId` = ?," +
        "`tariffId` = ?,`tariffIdIsMultiOperator` = ?,`tariffDescription` = ?,`alert` = ?,`duration` = ?," +
        "`displayPriority` = ?,`available` = ?,`rebuildable` = ?,`certificate` = ?,`type` = ?,`typeLabel` = ?," +
        "`authorizedLines` = ?,`forbiddenLines` = ?,`connectionDuration` = ?,`travelDuration` = ?," +
        "`usageDuration` = ?,`articles` = ?,`multiTraveler` = ?,`contractTariffProvider` = ?," +
        "`authorizedZones` = ?,`forbiddenZones` = ?,`validationModes` = ? WHERE `tariffId` = ?"

    override fun bind(statement: SupportSQLiteStatement, value: SDKTariff) {
        bindTariff(statement, value)
        // Index 26 reuses tariffId, so the update matches its row by the same value it writes. An
        // entity whose tariffId was changed therefore matches no row.
        statement.bindString(26, value.tariffId)
    }
}

class DeleteAllTariffsQuery(database: RoomDatabase) : SharedSQLiteStatement(database) {
    /**
     * Removes every tariff row. As a shared statement, Room can reuse the compiled statement
     * across calls.
     */
    override fun createQuery(): String = "DELETE FROM SDKTariff"
}
