package sqlite

import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * Basic implementation of Query interface
 *
 * @constructor Creates a SimpleSQLiteQuery to run the query with optional bind arguments.
 *
 * @param query The SQL of the query.
 * @param bindArgs The array of bind arguments.
 */
class SimpleSQLiteQuery(
    /**
     * The SQL of the query.
     */
    private val query: String,

    /**
     * The array of bind arguments
     */
    private val bindArgs: Array<Any?>?
) : SupportSQLiteQuery {
    /**
     * Constructs a new simple query with the given SQL and no arguments.
     *
     * @param query The SQL query to execute.
     */
    constructor(query: String) : this(query, null)

    /**
     * The SQL query statement.
     * @return The SQL query statement.
     */
    override val sql: String
        get() = query

    /**
     * A null bindArgs counts as zero arguments.
     */
    override val argCount: Int
        get() = bindArgs?.size ?: 0

    override fun bindTo(statement: SupportSQLiteProgram) {
        bind(statement, bindArgs)
    }

    companion object {
        /**
         * Binds the given arguments to the given sqlite program.
         *
         * @param statement The sqlite program.
         * @param bindArgs  The list of bind arguments.
         */
        fun bind(statement: SupportSQLiteProgram, bindArgs: Array<Any?>?) {
            // A null array means the query has no placeholders to fill.
            if (bindArgs == null) {
                return
            }
            // SQLite bind positions are 1-based, so bindArgs[0] goes to position 1.
            for ((index, arg) in bindArgs.withIndex()) {
                bindArgument(statement, index + 1, arg)
            }
        }

        private fun bindArgument(statement: SupportSQLiteProgram, index: Int, arg: Any?) {
            // Float widens to double. Int, Short and Byte widen to long. Boolean is stored as 1 or
            // 0, so true binds as 1L.
            when (arg) {
                null -> statement.bindNull(index)
                is ByteArray -> statement.bindBlob(index, arg)
                is Float -> statement.bindDouble(index, arg.toDouble())
                is Double -> statement.bindDouble(index, arg)
                is Long -> statement.bindLong(index, arg)
                is Int -> statement.bindLong(index, arg.toLong())
                is Short -> statement.bindLong(index, arg.toLong())
                is Byte -> statement.bindLong(index, arg.toLong())
                is String -> statement.bindString(index, arg)
                is Boolean -> statement.bindLong(index, if (arg) 1 else 0)
                else -> {
                    // Any other type, such as Char or a List, aborts binding with this exception.
                    throw IllegalArgumentException(
                        "Cannot bind $arg at index $index Supported types:" +
                                " Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                    )
                }
            }
        }
    }
}
