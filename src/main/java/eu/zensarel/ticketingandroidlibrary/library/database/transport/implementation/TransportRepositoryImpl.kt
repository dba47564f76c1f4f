/*
 * Stores and queries transport records in the Transport table. Full-row insert and update share
 * bindTransport and one column string. The status, serial number and service-information updates
 * are shared statements that change only some columns, in every row with a given serviceId. Reads
 * go through readTransports, and each write runs in its own transaction through the shared
 * helpers.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.transport.implementation

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.sqlite.db.SupportSQLiteStatement
import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.Transport
import eu.zensarel.ticketingandroidlibrary.library.database.transport.repositoryinterface.TransportRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.shared.room.count
import eu.zensarel.ticketingandroidlibrary.shared.room.execute
import eu.zensarel.ticketingandroidlibrary.shared.room.read
import eu.zensarel.ticketingandroidlibrary.shared.room.sharedStatement
import eu.zensarel.ticketingandroidlibrary.shared.room.write

/**
 * Room-style access to the Transport table (schema 15), keyed by AID. The ByServiceId updates
 * touch every row of that service id. Writes run in their own transaction.
 */
class TransportRepositoryImpl(val database: RoomDatabase) : TransportRepositoryInterface {

    /**
     * One string names the nine columns for both the insert and the update. Splitting it on commas
     * builds the SET list, so no name here may contain a comma.
     */
    private val columns = "`serviceId`,`AID`,`serialNumber`,`ICCFileId`,`IDFileId`,`status`," +
        "`nbOfflineValidationMax`,`antiPassbackDuration`,`endOperationTime`"

    val insertionAdapter = object : EntityInsertionAdapter<Transport>(database) {
        override fun createQuery() = "INSERT OR REPLACE INTO `Transport` ($columns) VALUES (?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, value: Transport) = bindTransport(statement, value)
    }

    val updateAdapter = object : EntityDeletionOrUpdateAdapter<Transport>(database) {
        // Builds `serviceId` = ? through `endOperationTime` = ? from the nine names, then adds
        // WHERE `AID` = ?, giving ten placeholders.
        override fun createQuery() = "UPDATE OR ABORT `Transport` SET " +
            columns.split(",").joinToString(",") { "$it = ?" } + " WHERE `AID` = ?"

        override fun bind(statement: SupportSQLiteStatement, value: Transport) {
            bindTransport(statement, value)
            // Index 10 is the WHERE AID. AID is also set at index 2 to the same value, so the row
            // keeps its key.
            statement.bindString(10, value.AID)
        }
    }

    val deleteAllStatement = sharedStatement(
        database,
        "DELETE FROM Transport"
    )

    val updateStatusStatement = sharedStatement(
        database,
        "UPDATE Transport SET status = ? WHERE serviceId = ?"
    )

    val updateSerialNumberStatement = sharedStatement(
        database,
        "UPDATE Transport SET serialNumber = ? WHERE serviceId = ?"
    )

    val updateServiceInformationStatement = sharedStatement(
        database,
        "UPDATE Transport SET nbOfflineValidationMax = ?, endOperationTime = ?, " +
            "antiPassbackDuration = ? WHERE serviceId = ?"
    )

    /**
     * Positions 1 to 9 must follow the order of the columns string, which both adapters use.
     */
    private fun bindTransport(statement: SupportSQLiteStatement, value: Transport) {
        statement.bindLong(1, value.serviceId.toLong())
        statement.bindString(2, value.AID)
        statement.bindString(3, value.serialNumber)
        statement.bindString(4, value.ICCFileId)
        statement.bindString(5, value.IDFileId)
        statement.bindLong(6, value.status.toLong())
        statement.bindLong(7, value.nbOfflineValidationMax.toLong())
        statement.bindLong(8, value.antiPassbackDuration.toLong())
        statement.bindString(9, value.endOperationTime)
    }

    private fun readTransports(cursor: Cursor): List<Transport> {
        // Column indices are looked up by name once, before the loop, so the reader does not
        // depend on the column order of SELECT *.
        fun index(name: String) = CursorUtil.getColumnIndexOrThrow(cursor, name)
        val serviceId = index("serviceId")
        val aid = index("AID")
        val serialNumber = index("serialNumber")
        val iccFileId = index("ICCFileId")
        val idFileId = index("IDFileId")
        val status = index("status")
        val nbOfflineValidationMax = index("nbOfflineValidationMax")
        val antiPassbackDuration = index("antiPassbackDuration")
        val endOperationTime = index("endOperationTime")
        val result = ArrayList<Transport>(cursor.count)
        while (cursor.moveToNext()) {
            result.add(
                Transport(
                    serviceId = cursor.getInt(serviceId),
                    AID = cursor.getString(aid),
                    serialNumber = cursor.getString(serialNumber),
                    ICCFileId = cursor.getString(iccFileId),
                    IDFileId = cursor.getString(idFileId),
                    status = cursor.getInt(status),
                    nbOfflineValidationMax = cursor.getInt(nbOfflineValidationMax),
                    antiPassbackDuration = cursor.getInt(antiPassbackDuration),
                    endOperationTime = cursor.getString(endOperationTime)
                )
            )
        }
        return result
    }

    private fun query(statement: RoomSQLiteQuery): List<Transport> = database.read(statement, ::readTransports)

    override fun insert(transport: Transport) = database.write { insertionAdapter.insert(transport) }

    override fun update(transport: Transport) = database.write { updateAdapter.handle(transport) }

    override fun getAllTransportsFiles(): List<Transport> = query(RoomSQLiteQuery.acquire("SELECT * FROM Transport", 0))

    override fun deleteAll() = database.execute(deleteAllStatement)

    /**
     * Looks up by serviceId, not by AID. When several rows share the service id, only the first in
     * cursor order is returned.
     */
    override fun getTransportFile(id: Int): Transport? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM Transport WHERE serviceId = ?", 1)
        statement.bindLong(1, id.toLong())
        return query(statement).firstOrNull()
    }

    /**
     * Counts rows with a non-null AID. The count helper gives 0 if no row comes back.
     */
    override fun getCount(): Int = database.count("SELECT COUNT(AID) FROM Transport")

    /**
     * Status binds first, then the service id. Every row with that service id gets the new status,
     * and a service id with no rows changes nothing.
     */
    override fun updateStatusByServiceId(status: Int, id: Int) = database.execute(updateStatusStatement) {
        it.bindLong(1, status.toLong())
        it.bindLong(2, id.toLong())
    }

    override fun updateSerialNumberByServiceId(serialNumber: String, id: Int) = database.execute(updateSerialNumberStatement) {
        it.bindString(1, serialNumber)
        it.bindLong(2, id.toLong())
    }

    /**
     * The SQL sets endOperationTime before antiPassbackDuration, so the binds at 2 and 3 follow
     * the SQL order rather than the parameter order.
     */
    override fun updateWithServiceInformationByServiceId(
        nbOfflineValidationMax: Int,
        endOperationTime: String,
        antiPassbackDuration: Int,
        id: Int
    ) = database.execute(updateServiceInformationStatement) {
        it.bindLong(1, nbOfflineValidationMax.toLong())
        it.bindString(2, endOperationTime)
        it.bindLong(3, antiPassbackDuration.toLong())
        it.bindLong(4, id.toLong())
    }

    /**
     * Null when no row has this service id. Otherwise, the serial number of the first matching
     * row.
     */
    override fun getSerialNumberByServiceId(id: Int): String? = getTransportFile(id)?.serialNumber
}
