package eu.zensarel.ticketingandroidlibrary.shared.room

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement

/*
 * The steps every DAO implementation repeats, as Room generates them: blocking calls that must not
 * run inside a suspending transaction, writes in their own transaction (rolled back if they
 * throw), and queries that close their cursor and release their statement on every path.
 */

internal fun RoomDatabase.write(block: () -> Unit) {
    assertNotSuspendingTransaction()
    beginTransaction()
    try {
        block()
        setTransactionSuccessful()
    } finally {
        endTransaction()
    }
}

/** Runs a shared statement in its own transaction; [bind] sets its parameters. */
internal fun RoomDatabase.execute(shared: SharedSQLiteStatement, bind: (SupportSQLiteStatement) -> Unit = {}) {
    assertNotSuspendingTransaction()
    val statement = shared.acquire()
    bind(statement)
    try {
        write { statement.executeUpdateDelete() }
    } finally {
        shared.release(statement)
    }
}

internal fun <T> RoomDatabase.read(statement: RoomSQLiteQuery, rows: (Cursor) -> T): T {
    assertNotSuspendingTransaction()
    val cursor = DBUtil.query(this, statement, false, null)
    try {
        return rows(cursor)
    } finally {
        cursor.close()
        statement.release()
    }
}

/** The single integer a COUNT query returns, 0 if it returns no row. */
internal fun RoomDatabase.count(sql: String): Int =
    read(RoomSQLiteQuery.acquire(sql, 0)) { if (it.moveToFirst()) it.getInt(0) else 0 }

internal fun sharedStatement(database: RoomDatabase, sql: String) = object : SharedSQLiteStatement(database) {
    override fun createQuery() = sql
}

internal fun Cursor.stringOrNull(index: Int): String? = if (isNull(index)) null else getString(index)

internal fun Cursor.intOrNull(index: Int): Int? = if (isNull(index)) null else getInt(index)

internal fun SupportSQLiteStatement.bindText(index: Int, value: String?) =
    if (value == null) bindNull(index) else bindString(index, value)

internal fun SupportSQLiteStatement.bindInt(index: Int, value: Int?) =
    if (value == null) bindNull(index) else bindLong(index, value.toLong())

/** INSERT OR REPLACE of every column, bound from index 1 in [columns] order by [binder]. */
internal fun <T> insertOrReplace(
    database: RoomDatabase,
    table: String,
    columns: List<String>,
    binder: (SupportSQLiteStatement, T) -> Unit
) = object : EntityInsertionAdapter<T>(database) {
    override fun createQuery() = "INSERT OR REPLACE INTO `$table` (" + columns.joinToString(",") { "`$it`" } +
        ") VALUES (" + columns.joinToString(",") { "?" } + ")"

    override fun bind(statement: SupportSQLiteStatement, value: T) = binder(statement, value)
}

/**
 * UPDATE OR ABORT of every column of the row whose [key] matches; [bindKey] binds the key at the
 * index after the last column. A row that does not exist is not added.
 */
internal fun <T> updateByKey(
    database: RoomDatabase,
    table: String,
    columns: List<String>,
    key: String,
    binder: (SupportSQLiteStatement, T) -> Unit,
    bindKey: (SupportSQLiteStatement, Int, T) -> Unit
) = object : EntityDeletionOrUpdateAdapter<T>(database) {
    override fun createQuery() = "UPDATE OR ABORT `$table` SET " + columns.joinToString(",") { "`$it` = ?" } +
        " WHERE `$key` = ?"

    override fun bind(statement: SupportSQLiteStatement, value: T) {
        binder(statement, value)
        bindKey(statement, columns.size + 1, value)
    }
}
