/*
 * Converts Contract objects to and from SQLite rows with hand-written Room adapters. One
 * backtick-quoted column string feeds both the INSERT and the UPDATE text, bindContract fills
 * parameters 1 to 28 in that order for both, and the update adds contractId as a 29th parameter
 * for its WHERE clause. readContracts rebuilds objects by column name for getAllContracts and
 * getContractFor, so the table's column order does not matter on the way back.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.contracts.implementation

import android.database.Cursor
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.sqlite.db.SupportSQLiteStatement
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.repositoryinterface.ContractsRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.shared.room.bindText
import eu.zensarel.ticketingandroidlibrary.shared.room.count
import eu.zensarel.ticketingandroidlibrary.shared.room.execute
import eu.zensarel.ticketingandroidlibrary.shared.room.read
import eu.zensarel.ticketingandroidlibrary.shared.room.sharedStatement
import eu.zensarel.ticketingandroidlibrary.shared.room.stringOrNull
import eu.zensarel.ticketingandroidlibrary.shared.room.write

/**
 * Room-style access to the Contract table (schema 15). Writes run in their own transaction; reads
 * release their query and cursor before returning. The entity's counterId and serviceId are stored
 * in cont_counterId and cont_serviceId.
 */
class ContractsRepositoryImpl(val database: RoomDatabase) : ContractsRepositoryInterface {

    /**
     * Exactly 28 names: the 28 placeholders of the insert, the 28 indexes of bindContract and the
     * WHERE index 29 of the update all rest on this count, so a new column needs every one of them
     * changed or SQLite rejects the statement.
     */
    private val columns = "`articleId`,`contractId`,`cont_counterId`,`contractSerialNumber`,`contractPriority`," +
        "`contractVersionNumber`,`cont_serviceId`,`contractValidityStartDate`,`contractValidityEndDate`," +
        "`contractTariffId`,`contractTariffIsMultiOperator`,`contractTariffCounterType`,`contractTariffProvider`," +
        "`contractVehicleClassAllowed`,`contractSaleSamId`,`contractSaleSamCount`,`contractJourneyInterchanges`," +
        "`contractStatus`,`contractValidityInfoRestrictTime`,`contractValidityInfoRestrictCode`," +
        "`contractValidityInfoSaleDate`,`contractValidityInfoDurationType`,`contractValidityInfoDurationValue`," +
        "`contractValidityInfoPeriodJourneysType`,`contractValidityInfoPeriodJourneysValue`,`contractPriceAmount`," +
        "`contractPassengersMax`,`contractLinkedTransportAid`"

    /**
     * Room compiles the text from createQuery and reuses the statement for later inserts.
     */
    val insertionAdapter = object : EntityInsertionAdapter<Contract>(database) {
        // Worked: a list of 28 question marks joined by commas gives 28 placeholders, one per
        // column. OR REPLACE deletes any row that clashes on a primary key or unique constraint
        // and stores the new one.
        override fun createQuery() = "INSERT OR REPLACE INTO `Contract` ($columns) VALUES (" +
            List(28) { "?" }.joinToString(",") + ")"

        // Insert and update share one binder, so both write the same 28 values in the same order.
        override fun bind(statement: SupportSQLiteStatement, value: Contract) = bindContract(statement, value)
    }

    /**
     * UPDATE OR ABORT makes a constraint violation undo this statement's changes and throw.
     */
    val updateAdapter = object : EntityDeletionOrUpdateAdapter<Contract>(database) {
        // Splitting on commas keeps each name's backtick quotes, so every entry becomes the quoted
        // name followed by = ?, in column order; contractId is in the SET list too and gets its
        // own value back.
        override fun createQuery() = "UPDATE OR ABORT `Contract` SET " +
            columns.split(",").joinToString(",") { "$it = ?" } + " WHERE `contractId` = ?"

        override fun bind(statement: SupportSQLiteStatement, value: Contract) {
            bindContract(statement, value)
            // Parameter 29 is the WHERE value; it is the same contractId as parameter 2, so an
            // update never changes a row's id.
            statement.bindLong(29, value.contractId.toLong())
        }
    }

    val deleteAllStatement = sharedStatement(database, "DELETE FROM Contract")

    /** Binds the 28 columns in table order, from index 1; the two restrict fields may be NULL. */
    private fun bindContract(statement: SupportSQLiteStatement, value: Contract) {
        // Every Int is widened with toLong because bindLong is the only integer binder of
        // SupportSQLiteStatement.
        statement.bindLong(1, value.articleId.toLong())
        statement.bindLong(2, value.contractId.toLong())
        statement.bindLong(3, value.counterId.toLong())
        // bindString is used for every text field except the two restrict fields, including
        // contractSaleSamCount, which is stored as text.
        statement.bindString(4, value.contractSerialNumber)
        statement.bindLong(5, value.contractPriority.toLong())
        statement.bindLong(6, value.contractVersionNumber.toLong())
        statement.bindLong(7, value.serviceId.toLong())
        statement.bindString(8, value.contractValidityStartDate)
        statement.bindString(9, value.contractValidityEndDate)
        statement.bindString(10, value.contractTariffId)
        // The Boolean is stored as 1 or 0; readContracts turns any non-zero value back into true.
        statement.bindLong(11, if (value.contractTariffIsMultiOperator) 1L else 0L)
        statement.bindLong(12, value.contractTariffCounterType.toLong())
        statement.bindLong(13, value.contractTariffProvider.toLong())
        statement.bindString(14, value.contractVehicleClassAllowed)
        statement.bindString(15, value.contractSaleSamId)
        statement.bindString(16, value.contractSaleSamCount)
        statement.bindLong(17, value.contractJourneyInterchanges.toLong())
        statement.bindLong(18, value.contractStatus.toLong())
        statement.bindText(19, value.contractValidityInfoRestrictTime)
        statement.bindText(20, value.contractValidityInfoRestrictCode)
        statement.bindString(21, value.contractValidityInfoSaleDate)
        statement.bindLong(22, value.contractValidityInfoDurationType.toLong())
        statement.bindLong(23, value.contractValidityInfoDurationValue.toLong())
        statement.bindLong(24, value.contractValidityInfoPeriodJourneysType.toLong())
        statement.bindLong(25, value.contractValidityInfoPeriodJourneysValue.toLong())
        statement.bindLong(26, value.contractPriceAmount.toLong())
        statement.bindLong(27, value.contractPassengersMax.toLong())
        statement.bindString(28, value.contractLinkedTransportAid)
    }

    /** Reads every row of the cursor; columns are found by name. */
    private fun readContracts(cursor: Cursor): List<Contract> {
        // Each name is looked up once, before the loop; a renamed or missing column makes
        // getColumnIndexOrThrow throw IllegalArgumentException on the first read, even with no
        // rows.
        fun index(name: String) = CursorUtil.getColumnIndexOrThrow(cursor, name)
        val articleId = index("articleId")
        val contractId = index("contractId")
        val counterId = index("cont_counterId")
        val serialNumber = index("contractSerialNumber")
        val priority = index("contractPriority")
        val versionNumber = index("contractVersionNumber")
        val serviceId = index("cont_serviceId")
        val validityStartDate = index("contractValidityStartDate")
        val validityEndDate = index("contractValidityEndDate")
        val tariffId = index("contractTariffId")
        val isMultiOperator = index("contractTariffIsMultiOperator")
        val counterType = index("contractTariffCounterType")
        val tariffProvider = index("contractTariffProvider")
        val vehicleClassAllowed = index("contractVehicleClassAllowed")
        val saleSamId = index("contractSaleSamId")
        val saleSamCount = index("contractSaleSamCount")
        val journeyInterchanges = index("contractJourneyInterchanges")
        val status = index("contractStatus")
        // Only the two restrict columns are read with stringOrNull, matching the two fields
        // bindContract writes with bindText.
        val restrictTime = index("contractValidityInfoRestrictTime")
        val restrictCode = index("contractValidityInfoRestrictCode")
        val saleDate = index("contractValidityInfoSaleDate")
        val durationType = index("contractValidityInfoDurationType")
        val durationValue = index("contractValidityInfoDurationValue")
        val periodJourneysType = index("contractValidityInfoPeriodJourneysType")
        val periodJourneysValue = index("contractValidityInfoPeriodJourneysValue")
        val priceAmount = index("contractPriceAmount")
        val passengersMax = index("contractPassengersMax")
        val linkedTransportAid = index("contractLinkedTransportAid")
        // Sized to the cursor's row count so adding rows never has to grow the list.
        val result = ArrayList<Contract>(cursor.count)
        // The loop starts from the cursor's initial position before the first row; an empty table
        // gives an empty list.
        while (cursor.moveToNext()) {
            result.add(
                Contract(
                    articleId = cursor.getInt(articleId),
                    contractId = cursor.getInt(contractId),
                    counterId = cursor.getInt(counterId),
                    contractSerialNumber = cursor.getString(serialNumber),
                    contractPriority = cursor.getInt(priority),
                    contractVersionNumber = cursor.getInt(versionNumber),
                    serviceId = cursor.getInt(serviceId),
                    contractValidityStartDate = cursor.getString(validityStartDate),
                    contractValidityEndDate = cursor.getString(validityEndDate),
                    contractTariffId = cursor.getString(tariffId),
                    contractTariffIsMultiOperator = cursor.getInt(isMultiOperator) != 0,
                    contractTariffCounterType = cursor.getInt(counterType),
                    contractTariffProvider = cursor.getInt(tariffProvider),
                    contractVehicleClassAllowed = cursor.getString(vehicleClassAllowed),
                    contractSaleSamId = cursor.getString(saleSamId),
                    contractSaleSamCount = cursor.getString(saleSamCount),
                    contractJourneyInterchanges = cursor.getInt(journeyInterchanges),
                    contractStatus = cursor.getInt(status),
                    contractValidityInfoRestrictTime = cursor.stringOrNull(restrictTime),
                    contractValidityInfoRestrictCode = cursor.stringOrNull(restrictCode),
                    contractValidityInfoSaleDate = cursor.getString(saleDate),
                    contractValidityInfoDurationType = cursor.getInt(durationType),
                    contractValidityInfoDurationValue = cursor.getInt(durationValue),
                    contractValidityInfoPeriodJourneysType = cursor.getInt(periodJourneysType),
                    contractValidityInfoPeriodJourneysValue = cursor.getInt(periodJourneysValue),
                    contractPriceAmount = cursor.getInt(priceAmount),
                    contractPassengersMax = cursor.getInt(passengersMax),
                    contractLinkedTransportAid = cursor.getString(linkedTransportAid)
                )
            )
        }
        return result
    }

    /**
     * Same binder and column list as the update, so whatever insert stores, readContracts can read
     * back by name.
     */
    override fun insert(contract: Contract) = database.write { insertionAdapter.insert(contract) }

    /** Updates the row with the same contractId; no row is added when none matches. */
    override fun update(contract: Contract) = database.write { updateAdapter.handle(contract) }

    /**
     * No ORDER BY, so rows come back in whatever order SQLite returns them; the 0 is the number of
     * bound parameters.
     */
    override fun getAllContracts(): List<Contract> =
        database.read(RoomSQLiteQuery.acquire("SELECT * FROM Contract", 0), ::readContracts)

    override fun deleteAll() = database.execute(deleteAllStatement)

    /**
     * The id is bound as text; firstOrNull returns null when no row matches.
     */
    override fun getContractFor(id: String): Contract? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM Contract WHERE contractId = ?", 1)
        statement.bindString(1, id)
        return database.read(statement, ::readContracts).firstOrNull()
    }

    /**
     * COUNT of a column counts only rows where contractId is not NULL.
     */
    override fun getCount(): Int = database.count("SELECT COUNT(contractId) FROM Contract")
}
