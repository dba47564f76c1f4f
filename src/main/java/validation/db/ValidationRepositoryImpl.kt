/*
 * Implements ValidationRepositoryInterface directly on a RoomDatabase, storing SDKValidation
 * records and their embedded dumps in the SDKValidation table. Inserts go through
 * ValidationInsertAdapter and deletions through four reusable statements, each run in its own
 * transaction that commits only when execution returns normally. Reads build a RoomSQLiteQuery,
 * run it with DBUtil.query and map each cursor row back into an entity, using the same converters
 * object as the adapter to turn string columns back into lists. Every method blocks the caller and
 * first calls assertNotSuspendingTransaction, and every acquired statement or cursor is released
 * in a finally block.
 */
package validation.db

import android.database.Cursor

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement

import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil

import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ContractElementForSupervisionForApiCalls
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKDump
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKFileData
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation
import eu.zensarel.ticketingandroidlibrary.validation.repositoryinterface.ValidationRepositoryInterface

import app.database.JsonUtils

/**
 * __db is shared by every method here and by the adapter and statement objects built from it in
 * the fields below.
 */
class ValidationRepositoryImpl(val __db: RoomDatabase) : ValidationRepositoryInterface {

    /**
     * Passing this lets the adapter read converters inside bind. bind runs only when insert is
     * called, after construction has initialised converters further down.
     */
    val insertAdapter = ValidationInsertAdapter(this, __db)
    /**
     * Each of these objects hands out a statement through acquire and takes it back through
     * release, as the delete methods do in their outer finally blocks.
     */
    val deleteAllStatement = DeleteAllStatement(__db)
    val deleteByLinkedTransportAidStatement = DeleteByLinkedTransportAidStatement(__db)
    val deleteDumpsStatement = DeleteDumpsStatement(__db)
    val deleteFileDatasStatement = DeleteFileDatasStatement(__db)

    /**
     * This object supplies the list-to-string conversions used by the insert adapter and the
     * string-to-list conversions used when reading rows. Both directions must stay in step, or
     * stored lists will not read back.
     */
    val converters = JsonUtils

    /**
     * Runs the prepared delete statement in a transaction of its own. The affected-row count
     * returned by executeUpdateDelete is ignored.
     */
    override fun deleteAll() {
        // Room throws IllegalStateException here if the caller is inside a suspending transaction,
        // where a blocking call like this one is not allowed.
        this.__db.assertNotSuspendingTransaction()
        // The statement is acquired before the transaction starts, so the outer finally can return
        // it even if beginTransaction or the delete throws.
        val _stmt: SupportSQLiteStatement = this.deleteAllStatement.acquire()
        try {
            this.__db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                // Marks the transaction for commit. If executeUpdateDelete throws, this line is
                // skipped and endTransaction rolls the delete back.
                this.__db.setTransactionSuccessful()
            } finally {
                // endTransaction runs on both the success and the failure path, so this call never
                // leaves a transaction open.
                this.__db.endTransaction()
            }
        } finally {
            this.deleteAllStatement.release(_stmt)
        }
    }

    /**
     * Follows the same acquire, transaction and release pattern as deleteAll, but first binds the
     * given linkedTransportAid at index 1.
     */
    override fun deleteByLinkedTransportAid(linkedTransportAid: String) {
        this.__db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = this.deleteByLinkedTransportAidStatement.acquire()
        var _argIndex = 1
        _stmt.bindString(_argIndex, linkedTransportAid)
        try {
            this.__db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                this.__db.setTransactionSuccessful()
            } finally {
                this.__db.endTransaction()
            }
        } finally {
            this.deleteByLinkedTransportAidStatement.release(_stmt)
        }
    }

    /**
     * Same pattern as deleteAll, with its own prepared statement and no bound arguments.
     */
    override fun deleteDumps() {
        this.__db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = this.deleteDumpsStatement.acquire()
        try {
            this.__db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                this.__db.setTransactionSuccessful()
            } finally {
                this.__db.endTransaction()
            }
        } finally {
            this.deleteDumpsStatement.release(_stmt)
        }
    }

    /**
     * Same pattern as deleteAll, with its own prepared statement and no bound arguments.
     */
    override fun deleteFileDatas() {
        this.__db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = this.deleteFileDatasStatement.acquire()
        try {
            this.__db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                this.__db.setTransactionSuccessful()
            } finally {
                this.__db.endTransaction()
            }
        } finally {
            this.deleteFileDatasStatement.release(_stmt)
        }
    }

    /**
     * Returns every row whose linkedTransportAid equals the argument exactly, as an array sized by
     * the cursor's row count. No match gives an empty array. The query has no ORDER BY, so row
     * order is whatever SQLite returns.
     */
    override fun getAllValidationByTransportAid(linkedTransportAid: String): Array<SDKValidation> {
        val _sql: String = "SELECT * FROM SDKValidation WHERE linkedTransportAid = ?"
        // Acquires a pooled query with room for one argument. It goes back to Room's pool in the
        // finally block at the end.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, linkedTransportAid)
        this.__db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(this.__db, _statement, false, null)
        try {
            // All column indices are resolved once, before the loop. getColumnIndexOrThrow throws
            // IllegalArgumentException when a column is missing from the result, so a schema
            // mismatch fails before any row is mapped.
            val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfValidationDate: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "validationDate")
            val _cursorIndexOfValidationType: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "validationType")
            val _cursorIndexOfQrCodeData: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "qrCodeData")
            val _cursorIndexOfCounterCount: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "counterCount")
            val _cursorIndexOfContractSerialNumber: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractSerialNumber")
            val _cursorIndexOfContractValidityStartDate: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityStartDate")
            val _cursorIndexOfContractValidityEndDate: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityEndDate")
            val _cursorIndexOfTariffId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfContractProvider: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfEventDateStamp: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventCode: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventResult: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventResult")
            val _cursorIndexOfEventServiceProvider: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfEventNotOkCounter: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventNotOkCounter")
            val _cursorIndexOfEventSerialNumber: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventSerialNumber")
            val _cursorIndexOfEventDestination: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfEventLocationId: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventLocationGate: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventLocationGate")
            val _cursorIndexOfEventDevice: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventDevice")
            val _cursorIndexOfEventRouteNumber: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventRouteVariant: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventRouteVariant")
            val _cursorIndexOfEventJourneyRun: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventVehicleId: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventVehicleId")
            val _cursorIndexOfEventLocationType: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventLocationType")
            val _cursorIndexOfEventJourneyInterchanges: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventJourneyInterchanges")
            val _cursorIndexOfEventTotalJourneys: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfEventInterchangePassengers: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventJourneyDistance: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventJourneyDistance")
            val _cursorIndexOfEventPriceAmount: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            val _cursorIndexOfEventPriceUnit: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventPriceUnit")
            val _cursorIndexOfEventContractPointer: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventContractPointer")
            val _cursorIndexOfEventAuthenticator: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventAuthenticator")
            val _cursorIndexOfEventDataDateFirstStamp: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataDateFirstStamp")
            val _cursorIndexOfEventDataTimeFirstStamp: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataTimeFirstStamp")
            val _cursorIndexOfEventDataFirstLocation: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventDataSimulation: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataSimulation")
            val _cursorIndexOfEventDataRouteDirection: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "eventDataRouteDirection")
            val _cursorIndexOfLinkedTransportAid: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "linkedTransportAid")
            val _cursorIndexOfCounterBefore: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "counterBefore")
            val _cursorIndexOfCounterAfter: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "counterAfter")
            val _cursorIndexOfContractPriceAmount: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractPriceAmount")
            val _cursorIndexOfContractValidityInfoSaleDate: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractValidityInfoSaleDate")
            val _cursorIndexOfApplicationDumpReference: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "applicationDumpReference")
            val _cursorIndexOfCalypsoNumber: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "calypsoNumber")
            val _cursorIndexOfCustomerId: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "customerId")
            val _cursorIndexOfDumpDate: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "dumpDate")
            val _cursorIndexOfDumpType: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "dumpType")
            val _cursorIndexOfCardImage: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "cardImage")
            val _cursorIndexOfContractList: Int =
                CursorUtil.getColumnIndexOrThrow(_cursor, "contractList")
            // The array starts out all null, and _index fills it in cursor order, one slot per
            // row.
            val _result: Array<SDKValidation?> = arrayOfNulls<SDKValidation>(_cursor.getCount())
            var _index: Int = 0
            while (_cursor.moveToNext()) {
                val _item: SDKValidation
                val _tmpId: Int
                // Columns that are non-null in the entity are read directly with getInt or
                // getString, with no isNull check.
                _tmpId = _cursor.getInt(_cursorIndexOfId)
                val _tmpValidationDate: String
                _tmpValidationDate = _cursor.getString(_cursorIndexOfValidationDate)
                val _tmpValidationType: String
                _tmpValidationType = _cursor.getString(_cursorIndexOfValidationType)
                val _tmpQrCodeData: String
                _tmpQrCodeData = _cursor.getString(_cursorIndexOfQrCodeData)
                val _tmpCounterCount: Int
                _tmpCounterCount = _cursor.getInt(_cursorIndexOfCounterCount)
                val _tmpContractSerialNumber: String
                _tmpContractSerialNumber = _cursor.getString(_cursorIndexOfContractSerialNumber)
                val _tmpContractValidityStartDate: String
                _tmpContractValidityStartDate =
                        _cursor.getString(_cursorIndexOfContractValidityStartDate)
                val _tmpContractValidityEndDate: String
                _tmpContractValidityEndDate = _cursor.getString(_cursorIndexOfContractValidityEndDate)
                val _tmpTariffId: String
                _tmpTariffId = _cursor.getString(_cursorIndexOfTariffId)
                val _tmpContractProvider: String
                _tmpContractProvider = _cursor.getString(_cursorIndexOfContractProvider)
                val _tmpEventDateStamp: String
                _tmpEventDateStamp = _cursor.getString(_cursorIndexOfEventDateStamp)
                val _tmpEventTimeStamp: String
                _tmpEventTimeStamp = _cursor.getString(_cursorIndexOfEventTimeStamp)
                val _tmpEventNetworkId: String
                _tmpEventNetworkId = _cursor.getString(_cursorIndexOfEventNetworkId)
                val _tmpEventCode: String
                _tmpEventCode = _cursor.getString(_cursorIndexOfEventCode)
                val _tmpEventResult: String
                _tmpEventResult = _cursor.getString(_cursorIndexOfEventResult)
                val _tmpEventServiceProvider: String
                _tmpEventServiceProvider = _cursor.getString(_cursorIndexOfEventServiceProvider)
                val _tmpEventNotOkCounter: String
                _tmpEventNotOkCounter = _cursor.getString(_cursorIndexOfEventNotOkCounter)
                // Nullable columns are checked with isNull before reading, so a stored NULL maps
                // to a null field.
                val _tmpEventSerialNumber: String?
                if (_cursor.isNull(_cursorIndexOfEventSerialNumber)) {
                    _tmpEventSerialNumber = null
                } else {
                    _tmpEventSerialNumber = _cursor.getString(_cursorIndexOfEventSerialNumber)
                }
                val _tmpEventDestination: String
                _tmpEventDestination = _cursor.getString(_cursorIndexOfEventDestination)
                val _tmpEventLocationId: String
                _tmpEventLocationId = _cursor.getString(_cursorIndexOfEventLocationId)
                val _tmpEventLocationGate: String
                _tmpEventLocationGate = _cursor.getString(_cursorIndexOfEventLocationGate)
                val _tmpEventDevice: String
                _tmpEventDevice = _cursor.getString(_cursorIndexOfEventDevice)
                val _tmpEventRouteNumber: String
                _tmpEventRouteNumber = _cursor.getString(_cursorIndexOfEventRouteNumber)
                val _tmpEventRouteVariant: String
                _tmpEventRouteVariant = _cursor.getString(_cursorIndexOfEventRouteVariant)
                val _tmpEventJourneyRun: String
                _tmpEventJourneyRun = _cursor.getString(_cursorIndexOfEventJourneyRun)
                val _tmpEventVehicleId: String
                _tmpEventVehicleId = _cursor.getString(_cursorIndexOfEventVehicleId)
                val _tmpEventLocationType: String
                _tmpEventLocationType = _cursor.getString(_cursorIndexOfEventLocationType)
                val _tmpEventJourneyInterchanges: String
                _tmpEventJourneyInterchanges = _cursor.getString(_cursorIndexOfEventJourneyInterchanges)
                val _tmpEventTotalJourneys: String
                _tmpEventTotalJourneys = _cursor.getString(_cursorIndexOfEventTotalJourneys)
                val _tmpEventInterchangePassengers: String?
                if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                    _tmpEventInterchangePassengers = null
                } else {
                    _tmpEventInterchangePassengers =
                            _cursor.getString(_cursorIndexOfEventInterchangePassengers)
                }
                val _tmpEventJourneyDistance: String
                _tmpEventJourneyDistance = _cursor.getString(_cursorIndexOfEventJourneyDistance)
                val _tmpEventPriceAmount: String
                _tmpEventPriceAmount = _cursor.getString(_cursorIndexOfEventPriceAmount)
                val _tmpEventPriceUnit: String
                _tmpEventPriceUnit = _cursor.getString(_cursorIndexOfEventPriceUnit)
                val _tmpEventContractPointer: String
                _tmpEventContractPointer = _cursor.getString(_cursorIndexOfEventContractPointer)
                val _tmpEventAuthenticator: String
                _tmpEventAuthenticator = _cursor.getString(_cursorIndexOfEventAuthenticator)
                val _tmpEventDataDateFirstStamp: String
                _tmpEventDataDateFirstStamp =
                        _cursor.getString(_cursorIndexOfEventDataDateFirstStamp)
                val _tmpEventDataTimeFirstStamp: String
                _tmpEventDataTimeFirstStamp =
                        _cursor.getString(_cursorIndexOfEventDataTimeFirstStamp)
                val _tmpEventDataFirstLocation: String
                _tmpEventDataFirstLocation = _cursor.getString(_cursorIndexOfEventDataFirstLocation)
                val _tmpEventDataSimulation: String
                _tmpEventDataSimulation = _cursor.getString(_cursorIndexOfEventDataSimulation)
                val _tmpEventDataRouteDirection: String
                _tmpEventDataRouteDirection =
                        _cursor.getString(_cursorIndexOfEventDataRouteDirection)
                val _tmpLinkedTransportAid: String
                _tmpLinkedTransportAid = _cursor.getString(_cursorIndexOfLinkedTransportAid)
                // For Int? columns the isNull check matters, because getInt alone does not tell a
                // stored NULL from 0. With the check, a missing counterBefore stays null while a
                // stored 0 stays 0.
                val _tmpCounterBefore: Int?
                if (_cursor.isNull(_cursorIndexOfCounterBefore)) {
                    _tmpCounterBefore = null
                } else {
                    _tmpCounterBefore = _cursor.getInt(_cursorIndexOfCounterBefore)
                }
                val _tmpCounterAfter: Int?
                if (_cursor.isNull(_cursorIndexOfCounterAfter)) {
                    _tmpCounterAfter = null
                } else {
                    _tmpCounterAfter = _cursor.getInt(_cursorIndexOfCounterAfter)
                }
                val _tmpContractPriceAmount: Int?
                if (_cursor.isNull(_cursorIndexOfContractPriceAmount)) {
                    _tmpContractPriceAmount = null
                } else {
                    _tmpContractPriceAmount = _cursor.getInt(_cursorIndexOfContractPriceAmount)
                }
                val _tmpContractValidityInfoSaleDate: String
                _tmpContractValidityInfoSaleDate =
                        _cursor.getString(_cursorIndexOfContractValidityInfoSaleDate)
                val _tmpSdkDumpInstance: SDKDump?
                // the embedded dump is absent only when all of its columns are NULL
                if (
                        (_cursor.isNull(_cursorIndexOfApplicationDumpReference)) &&
                        (_cursor.isNull(_cursorIndexOfCalypsoNumber)) &&
                        (_cursor.isNull(_cursorIndexOfCustomerId)) &&
                        (_cursor.isNull(_cursorIndexOfDumpDate)) &&
                        (_cursor.isNull(_cursorIndexOfDumpType)) &&
                        (_cursor.isNull(_cursorIndexOfCardImage)) &&
                        (_cursor.isNull(_cursorIndexOfContractList))
                ) {
                    // No dump object is built when all seven columns are NULL. This matches the
                    // adapter, which binds seven NULLs when sdkDumpInstance is null.
                    _tmpSdkDumpInstance = null
                } else {
                    // Once any dump column holds a value, an SDKDump is built from all seven
                    // columns, with the nullable ones checked one by one.
                    val _tmpApplicationDumpReference: String
                    _tmpApplicationDumpReference =
                            _cursor.getString(_cursorIndexOfApplicationDumpReference)
                    val _tmpCalypsoNumber: String?
                    if (_cursor.isNull(_cursorIndexOfCalypsoNumber)) {
                        _tmpCalypsoNumber = null
                    } else {
                        _tmpCalypsoNumber = _cursor.getString(_cursorIndexOfCalypsoNumber)
                    }
                    val _tmpCustomerId: String
                    _tmpCustomerId = _cursor.getString(_cursorIndexOfCustomerId)
                    val _tmpDumpDate: String?
                    if (_cursor.isNull(_cursorIndexOfDumpDate)) {
                        _tmpDumpDate = null
                    } else {
                        _tmpDumpDate = _cursor.getString(_cursorIndexOfDumpDate)
                    }
                    val _tmpDumpType: Int?
                    if (_cursor.isNull(_cursorIndexOfDumpType)) {
                        _tmpDumpType = null
                    } else {
                        _tmpDumpType = _cursor.getInt(_cursorIndexOfDumpType)
                    }
                    // The card image is read in two steps: first the raw column text, then
                    // fromStringToSDKFileDataList. A NULL column skips the converter and yields a
                    // null list.
                    val _tmpCardImage: List<SDKFileData>?
                    val _tmp: String?
                    if (_cursor.isNull(_cursorIndexOfCardImage)) {
                        _tmp = null
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfCardImage)
                    }
                    if (_tmp == null) {
                        _tmpCardImage = null
                    } else {
                        _tmpCardImage = converters.fromStringToSDKFileDataList(_tmp)
                    }
                    // The contract list is decoded in the same two steps, as the inverse of
                    // fromContractElementListToString in the insert adapter.
                    val _tmpContractList: List<ContractElementForSupervisionForApiCalls>?
                    val _tmp_1: String?
                    if (_cursor.isNull(_cursorIndexOfContractList)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _cursor.getString(_cursorIndexOfContractList)
                    }
                    if (_tmp_1 == null) {
                        _tmpContractList = null
                    } else {
                        _tmpContractList = converters.fromStringToContractElementList(_tmp_1)
                    }
                    // The arguments are positional and must follow SDKDump's constructor order,
                    // which here matches the order of the dump columns.
                    _tmpSdkDumpInstance =
                            SDKDump(
                                    _tmpApplicationDumpReference, _tmpCalypsoNumber, _tmpCustomerId, _tmpDumpDate,
                                    _tmpDumpType, _tmpCardImage, _tmpContractList
                            )
                }
                // The arguments are positional and follow the SDKValidation constructor, where the
                // dump comes before linkedTransportAid, unlike the column order. Swapping two
                // String arguments would still compile but would put values into the wrong fields.
                _item =
                        SDKValidation(
                                _tmpId, _tmpValidationDate, _tmpValidationType, _tmpQrCodeData,
                                _tmpCounterCount, _tmpContractSerialNumber, _tmpContractValidityStartDate,
                                _tmpContractValidityEndDate, _tmpTariffId, _tmpContractProvider,
                                _tmpEventDateStamp, _tmpEventTimeStamp, _tmpEventNetworkId, _tmpEventCode,
                                _tmpEventResult, _tmpEventServiceProvider, _tmpEventNotOkCounter,
                                _tmpEventSerialNumber, _tmpEventDestination, _tmpEventLocationId,
                                _tmpEventLocationGate, _tmpEventDevice, _tmpEventRouteNumber,
                                _tmpEventRouteVariant, _tmpEventJourneyRun, _tmpEventVehicleId,
                                _tmpEventLocationType, _tmpEventJourneyInterchanges, _tmpEventTotalJourneys,
                                _tmpEventInterchangePassengers, _tmpEventJourneyDistance,
                                _tmpEventPriceAmount, _tmpEventPriceUnit, _tmpEventContractPointer,
                                _tmpEventAuthenticator, _tmpEventDataDateFirstStamp,
                                _tmpEventDataTimeFirstStamp, _tmpEventDataFirstLocation,
                                _tmpEventDataSimulation, _tmpEventDataRouteDirection,
                                _tmpSdkDumpInstance, _tmpLinkedTransportAid, _tmpCounterBefore,
                                _tmpCounterAfter, _tmpContractPriceAmount,
                                _tmpContractValidityInfoSaleDate
                        )
                _result[_index] = _item
                _index++
            }
            // Every slot is filled because the loop runs once per counted row, which is what lets
            // the nullable array be returned as Array<SDKValidation>.
            return _result as Array<SDKValidation>
        } finally {
            // The cursor is closed and the query released even when mapping throws, so the pooled
            // query can be reused.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Counts all rows in the table. COUNT(*) yields one row, so the 0 fallback applies only if the
     * cursor has no first row.
     */
    override fun getCount(): Int {
        val _sql: String = "SELECT Count(*) FROM SDKValidation "
        // No arguments are bound, so the argument count is 0.
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        this.__db.assertNotSuspendingTransaction()
        val _cursor: Cursor = DBUtil.query(this.__db, _statement, false, null)
        try {
            val _result: Int
            if (_cursor.moveToFirst()) {
                val _tmp: Int
                // Column 0 is the single column of the COUNT(*) result.
                _tmp = _cursor.getInt(0)
                _result = _tmp
            } else {
                _result = 0
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Wraps the adapter's insert in a transaction, so the write commits only if binding and
     * execution both succeed. Because the adapter's SQL uses OR REPLACE, a conflicting row is
     * replaced instead of failing. An id of 0 gets a new row id, which is not returned to the
     * caller.
     */
    override fun insert(validation: SDKValidation) {
        this.__db.assertNotSuspendingTransaction()
        this.__db.beginTransaction()
        try {
            // The adapter acquires its statement, calls bind with this item, executes the insert
            // and then releases the statement.
            this.insertAdapter.insert(validation)
            this.__db.setTransactionSuccessful()
        } finally {
            this.__db.endTransaction()
        }
    }

}
