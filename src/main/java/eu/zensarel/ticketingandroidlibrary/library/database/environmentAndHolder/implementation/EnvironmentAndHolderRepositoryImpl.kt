/*
 * Maps EnvironmentAndHolder objects to and from SQLite rows by hand: one ordered list of 14 column
 * names serves the write helpers and the cursor reader, bindEnvironment fills parameters in that
 * order, and readEnvironments rebuilds objects. The HolderProfile array is converted with Gson
 * both ways, and the two lookups return the first row matching envId or the linked transport AID.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.implementation

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.gson.Gson
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.entities.EnvironmentAndHolder
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.repositoryinterface.EnvironmentAndHolderRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.entities.HolderProfile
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
 * Room-style access to the EnvironmentAndHolder table (schema 15), keyed by envId. The holder
 * profiles are stored as JSON text.
 */
class EnvironmentAndHolderRepositoryImpl(val database: RoomDatabase) : EnvironmentAndHolderRepositoryInterface {

    /**
     * Position matters: bindEnvironment's parameter n and readEnvironments' index[n] both mean the
     * nth name, so a new or moved column must be changed in all three places.
     */
    private val columns = listOf(
        "envAndHolderLinkedTransportAid", "serviceId", "envId", "envApplicationVersionNumber", "envNetworkId",
        "envApplicationIssuerId", "envApplicationValidityEndDate", "holderBirthDate", "holderIdNumber",
        "holderInfosGender", "holderInfosLanguage", "holderZipCode", "holderInfosCompany", "holderProfileList"
    )

    val insertionAdapter = insertOrReplace(database, "EnvironmentAndHolder", columns, ::bindEnvironment)
    /**
     * The lambda binds envId, widened to Long, as the WHERE key at the index updateByKey supplies.
     */
    val updateAdapter = updateByKey(database, "EnvironmentAndHolder", columns, "envId", ::bindEnvironment) { statement, index, value: EnvironmentAndHolder ->
        statement.bindLong(index, value.envId.toLong())
    }
    val deleteAllStatement = sharedStatement(database, "DELETE FROM EnvironmentAndHolder")

    /**
     * Parameters 1 to 14 follow columns; fields bound with bindString or bindLong are read back
     * with getString or getInt, the rest with intOrNull or stringOrNull.
     */
    private fun bindEnvironment(statement: SupportSQLiteStatement, value: EnvironmentAndHolder) {
        statement.bindString(1, value.envAndHolderLinkedTransportAid)
        statement.bindLong(2, value.serviceId.toLong())
        statement.bindLong(3, value.envId.toLong())
        statement.bindInt(4, value.envApplicationVersionNumber)
        statement.bindText(5, value.envNetworkId)
        statement.bindInt(6, value.envApplicationIssuerId)
        statement.bindText(7, value.envApplicationValidityEndDate)
        statement.bindText(8, value.holderBirthDate)
        statement.bindText(9, value.holderIdNumber)
        statement.bindString(10, value.holderInfosGender)
        statement.bindString(11, value.holderInfosLanguage)
        statement.bindText(12, value.holderZipCode)
        statement.bindLong(13, value.holderInfosCompany.toLong())
        // A null list skips Gson and hands bindText a null; otherwise the array becomes a JSON
        // array string, so two profiles are stored as one text value like [{…},{…}].
        statement.bindText(14, value.holderProfileList?.let { Gson().toJson(it) })
    }

    /**
     * Indexes are looked up once by name before the loop; a missing column makes
     * getColumnIndexOrThrow throw even when there are no rows.
     */
    private fun readEnvironments(cursor: Cursor): List<EnvironmentAndHolder> {
        val index = columns.map { CursorUtil.getColumnIndexOrThrow(cursor, it) }
        val result = ArrayList<EnvironmentAndHolder>(cursor.count)
        while (cursor.moveToNext()) {
            // holderProfileList is parsed back into Array<HolderProfile>; a NULL column gives
            // null, and text that is not valid JSON makes Gson throw, failing the whole read.
            result.add(
                EnvironmentAndHolder(
                    envAndHolderLinkedTransportAid = cursor.getString(index[0]),
                    serviceId = cursor.getInt(index[1]),
                    envId = cursor.getInt(index[2]),
                    envApplicationVersionNumber = cursor.intOrNull(index[3]),
                    envNetworkId = cursor.stringOrNull(index[4]),
                    envApplicationIssuerId = cursor.intOrNull(index[5]),
                    envApplicationValidityEndDate = cursor.stringOrNull(index[6]),
                    holderBirthDate = cursor.stringOrNull(index[7]),
                    holderIdNumber = cursor.stringOrNull(index[8]),
                    holderInfosGender = cursor.getString(index[9]),
                    holderInfosLanguage = cursor.getString(index[10]),
                    holderZipCode = cursor.stringOrNull(index[11]),
                    holderInfosCompany = cursor.getInt(index[12]),
                    holderProfileList = cursor.stringOrNull(index[13])?.let { Gson().fromJson(it, Array<HolderProfile>::class.java) }
                )
            )
        }
        return result
    }

    override fun insert(environmentAndHolder: EnvironmentAndHolder) = database.write { insertionAdapter.insert(environmentAndHolder) }

    override fun update(environmentAndHolder: EnvironmentAndHolder) = database.write { updateAdapter.handle(environmentAndHolder) }

    /**
     * No ORDER BY, so rows come in whatever order SQLite returns.
     */
    override fun getAllEnvironmentAndHolders(): List<EnvironmentAndHolder> =
        database.read(RoomSQLiteQuery.acquire("SELECT * FROM EnvironmentAndHolder", 0), ::readEnvironments)

    override fun deleteAll() = database.execute(deleteAllStatement)

    /**
     * envId is the update key; firstOrNull gives null when it matches no row.
     */
    override fun getEnvironmentAndHolderFor(id: Int): EnvironmentAndHolder? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM EnvironmentAndHolder WHERE envId = ?", 1)
        statement.bindLong(1, id.toLong())
        return database.read(statement, ::readEnvironments).firstOrNull()
    }

    /**
     * Counts only rows whose envId is not NULL.
     */
    override fun getCount(): Int = database.count("SELECT COUNT(envId) FROM EnvironmentAndHolder")

    /**
     * Exact text match on the linked transport AID; when several rows share it, only the first
     * SQLite returns is given back.
     */
    override fun getEnvironmentAndHolderForEnvAndHolderLinkedTransportAid(transportAid: String): EnvironmentAndHolder? {
        val statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM EnvironmentAndHolder WHERE envAndHolderLinkedTransportAid = ?", 1
        )
        statement.bindString(1, transportAid)
        return database.read(statement, ::readEnvironments).firstOrNull()
    }
}
