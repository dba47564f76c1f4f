/*
 * Writes one SDKValidation, including its optional embedded SDKDump, as a single row of the
 * SDKValidation table. Room's EntityInsertionAdapter gets the SQL from createQuery and calls bind
 * once per item to fill the placeholders. ValidationRepositoryImpl.insert wraps that call in a
 * transaction. The dump's two list fields become strings through the converters held by the
 * repository passed in. Bind indices 1 to 52 follow the column order in createQuery, so adding,
 * removing or reordering a column means changing both methods and the reading code in
 * ValidationRepositoryImpl together.
 */
package validation.db

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation

/**
 * The repository is used only for its converters field, read inside bind. The database goes to the
 * Room base class, which compiles the statement from createQuery.
 */
class ValidationInsertAdapter(
    val repository: ValidationRepositoryImpl,
    database : RoomDatabase
) : EntityInsertionAdapter<SDKValidation>(database) {

    // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new row id
    public override fun createQuery(): String {
        // OR REPLACE deletes a row that conflicts on a key or unique constraint and writes the new
        // one, so the insert does not fail. The 52 columns listed here map one to one, in this
        // order, to bind indices 1 to 52.
        return ("INSERT OR REPLACE INTO `SDKValidation` "
                + "(`id`,`validationDate`,`validationType`,`qrCodeData`,`counterCount`,"
                + "`contractSerialNumber`,`contractValidityStartDate`,`contractValidityEndDate`,"
                + "`tariffId`,`contractProvider`,`eventDateStamp`,`eventTimeStamp`,`eventNetworkId`,"
                + "`eventCode`,`eventResult`,`eventServiceProvider`,`eventNotOkCounter`,"
                + "`eventSerialNumber`,`eventDestination`,`eventLocationId`,`eventLocationGate`,"
                + "`eventDevice`,`eventRouteNumber`,`eventRouteVariant`,`eventJourneyRun`,"
                + "`eventVehicleId`,`eventLocationType`,`eventJourneyInterchanges`,`eventTotalJourneys`,"
                + "`eventInterchangePassengers`,`eventJourneyDistance`,`eventPriceAmount`,`eventPriceUnit`,"
                + "`eventContractPointer`,`eventAuthenticator`,`eventDataDateFirstStamp`,`eventDataTimeFirstStamp`,"
                + "`eventDataFirstLocation`,`eventDataSimulation`,`eventDataRouteDirection`,"
                + "`linkedTransportAid`,`counterBefore`,`counterAfter`,`contractPriceAmount`,"
                + "`contractValidityInfoSaleDate`,`applicationDumpReference`,`calypsoNumber`,"
                + "`customerId`,`dumpDate`,`dumpType`,`cardImage`,`contractList`) "
                + "VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
    }

    /**
     * Every call binds all 52 indices, each branch binding either a value or NULL, so no slot
     * depends on what was bound for the previous item.
     */
    public override fun bind(statement: SupportSQLiteStatement, item: SDKValidation) {
        // An id of 0 becomes NULL through nullif and receives a fresh row id. Any other id, for
        // example 12, is written as 12.
        statement.bindLong(1, item.id.toLong())
        statement.bindString(2, item.validationDate)
        statement.bindString(3, item.validationType)
        statement.bindString(4, item.qrCodeData)
        statement.bindLong(5, item.counterCount.toLong())
        statement.bindString(6, item.contractSerialNumber)
        statement.bindString(7, item.contractValidityStartDate)
        statement.bindString(8, item.contractValidityEndDate)
        statement.bindString(9, item.tariffId)
        statement.bindString(10, item.contractProvider)
        statement.bindString(11, item.eventDateStamp)
        statement.bindString(12, item.eventTimeStamp)
        statement.bindString(13, item.eventNetworkId)
        statement.bindString(14, item.eventCode)
        statement.bindString(15, item.eventResult)
        statement.bindString(16, item.eventServiceProvider)
        statement.bindString(17, item.eventNotOkCounter)
        // Nullable properties get an explicit null check because bindString takes a non-null
        // String. A null value is stored as SQL NULL, not as an empty string.
        if (item.eventSerialNumber == null) {
            statement.bindNull(18)
        } else {
            statement.bindString(18, item.eventSerialNumber!!)
        }
        statement.bindString(19, item.eventDestination)
        statement.bindString(20, item.eventLocationId)
        statement.bindString(21, item.eventLocationGate)
        statement.bindString(22, item.eventDevice)
        statement.bindString(23, item.eventRouteNumber)
        statement.bindString(24, item.eventRouteVariant)
        statement.bindString(25, item.eventJourneyRun)
        statement.bindString(26, item.eventVehicleId)
        statement.bindString(27, item.eventLocationType)
        statement.bindString(28, item.eventJourneyInterchanges)
        statement.bindString(29, item.eventTotalJourneys)
        if (item.eventInterchangePassengers == null) {
            statement.bindNull(30)
        } else {
            statement.bindString(30, item.eventInterchangePassengers!!)
        }
        statement.bindString(31, item.eventJourneyDistance)
        statement.bindString(32, item.eventPriceAmount)
        statement.bindString(33, item.eventPriceUnit)
        statement.bindString(34, item.eventContractPointer)
        statement.bindString(35, item.eventAuthenticator)
        statement.bindString(36, item.eventDataDateFirstStamp)
        statement.bindString(37, item.eventDataTimeFirstStamp)
        statement.bindString(38, item.eventDataFirstLocation)
        statement.bindString(39, item.eventDataSimulation)
        statement.bindString(40, item.eventDataRouteDirection)
        statement.bindString(41, item.linkedTransportAid)
        // The nullable Int counters are widened to Long for bindLong. A null stays NULL, so
        // reading back can tell a missing counter from a stored 0.
        if (item.counterBefore == null) {
            statement.bindNull(42)
        } else {
            statement.bindLong(42, item.counterBefore!!.toLong())
        }
        if (item.counterAfter == null) {
            statement.bindNull(43)
        } else {
            statement.bindLong(43, item.counterAfter!!.toLong())
        }
        if (item.contractPriceAmount == null) {
            statement.bindNull(44)
        } else {
            statement.bindLong(44, item.contractPriceAmount!!.toLong())
        }
        statement.bindString(45, item.contractValidityInfoSaleDate)
        // Copying the property into a local reads it once and lets a single null check cover all
        // seven dump columns.
        val _tmpSdkDumpInstance: SDKDump? = item.sdkDumpInstance
        if (_tmpSdkDumpInstance != null) {
            // applicationDumpReference and customerId are bound without null checks, while
            // calypsoNumber, dumpDate and dumpType may each be NULL.
            statement.bindString(46, _tmpSdkDumpInstance.applicationDumpReference)
            if (_tmpSdkDumpInstance.calypsoNumber == null) {
                statement.bindNull(47)
            } else {
                statement.bindString(47, _tmpSdkDumpInstance.calypsoNumber!!)
            }
            statement.bindString(48, _tmpSdkDumpInstance.customerId)
            if (_tmpSdkDumpInstance.dumpDate == null) {
                statement.bindNull(49)
            } else {
                statement.bindString(49, _tmpSdkDumpInstance.dumpDate!!)
            }
            if (_tmpSdkDumpInstance.dumpType == null) {
                statement.bindNull(50)
            } else {
                statement.bindLong(50, _tmpSdkDumpInstance.dumpType!!.toLong())
            }
            // The file-data list is serialised by the repository's converters, and a null result
            // from the converter is stored as NULL. Reading reverses this with
            // fromStringToSDKFileDataList.
            val _tmp: String? = repository.converters.fromSDKFileDataListToString(_tmpSdkDumpInstance.cardImage)
            if (_tmp == null) {
                statement.bindNull(51)
            } else {
                statement.bindString(51, _tmp)
            }
            val _tmp_1: String? =
                repository.converters.fromContractElementListToString(_tmpSdkDumpInstance.contractList)
            if (_tmp_1 == null) {
                statement.bindNull(52)
            } else {
                statement.bindString(52, _tmp_1)
            }
        } else {
            // With no dump, all seven dump columns are NULL. The reader treats exactly that
            // pattern as an absent SDKDump, so a null sdkDumpInstance comes back as null.
            statement.bindNull(46)
            statement.bindNull(47)
            statement.bindNull(48)
            statement.bindNull(49)
            statement.bindNull(50)
            statement.bindNull(51)
            statement.bindNull(52)
        }
    }
}
