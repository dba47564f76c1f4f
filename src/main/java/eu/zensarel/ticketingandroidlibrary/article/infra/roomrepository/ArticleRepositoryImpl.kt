/*
 * Maps SDKArticle objects to and from SQLite rows by hand: one ordered column list serves the
 * insert and update helpers and the cursor reader, bindArticle fills parameters in that order, and
 * readArticles rebuilds objects from query cursors. The write methods, deleteAll and
 * getArticleById each go through the shared room helpers on the one database.
 */
package eu.zensarel.ticketingandroidlibrary.article.infra.roomrepository

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.sqlite.db.SupportSQLiteStatement
import eu.zensarel.ticketingandroidlibrary.article.domain.repositoryinterface.ArticleRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle
import eu.zensarel.ticketingandroidlibrary.shared.room.updateByKey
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
 * Room-style access to the SDKArticle table (schema 15), keyed by articleCode.
 */
class ArticleRepositoryImpl(val database: RoomDatabase) : ArticleRepositoryInterface {

    /**
     * Order is a contract: parameter n in bindArticle and index[n] in readArticles both mean the
     * nth name here, so adding or moving a column means changing all three places.
     */
    private val columns = listOf(
        "articleId", "tariffId", "articleName", "articleCode", "startValidityDate", "endValidityDate",
        "price", "currency", "vatAmount", "vatPercentage", "nbOfTicket", "quantity"
    )

    val insertionAdapter = insertOrReplace(database, "SDKArticle", columns, ::bindArticle)
    /**
     * The lambda binds articleCode as the WHERE key at the index updateByKey gives it.
     */
    val updateAdapter = updateByKey(database, "SDKArticle", columns, "articleCode", ::bindArticle) { statement, index, value: SDKArticle ->
        statement.bindString(index, value.articleCode)
    }
    val deleteAllStatement = sharedStatement(database, "DELETE FROM SDKArticle")

    /**
     * Parameters 1 to 12 follow columns; articleCode alone goes through the platform bindString,
     * the rest through the shared bindInt and bindText helpers, and it is likewise the only column
     * read back with getString.
     */
    private fun bindArticle(statement: SupportSQLiteStatement, value: SDKArticle) {
        statement.bindInt(1, value.articleId)
        statement.bindInt(2, value.tariffId)
        statement.bindText(3, value.articleName)
        statement.bindString(4, value.articleCode)
        statement.bindText(5, value.startValidityDate)
        statement.bindText(6, value.endValidityDate)
        statement.bindInt(7, value.price)
        statement.bindText(8, value.currency)
        statement.bindInt(9, value.vatAmount)
        statement.bindInt(10, value.vatPercentage)
        statement.bindInt(11, value.nbOfTicket)
        statement.bindInt(12, value.quantity)
    }

    /**
     * Indexes are found by name once, before the loop; a missing column makes
     * getColumnIndexOrThrow throw IllegalArgumentException even when there are no rows. The list
     * is sized to the cursor's row count.
     */
    private fun readArticles(cursor: Cursor): List<SDKArticle> {
        val index = columns.map { CursorUtil.getColumnIndexOrThrow(cursor, it) }
        val result = ArrayList<SDKArticle>(cursor.count)
        // The loop starts before the first row, so each row is visited once and an empty result
        // gives an empty list.
        while (cursor.moveToNext()) {
            result.add(
                SDKArticle(
                    cursor.intOrNull(index[0]), cursor.intOrNull(index[1]), cursor.stringOrNull(index[2]),
                    cursor.getString(index[3]), cursor.stringOrNull(index[4]), cursor.stringOrNull(index[5]),
                    cursor.intOrNull(index[6]), cursor.stringOrNull(index[7]), cursor.intOrNull(index[8]),
                    cursor.intOrNull(index[9]), cursor.intOrNull(index[10]), cursor.intOrNull(index[11])
                )
            )
        }
        return result
    }

    /** The first article with this articleId, or null. */
    override fun getArticleById(id: Int): SDKArticle? {
        // articleId is not the update key, so several rows can match; with no ORDER BY, which one
        // comes first is up to SQLite.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM SDKArticle WHERE articleId = ?", 1)
        statement.bindLong(1, id.toLong())
        return database.read(statement, ::readArticles).firstOrNull()
    }

    override fun insert(article: SDKArticle) = database.write { insertionAdapter.insert(article) }

    override fun deleteAll() = database.execute(deleteAllStatement)

    override fun update(article: SDKArticle) = database.write { updateAdapter.handle(article) }
}
