/*
 * Builds the parameterized INSERT OR REPLACE statement for the EventData table and binds one
 * EventData entity into it, as Room's EntityInsertionAdapter expects. The base class compiles the
 * SQL returned by createQuery and calls bind with each entity before executing, so the 32 columns
 * named in the query and the 32 bind indices must line up one to one. Non-null fields are bound
 * straight as integers or text. Nullable fields fall back to SQL NULL. The inspectionElements
 * value is turned into a JSON string with Gson before binding.
 */
package app.eventdata

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.gson.Gson
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData

/**
 * The database handed to the constructor goes to the base class, which owns compiling and reusing
 * the statement built from createQuery.
 */
@Suppress("FunctionName", "CanBeVal", "UNCHECKED_CAST")
class EventDataInsertAdapter(val repository: EventDataRepository, __db: RoomDatabase) : EntityInsertionAdapter<EventData>(__db) {

    /**
     * INSERT OR REPLACE deletes any row that conflicts on a unique key and then inserts this one.
     * The column list must stay in the same order as the bind indices in bind(), and there must be
     * exactly one placeholder per column: 32 columns, 32 placeholders.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `EventData` " +
        "(`eventId`," +
        "`eventD_serviceId`," +
        "`eventDataLinkedTransportAid`," +
        "`contractPointer`," +
        "`eventVersionNumber`," +
        "`eventDateStamp`," +
        "`eventTimeStamp`," +
        "`eventNetworkId`," +
        "`eventServiceProvider`," +
        "`eventCode`," +
        "`eventTotalJourneys`," +
        "`eventLocationId`," +
        "`eventRouteNumber`," +
        "`eventJourneyRun`," +
        "`eventDeviceId`," +
        "`eventDestination`," +
        "`eventInterchangePassengers`," +
        "`eventPriceAmount`," +
        "`eventDataFirstDateStamp`," +
        "`eventDataFirstTimeStamp`," +
        "`eventDataFirstLocation`," +
        "`eventTypeTransport`," +
        "`eventTypeCircumstance`," +
        "`contractProvider`," +
        "`codeQRData`," +
        "`tariffId`," +
        "`inspectionElements`," +
        "`stibInspectionElements`," +
        "`sncbInspectionElements`," +
        "`delijnInspectionElements`," +
        "`validationDataHistory`," +
        "`counterStartReference`)" +
        " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    /**
     * Binds one entity into the insert statement. Indices are 1-based and follow the column order
     * in createQuery(). Adding or moving a column means renumbering every bind after it.
     */
    override fun bind(_stmt: SupportSQLiteStatement, _value: EventData) {
        // Integer fields are widened with toLong because SupportSQLiteStatement only offers
        // bindLong for whole numbers; 7 becomes 7L with no change in value.
        val _tmpEventId = _value.eventId
        _stmt.bindLong(1, _tmpEventId.toLong())
        // The entity property is serviceId but its column is eventD_serviceId, so a search by
        // property name will not find the column.
        val _tmpServiceId = _value.serviceId
        _stmt.bindLong(2, _tmpServiceId.toLong())
        val _tmpEventDataLinkedTransportAid = _value.eventDataLinkedTransportAid
        _stmt.bindString(3, _tmpEventDataLinkedTransportAid)
        val _tmpContractPointer = _value.contractPointer
        _stmt.bindLong(4, _tmpContractPointer.toLong())
        val _tmpEventVersionNumber = _value.eventVersionNumber
        _stmt.bindLong(5, _tmpEventVersionNumber.toLong())
        val _tmpEventDateStamp = _value.eventDateStamp
        _stmt.bindString(6, _tmpEventDateStamp)
        val _tmpEventTimeStamp = _value.eventTimeStamp
        _stmt.bindString(7, _tmpEventTimeStamp)
        val _tmpEventNetworkId = _value.eventNetworkId
        _stmt.bindLong(8, _tmpEventNetworkId.toLong())
        val _tmpEventServiceProvider = _value.eventServiceProvider
        _stmt.bindLong(9, _tmpEventServiceProvider.toLong())
        val _tmpEventCode = _value.eventCode
        _stmt.bindLong(10, _tmpEventCode.toLong())
        val _tmpEventTotalJourneys = _value.eventTotalJourneys
        _stmt.bindLong(11, _tmpEventTotalJourneys.toLong())
        val _tmpEventLocationId = _value.eventLocationId
        _stmt.bindString(12, _tmpEventLocationId)
        val _tmpEventRouteNumber = _value.eventRouteNumber
        _stmt.bindString(13, _tmpEventRouteNumber)
        val _tmpEventJourneyRun = _value.eventJourneyRun
        _stmt.bindString(14, _tmpEventJourneyRun)
        val _tmpEventDeviceId = _value.eventDeviceId
        _stmt.bindString(15, _tmpEventDeviceId)
        val _tmpEventDestination = _value.eventDestination
        _stmt.bindString(16, _tmpEventDestination)
        val _tmpEventInterchangePassengers = _value.eventInterchangePassengers
        // bindLong cannot take null, so a missing interchange count is stored as SQL NULL; for
        // example null binds NULL at 17 and 3 binds 3.
        if (_tmpEventInterchangePassengers == null) {
            _stmt.bindNull(17)
        } else {
            _stmt.bindLong(17, _tmpEventInterchangePassengers.toLong())
        }

        // Same null split as index 17: a null price becomes SQL NULL rather than zero, so reads
        // can tell "no price" apart from a price of 0.
        val _tmpEventPriceAmount = _value.eventPriceAmount
        if (_tmpEventPriceAmount == null) {
            _stmt.bindNull(18)
        } else {
            _stmt.bindLong(18, _tmpEventPriceAmount.toLong())
        }

        val _tmpEventDataFirstDateStamp = _value.eventDataFirstDateStamp
        _stmt.bindString(19, _tmpEventDataFirstDateStamp)
        val _tmpEventDataFirstTimeStamp = _value.eventDataFirstTimeStamp
        _stmt.bindString(20, _tmpEventDataFirstTimeStamp)
        val _tmpEventDataFirstLocation = _value.eventDataFirstLocation
        _stmt.bindString(21, _tmpEventDataFirstLocation)
        val _tmpEventTypeTransport = _value.eventTypeTransport
        _stmt.bindString(22, _tmpEventTypeTransport)
        val _tmpEventTypeCircumstance = _value.eventTypeCircumstance
        // Unlike eventTypeTransport at index 22, which is text, this field is bound as an integer,
        // so the two type columns hold different storage kinds.
        _stmt.bindLong(23, _tmpEventTypeCircumstance.toLong())
        val _tmpContractProvider = _value.contractProvider
        _stmt.bindString(24, _tmpContractProvider)
        val _tmpCodeQRData = _value.codeQRData
        _stmt.bindString(25, _tmpCodeQRData)
        val _tmpTariffId = _value.tariffId
        _stmt.bindString(26, _tmpTariffId)
        // No null check is made here, unlike the nullable fields around it, and a fresh Gson
        // instance is built on every bind; if the value is null, Gson writes the four-character
        // text null rather than SQL NULL.
        val _stringResult = Gson().toJson(_value.inspectionElements)
        _stmt.bindString(27, _stringResult)
        // The three provider-specific inspection fields at 28 to 30 are already strings and are
        // bound as they are, without JSON conversion.
        val _tmpStibInspectionElements = _value.stibInspectionElements
        if (_tmpStibInspectionElements == null) {
            _stmt.bindNull(28)
        } else {
            _stmt.bindString(28, _tmpStibInspectionElements)
        }

        val _tmpSncbInspectionElements = _value.sncbInspectionElements
        if (_tmpSncbInspectionElements == null) {
            _stmt.bindNull(29)
        } else {
            _stmt.bindString(29, _tmpSncbInspectionElements)
        }

        val _tmpDelijnInspectionElements = _value.delijnInspectionElements
        if (_tmpDelijnInspectionElements == null) {
            _stmt.bindNull(30)
        } else {
            _stmt.bindString(30, _tmpDelijnInspectionElements)
        }

        // A missing history is bound as SQL NULL.
        val _tmpValidationDataHistory = _value.validationDataHistory
        if (_tmpValidationDataHistory == null) {
            _stmt.bindNull(31)
        } else {
            _stmt.bindString(31, _tmpValidationDataHistory)
        }

        // Last binding; index 32 matches the 32nd placeholder, and a null reference is stored as
        // SQL NULL.
        val _tmpCounterStartReference = _value.counterStartReference
        if (_tmpCounterStartReference == null) {
            _stmt.bindNull(32)
        } else {
            _stmt.bindLong(32, _tmpCounterStartReference.toLong())
        }
    }
}
