/*
 * Fixed delete statements for Room: each subclass gives SharedSQLiteStatement one SQL string,
 * which it compiles once and lends out again, so a caller acquires the statement, binds any
 * arguments, executes it and releases it.
 */
package validation.db

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

class DeleteAllStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM SDKValidation"
}

/** The linked transport AID is bound at index 1. */
class DeleteByLinkedTransportAidStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM SDKValidation WHERE linkedTransportAid = ?"
}

class DeleteDumpsStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM SDKDump"
}

class DeleteFileDatasStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM SDKFileData"
}
