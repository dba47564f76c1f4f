package app.eventdata

import android.database.Cursor
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.acquire
import androidx.room.util.CursorUtil.getColumnIndexOrThrow
import androidx.room.util.DBUtil.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.google.gson.Gson
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsDateAndNumberOfDays
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsDateAndNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsReverseNumberOfJourney
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsValidityStartDate
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsValidityStartTimeAndNumberOfDays
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.repositoryinterface.EventDataRepositoryInterface
import app.database.JsonUtils
import app.validation.EventContractCounter

/**
 * Room-backed access to event data, joined with the contracts and counters they belong to.
 * A joined entity whose columns are all null (outer join without a match) is returned as null.
 */
class EventDataRepository(
    val database: RoomDatabase,
) : EventDataRepositoryInterface {
    /**
     * One converter instance turns the inspectionElements text of every event read by this
     * repository into a map.
     */
    val converters = JsonUtils
    val insertAdapter: EventDataInsertAdapter
    val updateAdapter: EventDataUpdateAdapter
    val deleteAllStatement: EventDataDeleteAllStatement

    /**
     * Property initializers and init blocks run in declaration order. Because converters is
     * declared above this block, it already exists when each adapter is handed this repository.
     * Moving converters below the block would leave it unset for any use during the adapters'
     * construction.
     */
    init {
        insertAdapter = EventDataInsertAdapter(this, database)
        updateAdapter = EventDataUpdateAdapter(this, database)
        deleteAllStatement = EventDataDeleteAllStatement(database)
    }

    /**
     * Returns the contracts of one transport aid that have priority below 12 and a set validity
     * start date. Each is paired with its counter and with every event that points at it, newest
     * sale date first. A contract with no events appears once, with data = null. The list is
     * empty, never null, when nothing matches.
     */
    override fun getAllEventAndContractsAvailable(searchLinkedTransportAid: String): List<EventContractCounter> {
        // Contract drives this query. The inner join drops any contract whose cont_counterId has
        // no SDKCounter row. The left join keeps contracts that have no EventData and fills their
        // event columns with NULL. Each matching (contract, counter, event) combination becomes
        // its own row: a contract with three events gives three rows, one with none gives one row,
        // and two counter rows sharing the id with three events give six. Both filters also drop
        // rows where the column is NULL, because a comparison with NULL is never true. So a
        // contract with a NULL priority or a NULL validity start date is left out, along with
        // priority 12 and above and an empty start date. If the sale date is stored as text, the
        // order is character order: '10' sorts before '9', and only fixed-width,
        // most-significant-first values sort by time. The SQL pieces are joined with no separator,
        // so each piece keeps its own leading or trailing space.
        val _statement: RoomSQLiteQuery =
            acquire(
                "SELECT  Contract.*, SDKCounter.* ,EventData.* FROM  Contract " +
                    "INNER JOIN SDKCounter ON " +
                    " Contract.cont_counterId = SDKCounter.count_counterId " +
                    "LEFT JOIN EventData ON EventData.contractPointer = Contract.contractId " +
                    " WHERE Contract.contractLinkedTransportAid = ? AND (Contract.contractPriority < 12 " +
                    " AND Contract.contractValidityStartDate != '') " +
                    " ORDER BY Contract.contractValidityInfoSaleDate DESC",
                1,
            )
        // Placeholder indices are 1-based; the single ? takes the transport aid.
        var _argIndex: Int = 1
        // The aid is bound as a value, not spliced into the SQL, so any quote or percent sign in
        // it is matched literally.
        _statement.bindString(_argIndex, searchLinkedTransportAid)
        // This throws if called from inside a suspending Room transaction, where this blocking
        // read must not run.
        database.assertNotSuspendingTransaction()
        // Passing false asks for no copy of the cursor, and passing null gives no cancellation
        // signal, so once started the query runs to completion.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            // Columns are looked up by bare name across all three tables, so each name must be
            // unique among Contract, SDKCounter and EventData. The cont_, count_ and eventD_
            // prefixes keep the counter id and service id columns apart. If a name is missing from
            // the result, getColumnIndexOrThrow throws IllegalArgumentException before any row is
            // read. Renaming an entity column therefore means updating the string here.
            val _cursorIndexOfArticleId: Int =
                getColumnIndexOrThrow(_cursor, "articleId")
            val _cursorIndexOfContractId: Int =
                getColumnIndexOrThrow(_cursor, "contractId")
            val _cursorIndexOfContCounterId: Int =
                getColumnIndexOrThrow(_cursor, "cont_counterId")
            val _cursorIndexOfContractSerialNumber: Int =
                getColumnIndexOrThrow(_cursor, "contractSerialNumber")
            val _cursorIndexOfContractPriority: Int =
                getColumnIndexOrThrow(_cursor, "contractPriority")
            val _cursorIndexOfContractVersionNumber: Int =
                getColumnIndexOrThrow(_cursor, "contractVersionNumber")
            val _cursorIndexOfContServiceId: Int =
                getColumnIndexOrThrow(_cursor, "cont_serviceId")
            val _cursorIndexOfContractValidityStartDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityStartDate")
            val _cursorIndexOfContractValidityEndDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityEndDate")
            val _cursorIndexOfContractTariffId: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffId")
            val _cursorIndexOfContractTariffIsMultiOperator: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffIsMultiOperator")
            val _cursorIndexOfContractTariffCounterType: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffCounterType")
            val _cursorIndexOfContractTariffProvider: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffProvider")
            // The column name is singular, contractVehicleClassAllowed, although the variable
            // holding its index is plural.
            val _cursorIndexOfContractVehicleClassesAllowed: Int =
                getColumnIndexOrThrow(_cursor, "contractVehicleClassAllowed")
            val _cursorIndexOfContractSaleSamId: Int =
                getColumnIndexOrThrow(_cursor, "contractSaleSamId")
            val _cursorIndexOfContractSaleSamCount: Int =
                getColumnIndexOrThrow(_cursor, "contractSaleSamCount")
            val _cursorIndexOfContractJourneyInterchanges: Int =
                getColumnIndexOrThrow(_cursor, "contractJourneyInterchanges")
            val _cursorIndexOfContractStatus: Int =
                getColumnIndexOrThrow(_cursor, "contractStatus")
            val _cursorIndexOfContractValidityInfoRestrictTime: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictTime")
            val _cursorIndexOfContractValidityInfoRestrictCode: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictCode")
            val _cursorIndexOfContractValidityInfoSaleDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoSaleDate")
            val _cursorIndexOfContractValidityInfoDurationType: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationType")
            val _cursorIndexOfContractValidityInfoDurationValue: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationValue")
            val _cursorIndexOfContractValidityInfoPeriodJourneysType: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysType")
            val _cursorIndexOfContractValidityInfoPeriodJourneysValue: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysValue")
            val _cursorIndexOfContractPriceAmount: Int =
                getColumnIndexOrThrow(_cursor, "contractPriceAmount")
            val _cursorIndexOfContractPassengersMax: Int =
                getColumnIndexOrThrow(_cursor, "contractPassengersMax")
            val _cursorIndexOfContractLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "contractLinkedTransportAid")
            val _cursorIndexOfCountCounterId: Int =
                getColumnIndexOrThrow(_cursor, "count_counterId")
            val _cursorIndexOfCounterType: Int =
                getColumnIndexOrThrow(_cursor, "counterType")
            val _cursorIndexOfCountServiceId: Int =
                getColumnIndexOrThrow(_cursor, "count_serviceId")
            // The SDKCounter aid column has no table prefix. The Contract and EventData aid
            // columns are contractLinkedTransportAid and eventDataLinkedTransportAid, so all three
            // names stay distinct.
            val _cursorIndexOfCounterLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "linkedTransportAid")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfJourneys")
            // The stored column is counterAsNumberOfJourneys, without the word Type used by its
            // neighbours. This string must match the SDKCounter column exactly.
            val _cursorIndexOfCounterTypeAsNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsReverseNumberOfJourney: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCounterTypeAsValidityStartDate: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfDays: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys: Int =
                getColumnIndexOrThrow(
                    _cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfJourneys",
                )
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays: Int =
                getColumnIndexOrThrow(
                    _cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfDays",
                )
            val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventDServiceId: Int =
                getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventDataLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer: Int =
                getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId: Int =
                getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider: Int =
                getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfEventCode: Int = getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys: Int =
                getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfEventLocationId: Int =
                getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun: Int =
                getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId: Int =
                getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination: Int =
                getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfEventInterchangePassengers: Int =
                getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount: Int =
                getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeCircumstance")
            // The EventData columns contractProvider and tariffId differ from the Contract columns
            // contractTariffProvider and contractTariffId. The lookup by name therefore picks up
            // the event's own values.
            val _cursorIndexOfDataContractProvider: Int =
                getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfCodeQRData: Int =
                getColumnIndexOrThrow(_cursor, "codeQRData")
            val _cursorIndexOfDataTariffId: Int = getColumnIndexOrThrow(_cursor, "tariffId")
            // The inspectionElements column holds the text that converters.parseMap turns into the
            // event's map. The index variable's name differs from the column name.
            val _cursorIndexOfExtraData: Int =
                getColumnIndexOrThrow(_cursor, "inspectionElements")
            val _cursorIndexOfStibInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory: Int =
                getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfCounterStartReference: Int =
                getColumnIndexOrThrow(_cursor, "counterStartReference")
            // The list is sized to the row count up front. That count is of joined rows, so it can
            // exceed the number of distinct contracts.
            val _result: MutableList<EventContractCounter> =
                ArrayList<EventContractCounter>(_cursor.getCount())
            // The cursor starts before the first row, so the first moveToNext lands on row 0. An
            // empty result skips the body and returns an empty list.
            while (_cursor.moveToNext()) {
                // Contract is the FROM table and SDKCounter is inner-joined, so only the
                // left-joined EventData can be missing from a row. The same all-NULL test is still
                // applied to each entity. The conditions are joined with &&, so evaluation stops
                // at the first non-NULL column, and a present contract usually costs a single
                // isNull call.
                val _tmpContract: Contract?
                if (
                    _cursor.isNull(_cursorIndexOfArticleId) &&
                    _cursor.isNull(_cursorIndexOfContractId) &&
                    _cursor.isNull(_cursorIndexOfContCounterId) &&
                    _cursor.isNull(_cursorIndexOfContractSerialNumber) &&
                    _cursor.isNull(_cursorIndexOfContractPriority) &&
                    _cursor.isNull(_cursorIndexOfContractVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfContServiceId) &&
                    _cursor.isNull(_cursorIndexOfContractValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityEndDate) &&
                    _cursor.isNull(_cursorIndexOfContractTariffId) &&
                    _cursor.isNull(_cursorIndexOfContractTariffIsMultiOperator) &&
                    _cursor.isNull(_cursorIndexOfContractTariffCounterType) &&
                    _cursor.isNull(_cursorIndexOfContractTariffProvider) &&
                    _cursor.isNull(_cursorIndexOfContractVehicleClassesAllowed) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamId) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamCount) &&
                    _cursor.isNull(_cursorIndexOfContractJourneyInterchanges) &&
                    _cursor.isNull(_cursorIndexOfContractStatus) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationValue) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysValue) &&
                    _cursor.isNull(_cursorIndexOfContractPriceAmount) &&
                    _cursor.isNull(_cursorIndexOfContractPassengersMax) &&
                    _cursor.isNull(_cursorIndexOfContractLinkedTransportAid)
                ) {
                    _tmpContract = null
                } else {
                    // Past the NULL test the contract is treated as present. Columns read into
                    // non-null Int or String are expected to hold values; only the columns guarded
                    // by isNull below may be NULL.
                    val _tmpArticleId: Int =
                        _cursor.getInt(_cursorIndexOfArticleId)
                    val _tmpContractId: Int =
                        _cursor.getInt(_cursorIndexOfContractId)
                    val _tmpContCounterId: Int = _cursor.getInt(_cursorIndexOfContCounterId)
                    val _tmpContractSerialNumber: String =
                        _cursor.getString(_cursorIndexOfContractSerialNumber)
                    val _tmpContractPriority: Int =
                        _cursor.getInt(_cursorIndexOfContractPriority)
                    val _tmpContractVersionNumber: Int =
                        _cursor.getInt(_cursorIndexOfContractVersionNumber)
                    val _tmpContServiceId: Int = _cursor.getInt(_cursorIndexOfContServiceId)
                    val _tmpContractValidityStartDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityStartDate)
                    val _tmpContractValidityEndDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityEndDate)
                    val _tmpContractTariffId: String =
                        _cursor.getString(_cursorIndexOfContractTariffId)
                    val _tmpContractTariffIsMultiOperator: Boolean
                    // The flag is stored as an integer and any non-zero value counts as true: 1
                    // and 2 both give true, and only 0 gives false.
                    val _cursorIndexOfIsMultiOperator: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffIsMultiOperator)
                    _tmpContractTariffIsMultiOperator = _cursorIndexOfIsMultiOperator != 0
                    val _tmpContractTariffCounterType: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffCounterType)
                    val _tmpContractTariffProvider: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffProvider)
                    val _tmpContractVehicleClassAllowed: String =
                        _cursor.getString(_cursorIndexOfContractVehicleClassesAllowed)
                    val _tmpContractSaleSamId: String =
                        _cursor.getString(_cursorIndexOfContractSaleSamId)
                    val _tmpContractSaleSamCount: String =
                        _cursor.getString(_cursorIndexOfContractSaleSamCount)
                    val _tmpContractJourneyInterchanges: Int =
                        _cursor.getInt(_cursorIndexOfContractJourneyInterchanges)
                    val _tmpContractStatus: Int =
                        _cursor.getInt(_cursorIndexOfContractStatus)
                    // Restrict time and restrict code are the only nullable contract columns. The
                    // isNull guard keeps a stored NULL as null instead of reading it as text.
                    val _tmpContractValidityInfoRestrictTime: String? =
                        if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfContractValidityInfoRestrictTime)
                        }
                    val _tmpContractValidityInfoRestrictCode: String? =
                        if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfContractValidityInfoRestrictCode)
                        }
                    val _tmpContractValidityInfoSaleDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityInfoSaleDate)
                    val _tmpContractValidityInfoDurationType: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoDurationType)
                    val _tmpContractValidityInfoDurationValue: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue)
                    val _tmpContractValidityInfoPeriodJourneysType: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    val _tmpContractValidityInfoPeriodJourneysValue: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue)
                    val _tmpContractPriceAmount: Int =
                        _cursor.getInt(_cursorIndexOfContractPriceAmount)
                    val _tmpContractPassengersMax: Int =
                        _cursor.getInt(_cursorIndexOfContractPassengersMax)
                    val _tmpContractLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfContractLinkedTransportAid)
                    _tmpContract =
                        Contract(
                            articleId = _tmpArticleId,
                            contractId = _tmpContractId,
                            counterId = _tmpContCounterId,
                            contractSerialNumber = _tmpContractSerialNumber,
                            contractPriority = _tmpContractPriority,
                            contractVersionNumber = _tmpContractVersionNumber,
                            serviceId = _tmpContServiceId,
                            contractValidityStartDate = _tmpContractValidityStartDate,
                            contractValidityEndDate = _tmpContractValidityEndDate,
                            contractTariffId = _tmpContractTariffId,
                            contractTariffIsMultiOperator = _tmpContractTariffIsMultiOperator,
                            contractTariffCounterType = _tmpContractTariffCounterType,
                            contractTariffProvider = _tmpContractTariffProvider,
                            contractVehicleClassAllowed = _tmpContractVehicleClassAllowed,
                            contractSaleSamId = _tmpContractSaleSamId,
                            contractSaleSamCount = _tmpContractSaleSamCount,
                            contractJourneyInterchanges = _tmpContractJourneyInterchanges,
                            contractStatus = _tmpContractStatus,
                            contractValidityInfoRestrictTime =
                                _tmpContractValidityInfoRestrictTime,
                            contractValidityInfoRestrictCode =
                                _tmpContractValidityInfoRestrictCode,
                            contractValidityInfoSaleDate = _tmpContractValidityInfoSaleDate,
                            contractValidityInfoDurationType =
                                _tmpContractValidityInfoDurationType,
                            contractValidityInfoDurationValue =
                                _tmpContractValidityInfoDurationValue,
                            contractValidityInfoPeriodJourneysType =
                                _tmpContractValidityInfoPeriodJourneysType,
                            contractValidityInfoPeriodJourneysValue =
                                _tmpContractValidityInfoPeriodJourneysValue,
                            contractPriceAmount = _tmpContractPriceAmount,
                            contractPassengersMax = _tmpContractPassengersMax,
                            contractLinkedTransportAid = _tmpContractLinkedTransportAid,
                        )
                }
                // The counter is built only when at least one of its columns is non-NULL.
                val _tmpCounter: SDKCounter?
                if (
                    _cursor.isNull(_cursorIndexOfCountCounterId) &&
                    _cursor.isNull(_cursorIndexOfCounterType) &&
                    _cursor.isNull(_cursorIndexOfCountServiceId) &&
                    _cursor.isNull(_cursorIndexOfCounterLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)
                ) {
                    _tmpCounter = null
                } else {
                    val _tmpCount_counterId: Int =
                        _cursor.getInt(_cursorIndexOfCountCounterId)
                    val _tmpCounterType: Int = _cursor.getInt(_cursorIndexOfCounterType)
                    val _tmpCount_serviceId: Int =
                        _cursor.getInt(_cursorIndexOfCountServiceId)
                    val _tmpLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfCounterLinkedTransportAid)
                    // Each counter variant is stored as JSON text in its own column. A NULL column
                    // stays null without calling Gson, so only the variants that are present get
                    // parsed.
                    val _tmp: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys,
                            )
                        }
                    // Gson matches JSON keys to the field names of the target class. Renaming a
                    // field in that class stops older stored JSON from filling it. Gson returns
                    // null for empty text. Malformed JSON throws JsonSyntaxException out of this
                    // method, and the finally block still closes the cursor and releases the
                    // statement.
                    val _tmpType_as_date_and_number_of_journey:
                        SDKCounterTypeAsDateAndNumberOfJourneys? =
                        if (_tmp == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsDateAndNumberOfJourneys>(
                                _tmp,
                                SDKCounterTypeAsDateAndNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_1: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsNumberOfJourneys)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsNumberOfJourneys)
                        }
                    val _tmpType_as_number_of_journey:
                        SDKCounterTypeAsNumberOfJourneys? =
                        if (_tmp_1 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsNumberOfJourneys>(
                                _tmp_1,
                                SDKCounterTypeAsNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_2: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsReverseNumberOfJourney,
                            )
                        }
                    val _tmpType_as_reverse_number_of_journey:
                        SDKCounterTypeAsReverseNumberOfJourney? =
                        if (_tmp_2 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsReverseNumberOfJourney>(
                                _tmp_2,
                                SDKCounterTypeAsReverseNumberOfJourney::class.java,
                            )
                        }
                    val _tmp_3: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartDate)
                        }
                    val _tmpType_as_validity_start_date:
                        SDKCounterTypeAsValidityStartDate? =
                        if (_tmp_3 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartDate>(
                                _tmp_3,
                                SDKCounterTypeAsValidityStartDate::class.java,
                            )
                        }
                    val _tmp_4: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                        }
                    val _tmpType_as_date_and_number_of_day:
                        SDKCounterTypeAsDateAndNumberOfDays? =
                        if (_tmp_4 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsDateAndNumberOfDays>(
                                _tmp_4,
                                SDKCounterTypeAsDateAndNumberOfDays::class.java,
                            )
                        }
                    val _tmp_5: String? =
                        if (_cursor.isNull(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys,
                            )
                        ) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys,
                            )
                        }
                    val _tmpType_as_validity_start_time_and_number_of_journey:
                        SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys? =
                        if (_tmp_5 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys>(
                                _tmp_5,
                                SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_6: String? =
                        if (_cursor.isNull(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays,
                            )
                        ) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays,
                            )
                        }
                    val _tmpType_as_validity_start_time_and_number_of_day:
                        SDKCounterTypeAsValidityStartTimeAndNumberOfDays? =
                        if (_tmp_6 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartTimeAndNumberOfDays>(
                                _tmp_6,
                                SDKCounterTypeAsValidityStartTimeAndNumberOfDays::class.java,
                            )
                        }
                    _tmpCounter =
                        SDKCounter(
                            counterId = _tmpCount_counterId,
                            counterType = _tmpCounterType,
                            serviceId = _tmpCount_serviceId,
                            linkedTransportAid = _tmpLinkedTransportAid,
                            counterTypeAsDateAndNumberOfJourneys =
                                _tmpType_as_date_and_number_of_journey,
                            counterAsNumberOfJourneys = _tmpType_as_number_of_journey,
                            counterTypeAsReverseNumberOfJourney =
                                _tmpType_as_reverse_number_of_journey,
                            counterTypeAsValidityStartDate = _tmpType_as_validity_start_date,
                            counterTypeAsDateAndNumberOfDays = _tmpType_as_date_and_number_of_day,
                            counterTypeAsValidityStartTimeAndNumberOfJourneys =
                                _tmpType_as_validity_start_time_and_number_of_journey,
                            counterTypeAsValidityStartTimeAndNumberOfDays =
                                _tmpType_as_validity_start_time_and_number_of_day,
                        )
                }
                // This test is how a contract without events is detected. The left join leaves
                // every EventData column NULL, and the branch sets data to null. Any single
                // non-NULL event column makes the event count as present.
                val _tmpData: EventData?
                if (
                    _cursor.isNull(_cursorIndexOfEventId) &&
                    _cursor.isNull(_cursorIndexOfEventDServiceId) &&
                    _cursor.isNull(_cursorIndexOfEventDataLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfContractPointer) &&
                    _cursor.isNull(_cursorIndexOfEventVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfEventDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventNetworkId) &&
                    _cursor.isNull(_cursorIndexOfEventServiceProvider) &&
                    _cursor.isNull(_cursorIndexOfEventCode) &&
                    _cursor.isNull(_cursorIndexOfEventTotalJourneys) &&
                    _cursor.isNull(_cursorIndexOfEventLocationId) &&
                    _cursor.isNull(_cursorIndexOfEventRouteNumber) &&
                    _cursor.isNull(_cursorIndexOfEventJourneyRun) &&
                    _cursor.isNull(_cursorIndexOfEventDeviceId) &&
                    _cursor.isNull(_cursorIndexOfEventDestination) &&
                    _cursor.isNull(_cursorIndexOfEventInterchangePassengers) &&
                    _cursor.isNull(_cursorIndexOfEventPriceAmount) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstLocation) &&
                    _cursor.isNull(_cursorIndexOfEventTypeTransport) &&
                    _cursor.isNull(_cursorIndexOfEventTypeCircumstance) &&
                    _cursor.isNull(_cursorIndexOfDataContractProvider) &&
                    _cursor.isNull(_cursorIndexOfCodeQRData) &&
                    _cursor.isNull(_cursorIndexOfDataTariffId) &&
                    _cursor.isNull(_cursorIndexOfExtraData) &&
                    _cursor.isNull(_cursorIndexOfStibInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfSncbInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfDelijnInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfValidationDataHistory) &&
                    _cursor.isNull(_cursorIndexOfCounterStartReference)
                ) {
                    _tmpData = null
                } else {
                    // From here the event is treated as present. Only the columns guarded by
                    // isNull below may be NULL; the rest are read straight into non-null types.
                    val _tmpEventId: Int = _cursor.getInt(_cursorIndexOfEventId)
                    val _tmpEventDServiceId: Int = _cursor.getInt(_cursorIndexOfEventDServiceId)
                    val _tmpEventDataLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfEventDataLinkedTransportAid)
                    val _tmpContractPointer: Int =
                        _cursor.getInt(_cursorIndexOfContractPointer)
                    val _tmpEventVersionNumber: Int =
                        _cursor.getInt(_cursorIndexOfEventVersionNumber)
                    val _tmpEventDateStamp: String =
                        _cursor.getString(_cursorIndexOfEventDateStamp)
                    val _tmpEventTimeStamp: String =
                        _cursor.getString(_cursorIndexOfEventTimeStamp)
                    val _tmpEventNetworkId: Int =
                        _cursor.getInt(_cursorIndexOfEventNetworkId)
                    val _tmpEventServiceProvider: Int =
                        _cursor.getInt(_cursorIndexOfEventServiceProvider)
                    val _tmpEventCode: Int = _cursor.getInt(_cursorIndexOfEventCode)
                    val _tmpEventTotalJourneys: Int =
                        _cursor.getInt(_cursorIndexOfEventTotalJourneys)
                    val _tmpEventLocationId: String =
                        _cursor.getString(_cursorIndexOfEventLocationId)
                    val _tmpEventRouteNumber: String =
                        _cursor.getString(_cursorIndexOfEventRouteNumber)
                    val _tmpEventJourneyRun: String =
                        _cursor.getString(_cursorIndexOfEventJourneyRun)
                    val _tmpEventDeviceId: String =
                        _cursor.getString(_cursorIndexOfEventDeviceId)
                    val _tmpEventDestination: String =
                        _cursor.getString(_cursorIndexOfEventDestination)
                    // The interchange count and price are nullable. The isNull guard keeps a
                    // stored NULL as null instead of the number getInt would return for it.
                    val _tmpEventInterchangePassengers: Int? =
                        if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfEventInterchangePassengers)
                        }
                    val _tmpEventPriceAmount: Int? =
                        if (_cursor.isNull(_cursorIndexOfEventPriceAmount)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfEventPriceAmount)
                        }
                    val _tmpEventDataFirstDateStamp: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                    val _tmpEventDataFirstTimeStamp: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
                    val _tmpEventDataFirstLocation: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstLocation)
                    val _tmpEventTypeTransport: String =
                        _cursor.getString(_cursorIndexOfEventTypeTransport)
                    val _tmpEventTypeCircumstance: Int =
                        _cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                    val _tmpDataContractProvider: String =
                        _cursor.getString(_cursorIndexOfDataContractProvider)
                    val _tmpCodeQrData: String = _cursor.getString(_cursorIndexOfCodeQRData)
                    val _tmpDataTariffId: String =
                        _cursor.getString(_cursorIndexOfDataTariffId)
                    val _tmpExtraData: String = _cursor.getString(_cursorIndexOfExtraData)
                    // The map is converted row by row. An exception from parseMap aborts the whole
                    // query, and the finally block still closes the cursor and releases the
                    // statement.
                    val _tmpExtraData1: Map<String, String> =
                        converters.parseMap(_tmpExtraData)
                    val _tmpStibInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfStibInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfStibInspectionElements)
                        }
                    val _tmpSncbInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfSncbInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfSncbInspectionElements)
                        }
                    val _tmpDelijnInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfDelijnInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfDelijnInspectionElements)
                        }
                    val _tmpValidationDataHistory: String? =
                        if (_cursor.isNull(_cursorIndexOfValidationDataHistory)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfValidationDataHistory)
                        }
                    // The counter start reference is nullable; a NULL stays null rather than
                    // becoming a number.
                    val _tmpCounterStartReference: Int? =
                        if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfCounterStartReference)
                        }
                    _tmpData =
                        EventData(
                            eventId = _tmpEventId,
                            serviceId = _tmpEventDServiceId,
                            eventDataLinkedTransportAid = _tmpEventDataLinkedTransportAid,
                            contractPointer = _tmpContractPointer,
                            eventVersionNumber = _tmpEventVersionNumber,
                            eventDateStamp = _tmpEventDateStamp,
                            eventTimeStamp = _tmpEventTimeStamp,
                            eventNetworkId = _tmpEventNetworkId,
                            eventServiceProvider = _tmpEventServiceProvider,
                            eventCode = _tmpEventCode,
                            eventTotalJourneys = _tmpEventTotalJourneys,
                            eventLocationId = _tmpEventLocationId,
                            eventRouteNumber = _tmpEventRouteNumber,
                            eventJourneyRun = _tmpEventJourneyRun,
                            eventDeviceId = _tmpEventDeviceId,
                            eventDestination = _tmpEventDestination,
                            eventInterchangePassengers = _tmpEventInterchangePassengers,
                            eventPriceAmount = _tmpEventPriceAmount,
                            eventDataFirstDateStamp = _tmpEventDataFirstDateStamp,
                            eventDataFirstTimeStamp = _tmpEventDataFirstTimeStamp,
                            eventDataFirstLocation = _tmpEventDataFirstLocation,
                            eventTypeTransport = _tmpEventTypeTransport,
                            eventTypeCircumstance = _tmpEventTypeCircumstance,
                            contractProvider = _tmpDataContractProvider,
                            codeQRData = _tmpCodeQrData,
                            tariffId = _tmpDataTariffId,
                            inspectionElements = _tmpExtraData1,
                            stibInspectionElements = _tmpStibInspectionElements,
                            sncbInspectionElements = _tmpSncbInspectionElements,
                            delijnInspectionElements = _tmpDelijnInspectionElements,
                            validationDataHistory = _tmpValidationDataHistory,
                            counterStartReference = _tmpCounterStartReference,
                        )
                }
                // One holder per joined row. data is null for a contract without events, while
                // contract and counter come from the FROM table and the inner join.
                val _item: EventContractCounter = EventContractCounter()
                _item.contract = _tmpContract
                _item.counter = _tmpCounter
                _item.data = _tmpData
                _result.add(_item)
            }
            // Returns an empty list, not null, when nothing matches.
            return _result
        } finally {
            // Closing in finally frees the cursor's window even when mapping throws part-way, for
            // example on bad JSON.
            _cursor.close()
            // Releasing returns the query object to RoomSQLiteQuery's shared pool. It must come
            // after the cursor is done, and the object must not be used afterwards.
            _statement.release()
        }
    }

    /**
     * Like getAllEventAndContractsAvailable but with no limit on priority. All contracts of the
     * aid that have a set validity start date are returned, one item per event, newest sale date
     * first.
     */
    override fun getAllEventAndContractsAvailableAndIgnoreContractPriority(searchLinkedTransportAid: String): List<EventContractCounter> {
        // This query has the same joins and sale-date order as getAllEventAndContractsAvailable
        // but no priority bound. Every priority passes, including NULL, and only an empty or NULL
        // validity start date filters a contract out. A contract still appears once per event and
        // once per counter row sharing its id. With no events it appears once, with NULL event
        // columns.
        val _statement: RoomSQLiteQuery =
            acquire(
                "SELECT  Contract.*, SDKCounter.* ,EventData.* FROM  Contract " +
                    "INNER JOIN SDKCounter ON " +
                    " Contract.cont_counterId = SDKCounter.count_counterId " +
                    "LEFT JOIN EventData ON EventData.contractPointer = Contract.contractId " +
                    " WHERE Contract.contractLinkedTransportAid = ? AND " +
                    "Contract.contractValidityStartDate != '' " +
                    " ORDER BY Contract.contractValidityInfoSaleDate DESC",
                1,
            )
        var _argIndex: Int = 1
        // The single placeholder takes the transport aid, bound at index 1.
        _statement.bindString(_argIndex, searchLinkedTransportAid)
        // This blocking read throws if called inside a suspending Room transaction.
        database.assertNotSuspendingTransaction()
        // No copy of the cursor is made and no cancellation signal is passed.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            // Lookup by bare name requires every column name to be unique across the three tables.
            // A name missing from the result throws IllegalArgumentException before any row is
            // read.
            val _cursorIndexOfArticleId: Int =
                getColumnIndexOrThrow(_cursor, "articleId")
            val _cursorIndexOfContractId: Int =
                getColumnIndexOrThrow(_cursor, "contractId")
            val _cursorIndexOfContCounterId: Int =
                getColumnIndexOrThrow(_cursor, "cont_counterId")
            val _cursorIndexOfContractSerialNumber: Int =
                getColumnIndexOrThrow(_cursor, "contractSerialNumber")
            val _cursorIndexOfContractPriority: Int =
                getColumnIndexOrThrow(_cursor, "contractPriority")
            val _cursorIndexOfContractVersionNumber: Int =
                getColumnIndexOrThrow(_cursor, "contractVersionNumber")
            val _cursorIndexOfContServiceId: Int =
                getColumnIndexOrThrow(_cursor, "cont_serviceId")
            val _cursorIndexOfContractValidityStartDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityStartDate")
            val _cursorIndexOfContractValidityEndDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityEndDate")
            val _cursorIndexOfContractTariffId: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffId")
            val _cursorIndexOfContractTariffIsMultiOperator: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffIsMultiOperator")
            val _cursorIndexOfContractTariffCounterType: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffCounterType")
            val _cursorIndexOfContractTariffProvider: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffProvider")
            val _cursorIndexOfContractVehicleClassesAllowed: Int =
                getColumnIndexOrThrow(_cursor, "contractVehicleClassAllowed")
            val _cursorIndexOfContractSaleSamId: Int =
                getColumnIndexOrThrow(_cursor, "contractSaleSamId")
            val _cursorIndexOfContractSaleSamCount: Int =
                getColumnIndexOrThrow(_cursor, "contractSaleSamCount")
            val _cursorIndexOfContractJourneyInterchanges: Int =
                getColumnIndexOrThrow(_cursor, "contractJourneyInterchanges")
            val _cursorIndexOfContractStatus: Int =
                getColumnIndexOrThrow(_cursor, "contractStatus")
            val _cursorIndexOfContractValidityInfoRestrictTime: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictTime")
            val _cursorIndexOfContractValidityInfoRestrictCode: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictCode")
            val _cursorIndexOfContractValidityInfoSaleDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoSaleDate")
            val _cursorIndexOfContractValidityInfoDurationType: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationType")
            val _cursorIndexOfContractValidityInfoDurationValue: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationValue")
            val _cursorIndexOfContractValidityInfoPeriodJourneysType: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysType")
            val _cursorIndexOfContractValidityInfoPeriodJourneysValue: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysValue")
            val _cursorIndexOfContractPriceAmount: Int =
                getColumnIndexOrThrow(_cursor, "contractPriceAmount")
            val _cursorIndexOfContractPassengersMax: Int =
                getColumnIndexOrThrow(_cursor, "contractPassengersMax")
            val _cursorIndexOfContractLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "contractLinkedTransportAid")
            val _cursorIndexOfCountCounterId: Int =
                getColumnIndexOrThrow(_cursor, "count_counterId")
            val _cursorIndexOfCounterType: Int =
                getColumnIndexOrThrow(_cursor, "counterType")
            val _cursorIndexOfCountServiceId: Int =
                getColumnIndexOrThrow(_cursor, "count_serviceId")
            val _cursorIndexOfCounterLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "linkedTransportAid")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfJourneys")
            // This column is counterAsNumberOfJourneys, without Type; the string must match the
            // stored name exactly.
            val _cursorIndexOfCounterTypeAsNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsReverseNumberOfJourney: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCounterTypeAsValidityStartDate: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfDays: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys: Int =
                getColumnIndexOrThrow(
                    _cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfJourneys",
                )
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays: Int =
                getColumnIndexOrThrow(
                    _cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfDays",
                )
            val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventDServiceId: Int =
                getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventDataLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer: Int =
                getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId: Int =
                getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider: Int =
                getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfEventCode: Int = getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys: Int =
                getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfEventLocationId: Int =
                getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun: Int =
                getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId: Int =
                getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination: Int =
                getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfEventInterchangePassengers: Int =
                getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount: Int =
                getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeCircumstance")
            val _cursorIndexOfDataContractProvider: Int =
                getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfCodeQRData: Int =
                getColumnIndexOrThrow(_cursor, "codeQRData")
            val _cursorIndexOfDataTariffId: Int = getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfExtraData: Int =
                getColumnIndexOrThrow(_cursor, "inspectionElements")
            val _cursorIndexOfStibInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory: Int =
                getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfCounterStartReference: Int =
                getColumnIndexOrThrow(_cursor, "counterStartReference")
            // Presized to the number of joined rows, which counts a contract once per event.
            val _result: MutableList<EventContractCounter> =
                ArrayList<EventContractCounter>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                // Only EventData is outer-joined here, so only the event test below can produce
                // null for a real contract. The && chain stops at the first non-NULL column.
                val _tmpContract: Contract?
                if (
                    _cursor.isNull(_cursorIndexOfArticleId) &&
                    _cursor.isNull(_cursorIndexOfContractId) &&
                    _cursor.isNull(_cursorIndexOfContCounterId) &&
                    _cursor.isNull(_cursorIndexOfContractSerialNumber) &&
                    _cursor.isNull(_cursorIndexOfContractPriority) &&
                    _cursor.isNull(_cursorIndexOfContractVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfContServiceId) &&
                    _cursor.isNull(_cursorIndexOfContractValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityEndDate) &&
                    _cursor.isNull(_cursorIndexOfContractTariffId) &&
                    _cursor.isNull(_cursorIndexOfContractTariffIsMultiOperator) &&
                    _cursor.isNull(_cursorIndexOfContractTariffCounterType) &&
                    _cursor.isNull(_cursorIndexOfContractTariffProvider) &&
                    _cursor.isNull(_cursorIndexOfContractVehicleClassesAllowed) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamId) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamCount) &&
                    _cursor.isNull(_cursorIndexOfContractJourneyInterchanges) &&
                    _cursor.isNull(_cursorIndexOfContractStatus) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationValue) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysValue) &&
                    _cursor.isNull(_cursorIndexOfContractPriceAmount) &&
                    _cursor.isNull(_cursorIndexOfContractPassengersMax) &&
                    _cursor.isNull(_cursorIndexOfContractLinkedTransportAid)
                ) {
                    _tmpContract = null
                } else {
                    val _tmpArticleId: Int =
                        _cursor.getInt(_cursorIndexOfArticleId)
                    val _tmpContractId: Int =
                        _cursor.getInt(_cursorIndexOfContractId)
                    val _tmpContCounterId: Int = _cursor.getInt(_cursorIndexOfContCounterId)
                    val _tmpContractSerialNumber: String =
                        _cursor.getString(_cursorIndexOfContractSerialNumber)
                    val _tmpContractPriority: Int =
                        _cursor.getInt(_cursorIndexOfContractPriority)
                    val _tmpContractVersionNumber: Int =
                        _cursor.getInt(_cursorIndexOfContractVersionNumber)
                    val _tmpContServiceId: Int = _cursor.getInt(_cursorIndexOfContServiceId)
                    val _tmpContractValidityStartDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityStartDate)
                    val _tmpContractValidityEndDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityEndDate)
                    val _tmpContractTariffId: String =
                        _cursor.getString(_cursorIndexOfContractTariffId)
                    val _tmpContractTariffIsMultiOperator: Boolean
                    // Any non-zero stored value means multi-operator: 0 gives false, and 1 or any
                    // other number gives true.
                    val _cursorIndexOfIsMultiOperator: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffIsMultiOperator)
                    _tmpContractTariffIsMultiOperator = _cursorIndexOfIsMultiOperator != 0
                    val _tmpContractTariffCounterType: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffCounterType)
                    val _tmpContractTariffProvider: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffProvider)
                    val _tmpContractVehicleClassAllowed: String =
                        _cursor.getString(_cursorIndexOfContractVehicleClassesAllowed)
                    val _tmpContractSaleSamId: String =
                        _cursor.getString(_cursorIndexOfContractSaleSamId)
                    val _tmpContractSaleSamCount: String =
                        _cursor.getString(_cursorIndexOfContractSaleSamCount)
                    val _tmpContractJourneyInterchanges: Int =
                        _cursor.getInt(_cursorIndexOfContractJourneyInterchanges)
                    val _tmpContractStatus: Int =
                        _cursor.getInt(_cursorIndexOfContractStatus)
                    // Restrict time and code may be NULL and stay null; the other contract columns
                    // are read as present.
                    val _tmpContractValidityInfoRestrictTime: String? =
                        if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfContractValidityInfoRestrictTime)
                        }
                    val _tmpContractValidityInfoRestrictCode: String? =
                        if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfContractValidityInfoRestrictCode)
                        }
                    val _tmpContractValidityInfoSaleDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityInfoSaleDate)
                    val _tmpContractValidityInfoDurationType: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoDurationType)
                    val _tmpContractValidityInfoDurationValue: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue)
                    val _tmpContractValidityInfoPeriodJourneysType: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    val _tmpContractValidityInfoPeriodJourneysValue: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue)
                    val _tmpContractPriceAmount: Int =
                        _cursor.getInt(_cursorIndexOfContractPriceAmount)
                    val _tmpContractPassengersMax: Int =
                        _cursor.getInt(_cursorIndexOfContractPassengersMax)
                    val _tmpContractLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfContractLinkedTransportAid)
                    _tmpContract =
                        Contract(
                            articleId = _tmpArticleId,
                            contractId = _tmpContractId,
                            counterId = _tmpContCounterId,
                            contractSerialNumber = _tmpContractSerialNumber,
                            contractPriority = _tmpContractPriority,
                            contractVersionNumber = _tmpContractVersionNumber,
                            serviceId = _tmpContServiceId,
                            contractValidityStartDate = _tmpContractValidityStartDate,
                            contractValidityEndDate = _tmpContractValidityEndDate,
                            contractTariffId = _tmpContractTariffId,
                            contractTariffIsMultiOperator = _tmpContractTariffIsMultiOperator,
                            contractTariffCounterType = _tmpContractTariffCounterType,
                            contractTariffProvider = _tmpContractTariffProvider,
                            contractVehicleClassAllowed = _tmpContractVehicleClassAllowed,
                            contractSaleSamId = _tmpContractSaleSamId,
                            contractSaleSamCount = _tmpContractSaleSamCount,
                            contractJourneyInterchanges = _tmpContractJourneyInterchanges,
                            contractStatus = _tmpContractStatus,
                            contractValidityInfoRestrictTime =
                                _tmpContractValidityInfoRestrictTime,
                            contractValidityInfoRestrictCode =
                                _tmpContractValidityInfoRestrictCode,
                            contractValidityInfoSaleDate = _tmpContractValidityInfoSaleDate,
                            contractValidityInfoDurationType =
                                _tmpContractValidityInfoDurationType,
                            contractValidityInfoDurationValue =
                                _tmpContractValidityInfoDurationValue,
                            contractValidityInfoPeriodJourneysType =
                                _tmpContractValidityInfoPeriodJourneysType,
                            contractValidityInfoPeriodJourneysValue =
                                _tmpContractValidityInfoPeriodJourneysValue,
                            contractPriceAmount = _tmpContractPriceAmount,
                            contractPassengersMax = _tmpContractPassengersMax,
                            contractLinkedTransportAid = _tmpContractLinkedTransportAid,
                        )
                }
                val _tmpCounter: SDKCounter?
                if (
                    _cursor.isNull(_cursorIndexOfCountCounterId) &&
                    _cursor.isNull(_cursorIndexOfCounterType) &&
                    _cursor.isNull(_cursorIndexOfCountServiceId) &&
                    _cursor.isNull(_cursorIndexOfCounterLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)
                ) {
                    _tmpCounter = null
                } else {
                    val _tmpCount_counterId: Int =
                        _cursor.getInt(_cursorIndexOfCountCounterId)
                    val _tmpCounterType: Int =
                        _cursor.getInt(_cursorIndexOfCounterType)
                    val _tmpCount_serviceId: Int =
                        _cursor.getInt(_cursorIndexOfCountServiceId)
                    val _tmpLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfCounterLinkedTransportAid)
                    // Each counter variant column holds JSON text or NULL. NULL skips parsing and
                    // the variant stays null.
                    val _tmp: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys,
                            )
                        }
                    // Gson returns null for empty text and throws JsonSyntaxException on malformed
                    // text. An exception here ends the query, with the cursor still closed in
                    // finally.
                    val _tmpType_as_date_and_number_of_journey:
                        SDKCounterTypeAsDateAndNumberOfJourneys? =
                        if (_tmp == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsDateAndNumberOfJourneys>(
                                _tmp,
                                SDKCounterTypeAsDateAndNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_1: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsNumberOfJourneys)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsNumberOfJourneys)
                        }
                    val _tmpType_as_number_of_journey:
                        SDKCounterTypeAsNumberOfJourneys? =
                        if (_tmp_1 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsNumberOfJourneys>(
                                _tmp_1,
                                SDKCounterTypeAsNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_2: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsReverseNumberOfJourney,
                            )
                        }
                    val _tmpType_as_reverse_number_of_journey:
                        SDKCounterTypeAsReverseNumberOfJourney? =
                        if (_tmp_2 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsReverseNumberOfJourney>(
                                _tmp_2,
                                SDKCounterTypeAsReverseNumberOfJourney::class.java,
                            )
                        }
                    val _tmp_3: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartDate)
                        }
                    val _tmpType_as_validity_start_date:
                        SDKCounterTypeAsValidityStartDate? =
                        if (_tmp_3 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartDate>(
                                _tmp_3,
                                SDKCounterTypeAsValidityStartDate::class.java,
                            )
                        }
                    val _tmp_4: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                        }
                    val _tmpType_as_date_and_number_of_day:
                        SDKCounterTypeAsDateAndNumberOfDays? =
                        if (_tmp_4 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsDateAndNumberOfDays>(
                                _tmp_4,
                                SDKCounterTypeAsDateAndNumberOfDays::class.java,
                            )
                        }
                    val _tmp_5: String? =
                        if (_cursor.isNull(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys,
                            )
                        ) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys,
                            )
                        }
                    val _tmpType_as_validity_start_time_and_number_of_journey:
                        SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys? =
                        if (_tmp_5 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys>(
                                _tmp_5,
                                SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_6: String? =
                        if (_cursor.isNull(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays,
                            )
                        ) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays,
                            )
                        }
                    val _tmpType_as_validity_start_time_and_number_of_day:
                        SDKCounterTypeAsValidityStartTimeAndNumberOfDays? =
                        if (_tmp_6 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartTimeAndNumberOfDays>(
                                _tmp_6,
                                SDKCounterTypeAsValidityStartTimeAndNumberOfDays::class.java,
                            )
                        }
                    _tmpCounter =
                        SDKCounter(
                            counterId = _tmpCount_counterId,
                            counterType = _tmpCounterType,
                            serviceId = _tmpCount_serviceId,
                            linkedTransportAid = _tmpLinkedTransportAid,
                            counterTypeAsDateAndNumberOfJourneys =
                                _tmpType_as_date_and_number_of_journey,
                            counterAsNumberOfJourneys = _tmpType_as_number_of_journey,
                            counterTypeAsReverseNumberOfJourney =
                                _tmpType_as_reverse_number_of_journey,
                            counterTypeAsValidityStartDate = _tmpType_as_validity_start_date,
                            counterTypeAsDateAndNumberOfDays = _tmpType_as_date_and_number_of_day,
                            counterTypeAsValidityStartTimeAndNumberOfJourneys =
                                _tmpType_as_validity_start_time_and_number_of_journey,
                            counterTypeAsValidityStartTimeAndNumberOfDays =
                                _tmpType_as_validity_start_time_and_number_of_day,
                        )
                }
                // A contract with no events comes back with every EventData column NULL and gets
                // data = null. Any non-NULL event column makes the event count as present.
                val _tmpData: EventData?
                if (
                    _cursor.isNull(_cursorIndexOfEventId) &&
                    _cursor.isNull(_cursorIndexOfEventDServiceId) &&
                    _cursor.isNull(_cursorIndexOfEventDataLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfContractPointer) &&
                    _cursor.isNull(_cursorIndexOfEventVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfEventDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventNetworkId) &&
                    _cursor.isNull(_cursorIndexOfEventServiceProvider) &&
                    _cursor.isNull(_cursorIndexOfEventCode) &&
                    _cursor.isNull(_cursorIndexOfEventTotalJourneys) &&
                    _cursor.isNull(_cursorIndexOfEventLocationId) &&
                    _cursor.isNull(_cursorIndexOfEventRouteNumber) &&
                    _cursor.isNull(_cursorIndexOfEventJourneyRun) &&
                    _cursor.isNull(_cursorIndexOfEventDeviceId) &&
                    _cursor.isNull(_cursorIndexOfEventDestination) &&
                    _cursor.isNull(_cursorIndexOfEventInterchangePassengers) &&
                    _cursor.isNull(_cursorIndexOfEventPriceAmount) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstLocation) &&
                    _cursor.isNull(_cursorIndexOfEventTypeTransport) &&
                    _cursor.isNull(_cursorIndexOfEventTypeCircumstance) &&
                    _cursor.isNull(_cursorIndexOfDataContractProvider) &&
                    _cursor.isNull(_cursorIndexOfCodeQRData) &&
                    _cursor.isNull(_cursorIndexOfDataTariffId) &&
                    _cursor.isNull(_cursorIndexOfExtraData) &&
                    _cursor.isNull(_cursorIndexOfStibInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfSncbInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfDelijnInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfValidationDataHistory) &&
                    _cursor.isNull(_cursorIndexOfCounterStartReference)
                ) {
                    _tmpData = null
                } else {
                    val _tmpEventId: Int = _cursor.getInt(_cursorIndexOfEventId)
                    val _tmpEventDServiceId: Int =
                        _cursor.getInt(_cursorIndexOfEventDServiceId)
                    val _tmpEventDataLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfEventDataLinkedTransportAid)
                    val _tmpContractPointer: Int =
                        _cursor.getInt(_cursorIndexOfContractPointer)
                    val _tmpEventVersionNumber: Int =
                        _cursor.getInt(_cursorIndexOfEventVersionNumber)
                    val _tmpEventDateStamp: String =
                        _cursor.getString(_cursorIndexOfEventDateStamp)
                    val _tmpEventTimeStamp: String =
                        _cursor.getString(_cursorIndexOfEventTimeStamp)
                    val _tmpEventNetworkId: Int =
                        _cursor.getInt(_cursorIndexOfEventNetworkId)
                    val _tmpEventServiceProvider: Int =
                        _cursor.getInt(_cursorIndexOfEventServiceProvider)
                    val _tmpEventCode: Int = _cursor.getInt(_cursorIndexOfEventCode)
                    val _tmpEventTotalJourneys: Int =
                        _cursor.getInt(_cursorIndexOfEventTotalJourneys)
                    val _tmpEventLocationId: String =
                        _cursor.getString(_cursorIndexOfEventLocationId)
                    val _tmpEventRouteNumber: String =
                        _cursor.getString(_cursorIndexOfEventRouteNumber)
                    val _tmpEventJourneyRun: String =
                        _cursor.getString(_cursorIndexOfEventJourneyRun)
                    val _tmpEventDeviceId: String =
                        _cursor.getString(_cursorIndexOfEventDeviceId)
                    val _tmpEventDestination: String =
                        _cursor.getString(_cursorIndexOfEventDestination)
                    // The isNull guard keeps a NULL interchange count or price as null, not as the
                    // number getInt would return for it.
                    val _tmpEventInterchangePassengers: Int? =
                        if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfEventInterchangePassengers)
                        }
                    val _tmpEventPriceAmount: Int? =
                        if (_cursor.isNull(_cursorIndexOfEventPriceAmount)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfEventPriceAmount)
                        }
                    val _tmpEventDataFirstDateStamp: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                    val _tmpEventDataFirstTimeStamp: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
                    val _tmpEventDataFirstLocation: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstLocation)
                    val _tmpEventTypeTransport: String =
                        _cursor.getString(_cursorIndexOfEventTypeTransport)
                    val _tmpEventTypeCircumstance: Int =
                        _cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                    val _tmpDataContractProvider: String =
                        _cursor.getString(_cursorIndexOfDataContractProvider)
                    val _tmpCodeQrData: String = _cursor.getString(_cursorIndexOfCodeQRData)
                    val _tmpDataTariffId: String =
                        _cursor.getString(_cursorIndexOfDataTariffId)
                    val _tmpExtraData: String = _cursor.getString(_cursorIndexOfExtraData)
                    // The inspection map is parsed from its stored text for every event row. A
                    // failure here aborts the whole query.
                    val _tmpExtraData1: Map<String, String> =
                        converters.parseMap(_tmpExtraData)
                    val _tmpStibInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfStibInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfStibInspectionElements)
                        }
                    val _tmpSncbInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfSncbInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfSncbInspectionElements)
                        }
                    val _tmpDelijnInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfDelijnInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfDelijnInspectionElements)
                        }
                    val _tmpValidationDataHistory: String? =
                        if (_cursor.isNull(_cursorIndexOfValidationDataHistory)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfValidationDataHistory)
                        }
                    val _tmpCounterStartReference: Int? =
                        if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfCounterStartReference)
                        }
                    _tmpData =
                        EventData(
                            eventId = _tmpEventId,
                            serviceId = _tmpEventDServiceId,
                            eventDataLinkedTransportAid = _tmpEventDataLinkedTransportAid,
                            contractPointer = _tmpContractPointer,
                            eventVersionNumber = _tmpEventVersionNumber,
                            eventDateStamp = _tmpEventDateStamp,
                            eventTimeStamp = _tmpEventTimeStamp,
                            eventNetworkId = _tmpEventNetworkId,
                            eventServiceProvider = _tmpEventServiceProvider,
                            eventCode = _tmpEventCode,
                            eventTotalJourneys = _tmpEventTotalJourneys,
                            eventLocationId = _tmpEventLocationId,
                            eventRouteNumber = _tmpEventRouteNumber,
                            eventJourneyRun = _tmpEventJourneyRun,
                            eventDeviceId = _tmpEventDeviceId,
                            eventDestination = _tmpEventDestination,
                            eventInterchangePassengers = _tmpEventInterchangePassengers,
                            eventPriceAmount = _tmpEventPriceAmount,
                            eventDataFirstDateStamp = _tmpEventDataFirstDateStamp,
                            eventDataFirstTimeStamp = _tmpEventDataFirstTimeStamp,
                            eventDataFirstLocation = _tmpEventDataFirstLocation,
                            eventTypeTransport = _tmpEventTypeTransport,
                            eventTypeCircumstance = _tmpEventTypeCircumstance,
                            contractProvider = _tmpDataContractProvider,
                            codeQRData = _tmpCodeQrData,
                            tariffId = _tmpDataTariffId,
                            inspectionElements = _tmpExtraData1,
                            stibInspectionElements = _tmpStibInspectionElements,
                            sncbInspectionElements = _tmpSncbInspectionElements,
                            delijnInspectionElements = _tmpDelijnInspectionElements,
                            validationDataHistory = _tmpValidationDataHistory,
                            counterStartReference = _tmpCounterStartReference,
                        )
                }
                // One holder per joined row, so the same contract can occur several times with
                // different events.
                val _item: EventContractCounter = EventContractCounter()
                _item.contract = _tmpContract
                _item.counter = _tmpCounter
                _item.data = _tmpData
                _result.add(_item)
            }
            return _result
        } finally {
            // The cursor is closed whether the mapping finished or threw.
            _cursor.close()
            // The query object goes back to the shared pool and must not be used after this.
            _statement.release()
        }
    }

    /**
     * All contracts of one transport aid with their counter and events, no other filter. Rows are
     * ordered by the event's first date stamp, newest first, and contracts without events come
     * last.
     */
    override fun getAllEventAndContracts(searchLinkedTransportAid: String): List<EventContractCounter> {
        // The only filter is the transport aid, so contracts with an empty start date or any
        // priority are included. Rows are ordered by the event's first date stamp, descending.
        // Contracts without events carry NULL there, and SQLite ranks NULL below every value, so
        // under DESC they come after every contract that has events. Rows with equal stamps,
        // including all the event-less ones, come back in no guaranteed order. The select list
        // puts EventData before SDKCounter; columns are looked up by name below, so that order
        // does not affect the mapping.
        val _statement: RoomSQLiteQuery =
            acquire(
                "SELECT  Contract.*,EventData.*, SDKCounter.* FROM  Contract " +
                    "INNER JOIN SDKCounter ON " +
                    " Contract.cont_counterId = SDKCounter.count_counterId " +
                    "LEFT JOIN EventData ON EventData.contractPointer = Contract.contractId " +
                    "WHERE Contract.contractLinkedTransportAid = ?  " +
                    "ORDER BY EventData.eventDataFirstDateStamp DESC",
                1,
            )
        var _argIndex: Int = 1
        // Index 1 takes the transport aid, the only placeholder.
        _statement.bindString(_argIndex, searchLinkedTransportAid)
        database.assertNotSuspendingTransaction()
        // No copy of the cursor and no cancellation signal; the blocking call was checked just
        // above.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            // Columns are found by name, so the lookups do not need to follow the select-list
            // order. Every name must still be unique across the three tables.
            val _cursorIndexOfArticleId: Int =
                getColumnIndexOrThrow(_cursor, "articleId")
            val _cursorIndexOfContractId: Int =
                getColumnIndexOrThrow(_cursor, "contractId")
            val _cursorIndexOfContCounterId: Int =
                getColumnIndexOrThrow(_cursor, "cont_counterId")
            val _cursorIndexOfContractSerialNumber: Int =
                getColumnIndexOrThrow(_cursor, "contractSerialNumber")
            val _cursorIndexOfContractPriority: Int =
                getColumnIndexOrThrow(_cursor, "contractPriority")
            val _cursorIndexOfContractVersionNumber: Int =
                getColumnIndexOrThrow(_cursor, "contractVersionNumber")
            val _cursorIndexOfContServiceId: Int =
                getColumnIndexOrThrow(_cursor, "cont_serviceId")
            val _cursorIndexOfContractValidityStartDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityStartDate")
            val _cursorIndexOfContractValidityEndDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityEndDate")
            val _cursorIndexOfContractTariffId: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffId")
            val _cursorIndexOfContractTariffIsMultiOperator: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffIsMultiOperator")
            val _cursorIndexOfContractTariffCounterType: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffCounterType")
            val _cursorIndexOfContractTariffProvider: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffProvider")
            val _cursorIndexOfContractVehicleClassesAllowed: Int =
                getColumnIndexOrThrow(_cursor, "contractVehicleClassAllowed")
            val _cursorIndexOfContractSaleSamId: Int =
                getColumnIndexOrThrow(_cursor, "contractSaleSamId")
            val _cursorIndexOfContractSaleSamCount: Int =
                getColumnIndexOrThrow(_cursor, "contractSaleSamCount")
            val _cursorIndexOfContractJourneyInterchanges: Int =
                getColumnIndexOrThrow(_cursor, "contractJourneyInterchanges")
            val _cursorIndexOfContractStatus: Int =
                getColumnIndexOrThrow(_cursor, "contractStatus")
            val _cursorIndexOfContractValidityInfoRestrictTime: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictTime")
            val _cursorIndexOfContractValidityInfoRestrictCode: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictCode")
            val _cursorIndexOfContractValidityInfoSaleDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoSaleDate")
            val _cursorIndexOfContractValidityInfoDurationType: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationType")
            val _cursorIndexOfContractValidityInfoDurationValue: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationValue")
            val _cursorIndexOfContractValidityInfoPeriodJourneysType: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysType")
            val _cursorIndexOfContractValidityInfoPeriodJourneysValue: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysValue")
            val _cursorIndexOfContractPriceAmount: Int =
                getColumnIndexOrThrow(_cursor, "contractPriceAmount")
            val _cursorIndexOfContractPassengersMax: Int =
                getColumnIndexOrThrow(_cursor, "contractPassengersMax")
            val _cursorIndexOfContractLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "contractLinkedTransportAid")
            val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventDServiceId: Int =
                getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventDataLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer: Int =
                getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId: Int =
                getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider: Int =
                getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfEventCode: Int = getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys: Int =
                getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfEventLocationId: Int =
                getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun: Int =
                getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId: Int =
                getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination: Int =
                getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfEventInterchangePassengers: Int =
                getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount: Int =
                getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeCircumstance")
            val _cursorIndexOfDataContractProvider: Int =
                getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfCodeQRData: Int =
                getColumnIndexOrThrow(_cursor, "codeQRData")
            val _cursorIndexOfDataTariffId: Int = getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfExtraData: Int =
                getColumnIndexOrThrow(_cursor, "inspectionElements")
            val _cursorIndexOfStibInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory: Int =
                getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfCounterStartReference: Int =
                getColumnIndexOrThrow(_cursor, "counterStartReference")
            val _cursorIndexOfCountCounterId: Int =
                getColumnIndexOrThrow(_cursor, "count_counterId")
            val _cursorIndexOfCounterType: Int =
                getColumnIndexOrThrow(_cursor, "counterType")
            val _cursorIndexOfCountServiceId: Int =
                getColumnIndexOrThrow(_cursor, "count_serviceId")
            val _cursorIndexOfCounterLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "linkedTransportAid")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfJourneys")
            // The stored name is counterAsNumberOfJourneys, without Type.
            val _cursorIndexOfCounterTypeAsNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsReverseNumberOfJourney: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCounterTypeAsValidityStartDate: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfDays: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys: Int =
                getColumnIndexOrThrow(
                    _cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfJourneys",
                )
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays: Int =
                getColumnIndexOrThrow(
                    _cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfDays",
                )
            // Sized to the joined row count, which can exceed the number of contracts.
            val _result: MutableList<EventContractCounter> =
                ArrayList<EventContractCounter>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                // Contract is the FROM table, so this branch produces null only if every contract
                // column is NULL.
                val _tmpContract: Contract?
                if (
                    _cursor.isNull(_cursorIndexOfArticleId) &&
                    _cursor.isNull(_cursorIndexOfContractId) &&
                    _cursor.isNull(_cursorIndexOfContCounterId) &&
                    _cursor.isNull(_cursorIndexOfContractSerialNumber) &&
                    _cursor.isNull(_cursorIndexOfContractPriority) &&
                    _cursor.isNull(_cursorIndexOfContractVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfContServiceId) &&
                    _cursor.isNull(_cursorIndexOfContractValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityEndDate) &&
                    _cursor.isNull(_cursorIndexOfContractTariffId) &&
                    _cursor.isNull(_cursorIndexOfContractTariffIsMultiOperator) &&
                    _cursor.isNull(_cursorIndexOfContractTariffCounterType) &&
                    _cursor.isNull(_cursorIndexOfContractTariffProvider) &&
                    _cursor.isNull(_cursorIndexOfContractVehicleClassesAllowed) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamId) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamCount) &&
                    _cursor.isNull(_cursorIndexOfContractJourneyInterchanges) &&
                    _cursor.isNull(_cursorIndexOfContractStatus) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationValue) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysValue) &&
                    _cursor.isNull(_cursorIndexOfContractPriceAmount) &&
                    _cursor.isNull(_cursorIndexOfContractPassengersMax) &&
                    _cursor.isNull(_cursorIndexOfContractLinkedTransportAid)
                ) {
                    _tmpContract = null
                } else {
                    val _tmpArticleId: Int =
                        _cursor.getInt(_cursorIndexOfArticleId)
                    val _tmpContractId: Int =
                        _cursor.getInt(_cursorIndexOfContractId)
                    val _tmpContCounterId: Int = _cursor.getInt(_cursorIndexOfContCounterId)
                    val _tmpContractSerialNumber: String =
                        _cursor.getString(_cursorIndexOfContractSerialNumber)
                    val _tmpContractPriority: Int =
                        _cursor.getInt(_cursorIndexOfContractPriority)
                    val _tmpContractVersionNumber: Int =
                        _cursor.getInt(_cursorIndexOfContractVersionNumber)
                    val _tmpContServiceId: Int = _cursor.getInt(_cursorIndexOfContServiceId)
                    val _tmpContractValidityStartDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityStartDate)
                    val _tmpContractValidityEndDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityEndDate)
                    val _tmpContractTariffId: String =
                        _cursor.getString(_cursorIndexOfContractTariffId)
                    val _tmpContractTariffIsMultiOperator: Boolean
                    // The integer is compared against 0: 0 is false, and every other value, such
                    // as 1 or 2, is true.
                    val _cursorIndexOfIsMultiOperator: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffIsMultiOperator)
                    _tmpContractTariffIsMultiOperator = _cursorIndexOfIsMultiOperator != 0
                    val _tmpContractTariffCounterType: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffCounterType)
                    val _tmpContractTariffProvider: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffProvider)
                    val _tmpContractVehicleClassAllowed: String =
                        _cursor.getString(_cursorIndexOfContractVehicleClassesAllowed)
                    val _tmpContractSaleSamId: String =
                        _cursor.getString(_cursorIndexOfContractSaleSamId)
                    val _tmpContractSaleSamCount: String =
                        _cursor.getString(_cursorIndexOfContractSaleSamCount)
                    val _tmpContractJourneyInterchanges: Int =
                        _cursor.getInt(_cursorIndexOfContractJourneyInterchanges)
                    val _tmpContractStatus: Int =
                        _cursor.getInt(_cursorIndexOfContractStatus)
                    val _tmpContractValidityInfoRestrictTime: String? =
                        if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfContractValidityInfoRestrictTime)
                        }
                    val _tmpContractValidityInfoRestrictCode: String? =
                        if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfContractValidityInfoRestrictCode)
                        }
                    val _tmpContractValidityInfoSaleDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityInfoSaleDate)
                    val _tmpContractValidityInfoDurationType: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoDurationType)
                    val _tmpContractValidityInfoDurationValue: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue)
                    val _tmpContractValidityInfoPeriodJourneysType: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    val _tmpContractValidityInfoPeriodJourneysValue: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue)
                    val _tmpContractPriceAmount: Int =
                        _cursor.getInt(_cursorIndexOfContractPriceAmount)
                    val _tmpContractPassengersMax: Int =
                        _cursor.getInt(_cursorIndexOfContractPassengersMax)
                    val _tmpContractLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfContractLinkedTransportAid)
                    _tmpContract =
                        Contract(
                            articleId = _tmpArticleId,
                            contractId = _tmpContractId,
                            counterId = _tmpContCounterId,
                            contractSerialNumber = _tmpContractSerialNumber,
                            contractPriority = _tmpContractPriority,
                            contractVersionNumber = _tmpContractVersionNumber,
                            serviceId = _tmpContServiceId,
                            contractValidityStartDate = _tmpContractValidityStartDate,
                            contractValidityEndDate = _tmpContractValidityEndDate,
                            contractTariffId = _tmpContractTariffId,
                            contractTariffIsMultiOperator = _tmpContractTariffIsMultiOperator,
                            contractTariffCounterType = _tmpContractTariffCounterType,
                            contractTariffProvider = _tmpContractTariffProvider,
                            contractVehicleClassAllowed = _tmpContractVehicleClassAllowed,
                            contractSaleSamId = _tmpContractSaleSamId,
                            contractSaleSamCount = _tmpContractSaleSamCount,
                            contractJourneyInterchanges = _tmpContractJourneyInterchanges,
                            contractStatus = _tmpContractStatus,
                            contractValidityInfoRestrictTime =
                                _tmpContractValidityInfoRestrictTime,
                            contractValidityInfoRestrictCode =
                                _tmpContractValidityInfoRestrictCode,
                            contractValidityInfoSaleDate = _tmpContractValidityInfoSaleDate,
                            contractValidityInfoDurationType =
                                _tmpContractValidityInfoDurationType,
                            contractValidityInfoDurationValue =
                                _tmpContractValidityInfoDurationValue,
                            contractValidityInfoPeriodJourneysType =
                                _tmpContractValidityInfoPeriodJourneysType,
                            contractValidityInfoPeriodJourneysValue =
                                _tmpContractValidityInfoPeriodJourneysValue,
                            contractPriceAmount = _tmpContractPriceAmount,
                            contractPassengersMax = _tmpContractPassengersMax,
                            contractLinkedTransportAid = _tmpContractLinkedTransportAid,
                        )
                }
                // A contract without events reaches this point with all EventData columns NULL and
                // ends up with data = null.
                val _tmpData: EventData?
                if (
                    _cursor.isNull(_cursorIndexOfEventId) &&
                    _cursor.isNull(_cursorIndexOfEventDServiceId) &&
                    _cursor.isNull(_cursorIndexOfEventDataLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfContractPointer) &&
                    _cursor.isNull(_cursorIndexOfEventVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfEventDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventNetworkId) &&
                    _cursor.isNull(_cursorIndexOfEventServiceProvider) &&
                    _cursor.isNull(_cursorIndexOfEventCode) &&
                    _cursor.isNull(_cursorIndexOfEventTotalJourneys) &&
                    _cursor.isNull(_cursorIndexOfEventLocationId) &&
                    _cursor.isNull(_cursorIndexOfEventRouteNumber) &&
                    _cursor.isNull(_cursorIndexOfEventJourneyRun) &&
                    _cursor.isNull(_cursorIndexOfEventDeviceId) &&
                    _cursor.isNull(_cursorIndexOfEventDestination) &&
                    _cursor.isNull(_cursorIndexOfEventInterchangePassengers) &&
                    _cursor.isNull(_cursorIndexOfEventPriceAmount) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstLocation) &&
                    _cursor.isNull(_cursorIndexOfEventTypeTransport) &&
                    _cursor.isNull(_cursorIndexOfEventTypeCircumstance) &&
                    _cursor.isNull(_cursorIndexOfDataContractProvider) &&
                    _cursor.isNull(_cursorIndexOfCodeQRData) &&
                    _cursor.isNull(_cursorIndexOfDataTariffId) &&
                    _cursor.isNull(_cursorIndexOfExtraData) &&
                    _cursor.isNull(_cursorIndexOfStibInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfSncbInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfDelijnInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfValidationDataHistory) &&
                    _cursor.isNull(_cursorIndexOfCounterStartReference)
                ) {
                    _tmpData = null
                } else {
                    val _tmpEventId: Int = _cursor.getInt(_cursorIndexOfEventId)
                    val _tmpEventDServiceId: Int = _cursor.getInt(_cursorIndexOfEventDServiceId)
                    val _tmpEventDataLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfEventDataLinkedTransportAid)
                    val _tmpContractPointer: Int =
                        _cursor.getInt(_cursorIndexOfContractPointer)
                    val _tmpEventVersionNumber: Int =
                        _cursor.getInt(_cursorIndexOfEventVersionNumber)
                    val _tmpEventDateStamp: String =
                        _cursor.getString(_cursorIndexOfEventDateStamp)
                    val _tmpEventTimeStamp: String =
                        _cursor.getString(_cursorIndexOfEventTimeStamp)
                    val _tmpEventNetworkId: Int =
                        _cursor.getInt(_cursorIndexOfEventNetworkId)
                    val _tmpEventServiceProvider: Int =
                        _cursor.getInt(_cursorIndexOfEventServiceProvider)
                    val _tmpEventCode: Int = _cursor.getInt(_cursorIndexOfEventCode)
                    val _tmpEventTotalJourneys: Int =
                        _cursor.getInt(_cursorIndexOfEventTotalJourneys)
                    val _tmpEventLocationId: String =
                        _cursor.getString(_cursorIndexOfEventLocationId)
                    val _tmpEventRouteNumber: String =
                        _cursor.getString(_cursorIndexOfEventRouteNumber)
                    val _tmpEventJourneyRun: String =
                        _cursor.getString(_cursorIndexOfEventJourneyRun)
                    val _tmpEventDeviceId: String =
                        _cursor.getString(_cursorIndexOfEventDeviceId)
                    val _tmpEventDestination: String =
                        _cursor.getString(_cursorIndexOfEventDestination)
                    // The guard keeps a NULL interchange count as null; a plain getInt would
                    // return a number for it.
                    val _tmpEventInterchangePassengers: Int? =
                        if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfEventInterchangePassengers)
                        }
                    val _tmpEventPriceAmount: Int? =
                        if (_cursor.isNull(_cursorIndexOfEventPriceAmount)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfEventPriceAmount)
                        }
                    val _tmpEventDataFirstDateStamp: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                    val _tmpEventDataFirstTimeStamp: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
                    val _tmpEventDataFirstLocation: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstLocation)
                    val _tmpEventTypeTransport: String =
                        _cursor.getString(_cursorIndexOfEventTypeTransport)
                    val _tmpEventTypeCircumstance: Int =
                        _cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                    val _tmpDataContractProvider: String =
                        _cursor.getString(_cursorIndexOfDataContractProvider)
                    val _tmpCodeQrData: String = _cursor.getString(_cursorIndexOfCodeQRData)
                    val _tmpDataTariffId: String = _cursor.getString(_cursorIndexOfDataTariffId)
                    val _tmpExtraData: String = _cursor.getString(_cursorIndexOfExtraData)
                    // The inspection text is converted per row; an exception from the converter
                    // ends the query.
                    val _tmpExtraData1: Map<String, String> =
                        converters.parseMap(_tmpExtraData)
                    val _tmpStibInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfStibInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfStibInspectionElements)
                        }
                    val _tmpSncbInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfSncbInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfSncbInspectionElements)
                        }
                    val _tmpDelijnInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfDelijnInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfDelijnInspectionElements)
                        }
                    val _tmpValidationDataHistory: String? =
                        if (_cursor.isNull(_cursorIndexOfValidationDataHistory)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfValidationDataHistory)
                        }
                    val _tmpCounterStartReference: Int? =
                        if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfCounterStartReference)
                        }
                    _tmpData =
                        EventData(
                            eventId = _tmpEventId,
                            serviceId = _tmpEventDServiceId,
                            eventDataLinkedTransportAid = _tmpEventDataLinkedTransportAid,
                            contractPointer = _tmpContractPointer,
                            eventVersionNumber = _tmpEventVersionNumber,
                            eventDateStamp = _tmpEventDateStamp,
                            eventTimeStamp = _tmpEventTimeStamp,
                            eventNetworkId = _tmpEventNetworkId,
                            eventServiceProvider = _tmpEventServiceProvider,
                            eventCode = _tmpEventCode,
                            eventTotalJourneys = _tmpEventTotalJourneys,
                            eventLocationId = _tmpEventLocationId,
                            eventRouteNumber = _tmpEventRouteNumber,
                            eventJourneyRun = _tmpEventJourneyRun,
                            eventDeviceId = _tmpEventDeviceId,
                            eventDestination = _tmpEventDestination,
                            eventInterchangePassengers = _tmpEventInterchangePassengers,
                            eventPriceAmount = _tmpEventPriceAmount,
                            eventDataFirstDateStamp = _tmpEventDataFirstDateStamp,
                            eventDataFirstTimeStamp = _tmpEventDataFirstTimeStamp,
                            eventDataFirstLocation = _tmpEventDataFirstLocation,
                            eventTypeTransport = _tmpEventTypeTransport,
                            eventTypeCircumstance = _tmpEventTypeCircumstance,
                            contractProvider = _tmpDataContractProvider,
                            codeQRData = _tmpCodeQrData,
                            tariffId = _tmpDataTariffId,
                            inspectionElements = _tmpExtraData1,
                            stibInspectionElements = _tmpStibInspectionElements,
                            sncbInspectionElements = _tmpSncbInspectionElements,
                            delijnInspectionElements = _tmpDelijnInspectionElements,
                            validationDataHistory = _tmpValidationDataHistory,
                            counterStartReference = _tmpCounterStartReference,
                        )
                }
                // The counter comes from an inner join, so its columns are filled whenever the row
                // exists.
                val _tmpCounter: SDKCounter?
                if (
                    _cursor.isNull(_cursorIndexOfCountCounterId) &&
                    _cursor.isNull(_cursorIndexOfCounterType) &&
                    _cursor.isNull(_cursorIndexOfCountServiceId) &&
                    _cursor.isNull(_cursorIndexOfCounterLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)
                ) {
                    _tmpCounter = null
                } else {
                    val _tmpCount_counterId: Int =
                        _cursor.getInt(_cursorIndexOfCountCounterId)
                    val _tmpCounterType: Int =
                        _cursor.getInt(_cursorIndexOfCounterType)
                    val _tmpCount_serviceId: Int =
                        _cursor.getInt(_cursorIndexOfCountServiceId)
                    val _tmpLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfCounterLinkedTransportAid)
                    // Counter variant columns hold JSON text; NULL means the variant is absent and
                    // is not parsed.
                    val _tmp: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys,
                            )
                        }
                    // Gson fills fields by their names. Empty text gives null and malformed text
                    // throws out of the method.
                    val _tmpType_as_date_and_number_of_journey:
                        SDKCounterTypeAsDateAndNumberOfJourneys? =
                        if (_tmp == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsDateAndNumberOfJourneys>(
                                _tmp,
                                SDKCounterTypeAsDateAndNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_1: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsNumberOfJourneys)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsNumberOfJourneys)
                        }
                    val _tmpType_as_number_of_journey:
                        SDKCounterTypeAsNumberOfJourneys? =
                        if (_tmp_1 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsNumberOfJourneys>(
                                _tmp_1,
                                SDKCounterTypeAsNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_2: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsReverseNumberOfJourney,
                            )
                        }
                    val _tmpType_as_reverse_number_of_journey:
                        SDKCounterTypeAsReverseNumberOfJourney? =
                        if (_tmp_2 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsReverseNumberOfJourney>(
                                _tmp_2,
                                SDKCounterTypeAsReverseNumberOfJourney::class.java,
                            )
                        }
                    val _tmp_3: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartDate)
                        }
                    val _tmpType_as_validity_start_date:
                        SDKCounterTypeAsValidityStartDate? =
                        if (_tmp_3 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartDate>(
                                _tmp_3,
                                SDKCounterTypeAsValidityStartDate::class.java,
                            )
                        }
                    val _tmp_4: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                        }
                    val _tmpType_as_date_and_number_of_day:
                        SDKCounterTypeAsDateAndNumberOfDays? =
                        if (_tmp_4 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsDateAndNumberOfDays>(
                                _tmp_4,
                                SDKCounterTypeAsDateAndNumberOfDays::class.java,
                            )
                        }
                    val _tmp_5: String? =
                        if (_cursor.isNull(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys,
                            )
                        ) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys,
                            )
                        }
                    val _tmpType_as_validity_start_time_and_number_of_journey:
                        SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys? =
                        if (_tmp_5 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys>(
                                _tmp_5,
                                SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_6: String? =
                        if (_cursor.isNull(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays,
                            )
                        ) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays,
                            )
                        }
                    val _tmpType_as_validity_start_time_and_number_of_day:
                        SDKCounterTypeAsValidityStartTimeAndNumberOfDays? =
                        if (_tmp_6 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartTimeAndNumberOfDays>(
                                _tmp_6,
                                SDKCounterTypeAsValidityStartTimeAndNumberOfDays::class.java,
                            )
                        }
                    _tmpCounter =
                        SDKCounter(
                            counterId = _tmpCount_counterId,
                            counterType = _tmpCounterType,
                            serviceId = _tmpCount_serviceId,
                            linkedTransportAid = _tmpLinkedTransportAid,
                            counterTypeAsDateAndNumberOfJourneys =
                                _tmpType_as_date_and_number_of_journey,
                            counterAsNumberOfJourneys = _tmpType_as_number_of_journey,
                            counterTypeAsReverseNumberOfJourney =
                                _tmpType_as_reverse_number_of_journey,
                            counterTypeAsValidityStartDate = _tmpType_as_validity_start_date,
                            counterTypeAsDateAndNumberOfDays = _tmpType_as_date_and_number_of_day,
                            counterTypeAsValidityStartTimeAndNumberOfJourneys =
                                _tmpType_as_validity_start_time_and_number_of_journey,
                            counterTypeAsValidityStartTimeAndNumberOfDays =
                                _tmpType_as_validity_start_time_and_number_of_day,
                        )
                }
                // One holder per joined row; data is null for an event-less contract.
                val _item: EventContractCounter = EventContractCounter()
                _item.contract = _tmpContract
                _item.data = _tmpData
                _item.counter = _tmpCounter
                _result.add(_item)
            }
            return _result
        } finally {
            // Closing in finally covers both the normal return and an exception during mapping.
            _cursor.close()
            // The released query object may be handed to another call, so it is not touched
            // afterwards.
            _statement.release()
        }
    }

    /**
     * Finds the contract with the given serial number and tariff id, joined to its counter and
     * events. Only the first row, the newest by sale date, is returned, or null when none matches.
     */
    override fun getEventContractsByTariffIdAndContractSNForValidationProcess(
        searchTariffId: String,
        searchSerialNumber: String,
    ): EventContractCounter? {
        // The first placeholder is the serial number and the second is the tariff id, in the order
        // they appear in the SQL, not the order of the method parameters. Only contracts with a
        // validity start date that is neither empty nor NULL match. Several rows can match, one
        // per event and per counter row sharing the id. The caller gets only the first, the newest
        // by sale date, and among rows with equal sale dates which one comes first is not fixed.
        val _statement: RoomSQLiteQuery =
            acquire(
                "SELECT  Contract.*,EventData.*,SDKCounter.* FROM  Contract INNER JOIN SDKCounter ON  Contract.cont_counterId = SDKCounter.count_counterId " +
                    " LEFT JOIN EventData ON EventData.contractPointer = Contract.contractId   " +
                    "WHERE Contract.contractSerialNumber = ? AND (Contract.contractValidityStartDate != '') " +
                    " AND  Contract.contractTariffId = ? ORDER BY Contract.contractValidityInfoSaleDate DESC",
                2,
            )
        // Placeholder indices are 1-based and run left to right through the SQL. Index 1 is
        // contractSerialNumber and index 2 is contractTariffId, even though searchTariffId is the
        // first parameter.
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, searchSerialNumber)
        // Swapping this index with the first one would compare the tariff id against the serial
        // number column and match the wrong contract or none at all.
        _argIndex = 2
        _statement.bindString(_argIndex, searchTariffId)
        database.assertNotSuspendingTransaction()
        // This runs only after the assert above has ruled out a suspending transaction. No copy of
        // the cursor is made and no cancellation signal is passed.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            // Lookups are by bare name, so EventData being listed before SDKCounter in the select
            // does not matter. A missing name throws before any row is read.
            val _cursorIndexOfArticleId: Int =
                getColumnIndexOrThrow(_cursor, "articleId")
            val _cursorIndexOfContractId: Int =
                getColumnIndexOrThrow(_cursor, "contractId")
            val _cursorIndexOfContCounterId: Int =
                getColumnIndexOrThrow(_cursor, "cont_counterId")
            val _cursorIndexOfContractSerialNumber: Int =
                getColumnIndexOrThrow(_cursor, "contractSerialNumber")
            val _cursorIndexOfContractPriority: Int =
                getColumnIndexOrThrow(_cursor, "contractPriority")
            val _cursorIndexOfContractVersionNumber: Int =
                getColumnIndexOrThrow(_cursor, "contractVersionNumber")
            val _cursorIndexOfContServiceId: Int =
                getColumnIndexOrThrow(_cursor, "cont_serviceId")
            val _cursorIndexOfContractValidityStartDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityStartDate")
            val _cursorIndexOfContractValidityEndDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityEndDate")
            val _cursorIndexOfContractTariffId: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffId")
            val _cursorIndexOfContractTariffIsMultiOperator: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffIsMultiOperator")
            val _cursorIndexOfContractTariffCounterType: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffCounterType")
            val _cursorIndexOfContractTariffProvider: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffProvider")
            val _cursorIndexOfContractVehicleClassesAllowed: Int =
                getColumnIndexOrThrow(_cursor, "contractVehicleClassAllowed")
            val _cursorIndexOfContractSaleSamId: Int =
                getColumnIndexOrThrow(_cursor, "contractSaleSamId")
            val _cursorIndexOfContractSaleSamCount: Int =
                getColumnIndexOrThrow(_cursor, "contractSaleSamCount")
            val _cursorIndexOfContractJourneyInterchanges: Int =
                getColumnIndexOrThrow(_cursor, "contractJourneyInterchanges")
            val _cursorIndexOfContractStatus: Int =
                getColumnIndexOrThrow(_cursor, "contractStatus")
            val _cursorIndexOfContractValidityInfoRestrictTime: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictTime")
            val _cursorIndexOfContractValidityInfoRestrictCode: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictCode")
            val _cursorIndexOfContractValidityInfoSaleDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoSaleDate")
            val _cursorIndexOfContractValidityInfoDurationType: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationType")
            val _cursorIndexOfContractValidityInfoDurationValue: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationValue")
            val _cursorIndexOfContractValidityInfoPeriodJourneysType: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysType")
            val _cursorIndexOfContractValidityInfoPeriodJourneysValue: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysValue")
            val _cursorIndexOfContractPriceAmount: Int =
                getColumnIndexOrThrow(_cursor, "contractPriceAmount")
            val _cursorIndexOfContractPassengersMax: Int =
                getColumnIndexOrThrow(_cursor, "contractPassengersMax")
            val _cursorIndexOfContractLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "contractLinkedTransportAid")
            val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventDServiceId: Int =
                getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventDataLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer: Int =
                getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId: Int =
                getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider: Int =
                getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfEventCode: Int = getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys: Int =
                getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfEventLocationId: Int =
                getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun: Int =
                getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId: Int =
                getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination: Int =
                getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfEventInterchangePassengers: Int =
                getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount: Int =
                getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeCircumstance")
            val _cursorIndexOfDataContractProvider: Int =
                getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfCodeQRData: Int =
                getColumnIndexOrThrow(_cursor, "codeQRData")
            val _cursorIndexOfDataTariffId: Int = getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfExtraData: Int =
                getColumnIndexOrThrow(_cursor, "inspectionElements")
            val _cursorIndexOfStibInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory: Int =
                getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfCounterStartReference: Int =
                getColumnIndexOrThrow(_cursor, "counterStartReference")
            val _cursorIndexOfCountCounterId: Int =
                getColumnIndexOrThrow(_cursor, "count_counterId")
            val _cursorIndexOfCounterType: Int =
                getColumnIndexOrThrow(_cursor, "counterType")
            val _cursorIndexOfCountServiceId: Int =
                getColumnIndexOrThrow(_cursor, "count_serviceId")
            val _cursorIndexOfCounterLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "linkedTransportAid")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfJourneys")
            // The stored name lacks Type: counterAsNumberOfJourneys.
            val _cursorIndexOfCounterTypeAsNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsReverseNumberOfJourney: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCounterTypeAsValidityStartDate: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfDays: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys: Int =
                getColumnIndexOrThrow(
                    _cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfJourneys",
                )
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays: Int =
                getColumnIndexOrThrow(
                    _cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfDays",
                )
            // Only the first row is read, and any further matches are ignored. moveToFirst is
            // false on an empty result, which leads to the null return.
            val _result: EventContractCounter?
            if (_cursor.moveToFirst()) {
                // Contract is the FROM table here, so this test yields null only if every contract
                // column is NULL. The && chain stops at the first non-NULL value.
                val _tmpContract: Contract?
                if (
                    _cursor.isNull(_cursorIndexOfArticleId) &&
                    _cursor.isNull(_cursorIndexOfContractId) &&
                    _cursor.isNull(_cursorIndexOfContCounterId) &&
                    _cursor.isNull(_cursorIndexOfContractSerialNumber) &&
                    _cursor.isNull(_cursorIndexOfContractPriority) &&
                    _cursor.isNull(_cursorIndexOfContractVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfContServiceId) &&
                    _cursor.isNull(_cursorIndexOfContractValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityEndDate) &&
                    _cursor.isNull(_cursorIndexOfContractTariffId) &&
                    _cursor.isNull(_cursorIndexOfContractTariffIsMultiOperator) &&
                    _cursor.isNull(_cursorIndexOfContractTariffCounterType) &&
                    _cursor.isNull(_cursorIndexOfContractTariffProvider) &&
                    _cursor.isNull(_cursorIndexOfContractVehicleClassesAllowed) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamId) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamCount) &&
                    _cursor.isNull(_cursorIndexOfContractJourneyInterchanges) &&
                    _cursor.isNull(_cursorIndexOfContractStatus) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationValue) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysValue) &&
                    _cursor.isNull(_cursorIndexOfContractPriceAmount) &&
                    _cursor.isNull(_cursorIndexOfContractPassengersMax) &&
                    _cursor.isNull(_cursorIndexOfContractLinkedTransportAid)
                ) {
                    _tmpContract = null
                } else {
                    val _tmpArticleId: Int =
                        _cursor.getInt(_cursorIndexOfArticleId)
                    val _tmpContractId: Int =
                        _cursor.getInt(_cursorIndexOfContractId)
                    val _tmpContCounterId: Int = _cursor.getInt(_cursorIndexOfContCounterId)
                    val _tmpContractSerialNumber: String =
                        _cursor.getString(_cursorIndexOfContractSerialNumber)
                    val _tmpContractPriority: Int =
                        _cursor.getInt(_cursorIndexOfContractPriority)
                    val _tmpContractVersionNumber: Int =
                        _cursor.getInt(_cursorIndexOfContractVersionNumber)
                    val _tmpContServiceId: Int = _cursor.getInt(_cursorIndexOfContServiceId)
                    val _tmpContractValidityStartDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityStartDate)
                    val _tmpContractValidityEndDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityEndDate)
                    val _tmpContractTariffId: String =
                        _cursor.getString(_cursorIndexOfContractTariffId)
                    val _tmpContractTariffIsMultiOperator: Boolean
                    // Stored as an integer; non-zero is true and 0 is false.
                    val _cursorIndexOfIsMultiOperator: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffIsMultiOperator)
                    _tmpContractTariffIsMultiOperator = _cursorIndexOfIsMultiOperator != 0
                    val _tmpContractTariffCounterType: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffCounterType)
                    val _tmpContractTariffProvider: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffProvider)
                    val _tmpContractVehicleClassAllowed: String =
                        _cursor.getString(_cursorIndexOfContractVehicleClassesAllowed)
                    val _tmpContractSaleSamId: String =
                        _cursor.getString(_cursorIndexOfContractSaleSamId)
                    val _tmpContractSaleSamCount: String =
                        _cursor.getString(_cursorIndexOfContractSaleSamCount)
                    val _tmpContractJourneyInterchanges: Int =
                        _cursor.getInt(_cursorIndexOfContractJourneyInterchanges)
                    val _tmpContractStatus: Int = _cursor.getInt(_cursorIndexOfContractStatus)
                    // Restrict time and code keep a stored NULL as null; the remaining contract
                    // columns are read as present.
                    val _tmpContractValidityInfoRestrictTime: String? =
                        if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfContractValidityInfoRestrictTime)
                        }
                    val _tmpContractValidityInfoRestrictCode: String? =
                        if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfContractValidityInfoRestrictCode)
                        }
                    val _tmpContractValidityInfoSaleDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityInfoSaleDate)
                    val _tmpContractValidityInfoDurationType: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoDurationType)
                    val _tmpContractValidityInfoDurationValue: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue)
                    val _tmpContractValidityInfoPeriodJourneysType: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    val _tmpContractValidityInfoPeriodJourneysValue: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue)
                    val _tmpContractPriceAmount: Int =
                        _cursor.getInt(_cursorIndexOfContractPriceAmount)
                    val _tmpContractPassengersMax: Int =
                        _cursor.getInt(_cursorIndexOfContractPassengersMax)
                    val _tmpContractLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfContractLinkedTransportAid)
                    _tmpContract =
                        Contract(
                            articleId = _tmpArticleId,
                            contractId = _tmpContractId,
                            counterId = _tmpContCounterId,
                            contractSerialNumber = _tmpContractSerialNumber,
                            contractPriority = _tmpContractPriority,
                            contractVersionNumber = _tmpContractVersionNumber,
                            serviceId = _tmpContServiceId,
                            contractValidityStartDate = _tmpContractValidityStartDate,
                            contractValidityEndDate = _tmpContractValidityEndDate,
                            contractTariffId = _tmpContractTariffId,
                            contractTariffIsMultiOperator = _tmpContractTariffIsMultiOperator,
                            contractTariffCounterType = _tmpContractTariffCounterType,
                            contractTariffProvider = _tmpContractTariffProvider,
                            contractVehicleClassAllowed = _tmpContractVehicleClassAllowed,
                            contractSaleSamId = _tmpContractSaleSamId,
                            contractSaleSamCount = _tmpContractSaleSamCount,
                            contractJourneyInterchanges = _tmpContractJourneyInterchanges,
                            contractStatus = _tmpContractStatus,
                            contractValidityInfoRestrictTime =
                                _tmpContractValidityInfoRestrictTime,
                            contractValidityInfoRestrictCode =
                                _tmpContractValidityInfoRestrictCode,
                            contractValidityInfoSaleDate = _tmpContractValidityInfoSaleDate,
                            contractValidityInfoDurationType =
                                _tmpContractValidityInfoDurationType,
                            contractValidityInfoDurationValue =
                                _tmpContractValidityInfoDurationValue,
                            contractValidityInfoPeriodJourneysType =
                                _tmpContractValidityInfoPeriodJourneysType,
                            contractValidityInfoPeriodJourneysValue =
                                _tmpContractValidityInfoPeriodJourneysValue,
                            contractPriceAmount = _tmpContractPriceAmount,
                            contractPassengersMax = _tmpContractPassengersMax,
                            contractLinkedTransportAid = _tmpContractLinkedTransportAid,
                        )
                }
                // When the chosen contract has no events, every EventData column is NULL here and
                // data becomes null.
                val _tmpData: EventData?
                if (
                    _cursor.isNull(_cursorIndexOfEventId) &&
                    _cursor.isNull(_cursorIndexOfEventDServiceId) &&
                    _cursor.isNull(_cursorIndexOfEventDataLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfContractPointer) &&
                    _cursor.isNull(_cursorIndexOfEventVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfEventDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventNetworkId) &&
                    _cursor.isNull(_cursorIndexOfEventServiceProvider) &&
                    _cursor.isNull(_cursorIndexOfEventCode) &&
                    _cursor.isNull(_cursorIndexOfEventTotalJourneys) &&
                    _cursor.isNull(_cursorIndexOfEventLocationId) &&
                    _cursor.isNull(_cursorIndexOfEventRouteNumber) &&
                    _cursor.isNull(_cursorIndexOfEventJourneyRun) &&
                    _cursor.isNull(_cursorIndexOfEventDeviceId) &&
                    _cursor.isNull(_cursorIndexOfEventDestination) &&
                    _cursor.isNull(_cursorIndexOfEventInterchangePassengers) &&
                    _cursor.isNull(_cursorIndexOfEventPriceAmount) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstLocation) &&
                    _cursor.isNull(_cursorIndexOfEventTypeTransport) &&
                    _cursor.isNull(_cursorIndexOfEventTypeCircumstance) &&
                    _cursor.isNull(_cursorIndexOfDataContractProvider) &&
                    _cursor.isNull(_cursorIndexOfCodeQRData) &&
                    _cursor.isNull(_cursorIndexOfDataTariffId) &&
                    _cursor.isNull(_cursorIndexOfExtraData) &&
                    _cursor.isNull(_cursorIndexOfStibInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfSncbInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfDelijnInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfValidationDataHistory) &&
                    _cursor.isNull(_cursorIndexOfCounterStartReference)
                ) {
                    _tmpData = null
                } else {
                    val _tmpEventId: Int = _cursor.getInt(_cursorIndexOfEventId)
                    val _tmpEventDServiceId: Int =
                        _cursor.getInt(_cursorIndexOfEventDServiceId)
                    val _tmpEventDataLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfEventDataLinkedTransportAid)
                    val _tmpContractPointer: Int =
                        _cursor.getInt(_cursorIndexOfContractPointer)
                    val _tmpEventVersionNumber: Int =
                        _cursor.getInt(_cursorIndexOfEventVersionNumber)
                    val _tmpEventDateStamp: String =
                        _cursor.getString(_cursorIndexOfEventDateStamp)
                    val _tmpEventTimeStamp: String =
                        _cursor.getString(_cursorIndexOfEventTimeStamp)
                    val _tmpEventNetworkId: Int =
                        _cursor.getInt(_cursorIndexOfEventNetworkId)
                    val _tmpEventServiceProvider: Int =
                        _cursor.getInt(_cursorIndexOfEventServiceProvider)
                    val _tmpEventCode: Int = _cursor.getInt(_cursorIndexOfEventCode)
                    val _tmpEventTotalJourneys: Int =
                        _cursor.getInt(_cursorIndexOfEventTotalJourneys)
                    val _tmpEventLocationId: String =
                        _cursor.getString(_cursorIndexOfEventLocationId)
                    val _tmpEventRouteNumber: String =
                        _cursor.getString(_cursorIndexOfEventRouteNumber)
                    val _tmpEventJourneyRun: String =
                        _cursor.getString(_cursorIndexOfEventJourneyRun)
                    val _tmpEventDeviceId: String =
                        _cursor.getString(_cursorIndexOfEventDeviceId)
                    val _tmpEventDestination: String =
                        _cursor.getString(_cursorIndexOfEventDestination)
                    // The guard keeps a NULL interchange count as null rather than a number.
                    val _tmpEventInterchangePassengers: Int? =
                        if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfEventInterchangePassengers)
                        }
                    val _tmpEventPriceAmount: Int? =
                        if (_cursor.isNull(_cursorIndexOfEventPriceAmount)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfEventPriceAmount)
                        }
                    val _tmpEventDataFirstDateStamp: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                    val _tmpEventDataFirstTimeStamp: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
                    val _tmpEventDataFirstLocation: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstLocation)
                    val _tmpEventTypeTransport: String =
                        _cursor.getString(_cursorIndexOfEventTypeTransport)
                    val _tmpEventTypeCircumstance: Int =
                        _cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                    val _tmpDataContractProvider: String =
                        _cursor.getString(_cursorIndexOfDataContractProvider)
                    val _tmpCodeQrData: String = _cursor.getString(_cursorIndexOfCodeQRData)
                    val _tmpDataTariffId: String =
                        _cursor.getString(_cursorIndexOfDataTariffId)
                    val _tmpExtraData: String = _cursor.getString(_cursorIndexOfExtraData)
                    // The map comes from the stored inspection text. A converter exception
                    // propagates and the cursor is still closed.
                    val _tmpExtraData1: Map<String, String> =
                        converters.parseMap(_tmpExtraData)
                    val _tmpStibInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfStibInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfStibInspectionElements)
                        }
                    val _tmpSncbInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfSncbInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfSncbInspectionElements)
                        }
                    val _tmpDelijnInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfDelijnInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfDelijnInspectionElements)
                        }
                    val _tmpValidationDataHistory: String? =
                        if (_cursor.isNull(_cursorIndexOfValidationDataHistory)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfValidationDataHistory)
                        }
                    val _tmpCounterStartReference: Int? =
                        if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfCounterStartReference)
                        }
                    _tmpData =
                        EventData(
                            eventId = _tmpEventId,
                            serviceId = _tmpEventDServiceId,
                            eventDataLinkedTransportAid = _tmpEventDataLinkedTransportAid,
                            contractPointer = _tmpContractPointer,
                            eventVersionNumber = _tmpEventVersionNumber,
                            eventDateStamp = _tmpEventDateStamp,
                            eventTimeStamp = _tmpEventTimeStamp,
                            eventNetworkId = _tmpEventNetworkId,
                            eventServiceProvider = _tmpEventServiceProvider,
                            eventCode = _tmpEventCode,
                            eventTotalJourneys = _tmpEventTotalJourneys,
                            eventLocationId = _tmpEventLocationId,
                            eventRouteNumber = _tmpEventRouteNumber,
                            eventJourneyRun = _tmpEventJourneyRun,
                            eventDeviceId = _tmpEventDeviceId,
                            eventDestination = _tmpEventDestination,
                            eventInterchangePassengers = _tmpEventInterchangePassengers,
                            eventPriceAmount = _tmpEventPriceAmount,
                            eventDataFirstDateStamp = _tmpEventDataFirstDateStamp,
                            eventDataFirstTimeStamp = _tmpEventDataFirstTimeStamp,
                            eventDataFirstLocation = _tmpEventDataFirstLocation,
                            eventTypeTransport = _tmpEventTypeTransport,
                            eventTypeCircumstance = _tmpEventTypeCircumstance,
                            contractProvider = _tmpDataContractProvider,
                            codeQRData = _tmpCodeQrData,
                            tariffId = _tmpDataTariffId,
                            inspectionElements = _tmpExtraData1,
                            stibInspectionElements = _tmpStibInspectionElements,
                            sncbInspectionElements = _tmpSncbInspectionElements,
                            delijnInspectionElements = _tmpDelijnInspectionElements,
                            validationDataHistory = _tmpValidationDataHistory,
                            counterStartReference = _tmpCounterStartReference,
                        )
                }
                // The counter is inner-joined, so for a returned row its columns are present.
                val _tmpCounter: SDKCounter?
                if (
                    _cursor.isNull(_cursorIndexOfCountCounterId) &&
                    _cursor.isNull(_cursorIndexOfCounterType) &&
                    _cursor.isNull(_cursorIndexOfCountServiceId) &&
                    _cursor.isNull(_cursorIndexOfCounterLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)
                ) {
                    _tmpCounter = null
                } else {
                    val _tmpCount_counterId: Int =
                        _cursor.getInt(_cursorIndexOfCountCounterId)
                    val _tmpCounterType: Int = _cursor.getInt(_cursorIndexOfCounterType)
                    val _tmpCount_serviceId: Int =
                        _cursor.getInt(_cursorIndexOfCountServiceId)
                    val _tmpLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfCounterLinkedTransportAid)
                    // Each variant column holds JSON or NULL; only non-NULL text is handed to
                    // Gson.
                    val _tmp: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys,
                            )
                        }
                    // Gson returns null for empty text and throws JsonSyntaxException on malformed
                    // text, which ends this lookup.
                    val _tmpType_as_date_and_number_of_journey:
                        SDKCounterTypeAsDateAndNumberOfJourneys? =
                        if (_tmp == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsDateAndNumberOfJourneys>(
                                _tmp,
                                SDKCounterTypeAsDateAndNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_1: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsNumberOfJourneys)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsNumberOfJourneys)
                        }
                    val _tmpType_as_number_of_journey:
                        SDKCounterTypeAsNumberOfJourneys? =
                        if (_tmp_1 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsNumberOfJourneys>(
                                _tmp_1,
                                SDKCounterTypeAsNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_2: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsReverseNumberOfJourney,
                            )
                        }
                    val _tmpType_as_reverse_number_of_journey:
                        SDKCounterTypeAsReverseNumberOfJourney? =
                        if (_tmp_2 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsReverseNumberOfJourney>(
                                _tmp_2,
                                SDKCounterTypeAsReverseNumberOfJourney::class.java,
                            )
                        }
                    val _tmp_3: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartDate)
                        }
                    val _tmpType_as_validity_start_date:
                        SDKCounterTypeAsValidityStartDate? =
                        if (_tmp_3 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartDate>(
                                _tmp_3,
                                SDKCounterTypeAsValidityStartDate::class.java,
                            )
                        }
                    val _tmp_4: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                        }
                    val _tmpType_as_date_and_number_of_day:
                        SDKCounterTypeAsDateAndNumberOfDays? =
                        if (_tmp_4 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsDateAndNumberOfDays>(
                                _tmp_4,
                                SDKCounterTypeAsDateAndNumberOfDays::class.java,
                            )
                        }
                    val _tmp_5: String? =
                        if (_cursor.isNull(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys,
                            )
                        ) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys,
                            )
                        }
                    val _tmpType_as_validity_start_time_and_number_of_journey:
                        SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys? =
                        if (_tmp_5 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys>(
                                _tmp_5,
                                SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_6: String? =
                        if (_cursor.isNull(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays,
                            )
                        ) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays,
                            )
                        }
                    val _tmpType_as_validity_start_time_and_number_of_day:
                        SDKCounterTypeAsValidityStartTimeAndNumberOfDays? =
                        if (_tmp_6 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartTimeAndNumberOfDays>(
                                _tmp_6,
                                SDKCounterTypeAsValidityStartTimeAndNumberOfDays::class.java,
                            )
                        }
                    _tmpCounter =
                        SDKCounter(
                            counterId = _tmpCount_counterId,
                            counterType = _tmpCounterType,
                            serviceId = _tmpCount_serviceId,
                            linkedTransportAid = _tmpLinkedTransportAid,
                            counterTypeAsDateAndNumberOfJourneys =
                                _tmpType_as_date_and_number_of_journey,
                            counterAsNumberOfJourneys = _tmpType_as_number_of_journey,
                            counterTypeAsReverseNumberOfJourney =
                                _tmpType_as_reverse_number_of_journey,
                            counterTypeAsValidityStartDate = _tmpType_as_validity_start_date,
                            counterTypeAsDateAndNumberOfDays = _tmpType_as_date_and_number_of_day,
                            counterTypeAsValidityStartTimeAndNumberOfJourneys =
                                _tmpType_as_validity_start_time_and_number_of_journey,
                            counterTypeAsValidityStartTimeAndNumberOfDays =
                                _tmpType_as_validity_start_time_and_number_of_day,
                        )
                }
                // A fresh holder gets the three parts of the first row; data is null when that
                // contract has no events.
                _result = EventContractCounter()
                _result.contract = _tmpContract
                _result.data = _tmpData
                _result.counter = _tmpCounter
            } else {
                // null means no contract with this serial number and tariff id has a set start
                // date and a matching counter row.
                _result = null
            }
            return _result
        } finally {
            // Closing in finally releases the cursor even when only the first of several rows was
            // read.
            _cursor.close()
            // The query object returns to the pool for reuse by other calls.
            _statement.release()
        }
    }

    /**
     * Returns one item per event of the contracts with the given tariff id, excluding priority
     * 255. Contracts without events do not appear, because EventData drives the query.
     */
    override fun getLastEventAndContractsByTariffId(searchTariffId: String): List<EventContractCounter> {
        // EventData drives this query and Contract is inner-joined, so only contracts with at
        // least one event are returned, one item per event. Priority 255 is excluded, and so is a
        // NULL priority, because NULL != 255 is not true. No direction is given for the first date
        // stamp, so it sorts ascending. The descending time stamp only orders rows whose dates are
        // equal.
        val _statement: RoomSQLiteQuery =
            acquire(
                "SELECT  Contract.*,EventData.*, SDKCounter.* FROM  EventData INNER JOIN Contract ON  Contract.contractId " +
                    "= EventData.contractPointer INNER JOIN SDKCounter ON SDKCounter.count_serviceId = Contract.cont_counterId" +
                    " WHERE  Contract.contractPriority != 255 AND  Contract.contractTariffId = ? " +
                    "  ORDER BY EventData.eventDataFirstDateStamp, EventData.eventDataFirstTimeStamp DESC",
                1,
            )
        // Index 1 takes the tariff id, the only placeholder.
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, searchTariffId)
        database.assertNotSuspendingTransaction()
        // A blocking read; the assert above rules out a suspending transaction, and no
        // cancellation signal is passed.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            // Columns are looked up by unique bare names across the three tables; a missing name
            // throws at this point.
            val _cursorIndexOfArticleId: Int =
                getColumnIndexOrThrow(_cursor, "articleId")
            val _cursorIndexOfContractId: Int =
                getColumnIndexOrThrow(_cursor, "contractId")
            val _cursorIndexOfContCounterId: Int =
                getColumnIndexOrThrow(_cursor, "cont_counterId")
            val _cursorIndexOfContractSerialNumber: Int =
                getColumnIndexOrThrow(_cursor, "contractSerialNumber")
            val _cursorIndexOfContractPriority: Int =
                getColumnIndexOrThrow(_cursor, "contractPriority")
            val _cursorIndexOfContractVersionNumber: Int =
                getColumnIndexOrThrow(_cursor, "contractVersionNumber")
            val _cursorIndexOfContServiceId: Int =
                getColumnIndexOrThrow(_cursor, "cont_serviceId")
            val _cursorIndexOfContractValidityStartDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityStartDate")
            val _cursorIndexOfContractValidityEndDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityEndDate")
            val _cursorIndexOfContractTariffId: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffId")
            val _cursorIndexOfContractTariffIsMultiOperator: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffIsMultiOperator")
            val _cursorIndexOfContractTariffCounterType: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffCounterType")
            val _cursorIndexOfContractTariffProvider: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffProvider")
            val _cursorIndexOfContractVehicleClassesAllowed: Int =
                getColumnIndexOrThrow(_cursor, "contractVehicleClassAllowed")
            val _cursorIndexOfContractSaleSamId: Int =
                getColumnIndexOrThrow(_cursor, "contractSaleSamId")
            val _cursorIndexOfContractSaleSamCount: Int =
                getColumnIndexOrThrow(_cursor, "contractSaleSamCount")
            val _cursorIndexOfContractJourneyInterchanges: Int =
                getColumnIndexOrThrow(_cursor, "contractJourneyInterchanges")
            val _cursorIndexOfContractStatus: Int =
                getColumnIndexOrThrow(_cursor, "contractStatus")
            val _cursorIndexOfContractValidityInfoRestrictTime: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictTime")
            val _cursorIndexOfContractValidityInfoRestrictCode: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictCode")
            val _cursorIndexOfContractValidityInfoSaleDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoSaleDate")
            val _cursorIndexOfContractValidityInfoDurationType: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationType")
            val _cursorIndexOfContractValidityInfoDurationValue: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationValue")
            val _cursorIndexOfContractValidityInfoPeriodJourneysType: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysType")
            val _cursorIndexOfContractValidityInfoPeriodJourneysValue: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysValue")
            val _cursorIndexOfContractPriceAmount: Int =
                getColumnIndexOrThrow(_cursor, "contractPriceAmount")
            val _cursorIndexOfContractPassengersMax: Int =
                getColumnIndexOrThrow(_cursor, "contractPassengersMax")
            val _cursorIndexOfContractLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "contractLinkedTransportAid")
            val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventDServiceId: Int =
                getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventDataLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer: Int =
                getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId: Int =
                getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider: Int =
                getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfEventCode: Int = getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys: Int =
                getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfEventLocationId: Int =
                getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun: Int =
                getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId: Int =
                getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination: Int =
                getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfEventInterchangePassengers: Int =
                getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount: Int =
                getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeCircumstance")
            val _cursorIndexOfDataContractProvider: Int =
                getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfCodeQRData: Int =
                getColumnIndexOrThrow(_cursor, "codeQRData")
            val _cursorIndexOfDataTariffId: Int = getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfExtraData: Int =
                getColumnIndexOrThrow(_cursor, "inspectionElements")
            val _cursorIndexOfStibInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory: Int =
                getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfCounterStartReference: Int =
                getColumnIndexOrThrow(_cursor, "counterStartReference")
            val _cursorIndexOfCountCounterId: Int =
                getColumnIndexOrThrow(_cursor, "count_counterId")
            val _cursorIndexOfCounterType: Int =
                getColumnIndexOrThrow(_cursor, "counterType")
            val _cursorIndexOfCountServiceId: Int =
                getColumnIndexOrThrow(_cursor, "count_serviceId")
            val _cursorIndexOfCounterLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "linkedTransportAid")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfJourneys")
            // The stored name lacks Type: counterAsNumberOfJourneys.
            val _cursorIndexOfCounterTypeAsNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsReverseNumberOfJourney: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCounterTypeAsValidityStartDate: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfDays: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys: Int =
                getColumnIndexOrThrow(
                    _cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfJourneys",
                )
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays: Int =
                getColumnIndexOrThrow(
                    _cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfDays",
                )
            // Sized to the row count, one per event.
            val _result: MutableList<EventContractCounter> =
                ArrayList<EventContractCounter>(_cursor.getCount())
            // An empty result leaves the loop at once and returns an empty list.
            while (_cursor.moveToNext()) {
                // Contract is inner-joined to each event, so a row here carries that contract's
                // columns.
                val _tmpContract: Contract?
                if (
                    _cursor.isNull(_cursorIndexOfArticleId) &&
                    _cursor.isNull(_cursorIndexOfContractId) &&
                    _cursor.isNull(_cursorIndexOfContCounterId) &&
                    _cursor.isNull(_cursorIndexOfContractSerialNumber) &&
                    _cursor.isNull(_cursorIndexOfContractPriority) &&
                    _cursor.isNull(_cursorIndexOfContractVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfContServiceId) &&
                    _cursor.isNull(_cursorIndexOfContractValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityEndDate) &&
                    _cursor.isNull(_cursorIndexOfContractTariffId) &&
                    _cursor.isNull(_cursorIndexOfContractTariffIsMultiOperator) &&
                    _cursor.isNull(_cursorIndexOfContractTariffCounterType) &&
                    _cursor.isNull(_cursorIndexOfContractTariffProvider) &&
                    _cursor.isNull(_cursorIndexOfContractVehicleClassesAllowed) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamId) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamCount) &&
                    _cursor.isNull(_cursorIndexOfContractJourneyInterchanges) &&
                    _cursor.isNull(_cursorIndexOfContractStatus) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationValue) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysValue) &&
                    _cursor.isNull(_cursorIndexOfContractPriceAmount) &&
                    _cursor.isNull(_cursorIndexOfContractPassengersMax) &&
                    _cursor.isNull(_cursorIndexOfContractLinkedTransportAid)
                ) {
                    _tmpContract = null
                } else {
                    val _tmpArticleId: Int =
                        _cursor.getInt(_cursorIndexOfArticleId)
                    val _tmpContractId: Int =
                        _cursor.getInt(_cursorIndexOfContractId)
                    val _tmpContCounterId: Int = _cursor.getInt(_cursorIndexOfContCounterId)
                    val _tmpContractSerialNumber: String =
                        _cursor.getString(_cursorIndexOfContractSerialNumber)
                    val _tmpContractPriority: Int =
                        _cursor.getInt(_cursorIndexOfContractPriority)
                    val _tmpContractVersionNumber: Int =
                        _cursor.getInt(_cursorIndexOfContractVersionNumber)
                    val _tmpContServiceId: Int = _cursor.getInt(_cursorIndexOfContServiceId)
                    val _tmpContractValidityStartDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityStartDate)
                    val _tmpContractValidityEndDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityEndDate)
                    val _tmpContractTariffId: String =
                        _cursor.getString(_cursorIndexOfContractTariffId)
                    val _tmpContractTariffIsMultiOperator: Boolean
                    // 0 gives false; any other stored value gives true.
                    val _cursorIndexOfIsMultiOperator: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffIsMultiOperator)
                    _tmpContractTariffIsMultiOperator = _cursorIndexOfIsMultiOperator != 0
                    val _tmpContractTariffCounterType: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffCounterType)
                    val _tmpContractTariffProvider: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffProvider)
                    val _tmpContractVehicleClassAllowed: String =
                        _cursor.getString(_cursorIndexOfContractVehicleClassesAllowed)
                    val _tmpContractSaleSamId: String =
                        _cursor.getString(_cursorIndexOfContractSaleSamId)
                    val _tmpContractSaleSamCount: String =
                        _cursor.getString(_cursorIndexOfContractSaleSamCount)
                    val _tmpContractJourneyInterchanges: Int =
                        _cursor.getInt(_cursorIndexOfContractJourneyInterchanges)
                    val _tmpContractStatus: Int = _cursor.getInt(_cursorIndexOfContractStatus)
                    // Only restrict time and code may be NULL among the contract columns read
                    // here.
                    val _tmpContractValidityInfoRestrictTime: String? =
                        if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfContractValidityInfoRestrictTime)
                        }
                    val _tmpContractValidityInfoRestrictCode: String? =
                        if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfContractValidityInfoRestrictCode)
                        }
                    val _tmpContractValidityInfoSaleDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityInfoSaleDate)
                    val _tmpContractValidityInfoDurationType: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoDurationType)
                    val _tmpContractValidityInfoDurationValue: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue)
                    val _tmpContractValidityInfoPeriodJourneysType: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    val _tmpContractValidityInfoPeriodJourneysValue: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue)
                    val _tmpContractPriceAmount: Int =
                        _cursor.getInt(_cursorIndexOfContractPriceAmount)
                    val _tmpContractPassengersMax: Int =
                        _cursor.getInt(_cursorIndexOfContractPassengersMax)
                    val _tmpContractLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfContractLinkedTransportAid)
                    _tmpContract =
                        Contract(
                            articleId = _tmpArticleId,
                            contractId = _tmpContractId,
                            counterId = _tmpContCounterId,
                            contractSerialNumber = _tmpContractSerialNumber,
                            contractPriority = _tmpContractPriority,
                            contractVersionNumber = _tmpContractVersionNumber,
                            serviceId = _tmpContServiceId,
                            contractValidityStartDate = _tmpContractValidityStartDate,
                            contractValidityEndDate = _tmpContractValidityEndDate,
                            contractTariffId = _tmpContractTariffId,
                            contractTariffIsMultiOperator = _tmpContractTariffIsMultiOperator,
                            contractTariffCounterType = _tmpContractTariffCounterType,
                            contractTariffProvider = _tmpContractTariffProvider,
                            contractVehicleClassAllowed = _tmpContractVehicleClassAllowed,
                            contractSaleSamId = _tmpContractSaleSamId,
                            contractSaleSamCount = _tmpContractSaleSamCount,
                            contractJourneyInterchanges = _tmpContractJourneyInterchanges,
                            contractStatus = _tmpContractStatus,
                            contractValidityInfoRestrictTime =
                                _tmpContractValidityInfoRestrictTime,
                            contractValidityInfoRestrictCode =
                                _tmpContractValidityInfoRestrictCode,
                            contractValidityInfoSaleDate = _tmpContractValidityInfoSaleDate,
                            contractValidityInfoDurationType =
                                _tmpContractValidityInfoDurationType,
                            contractValidityInfoDurationValue =
                                _tmpContractValidityInfoDurationValue,
                            contractValidityInfoPeriodJourneysType =
                                _tmpContractValidityInfoPeriodJourneysType,
                            contractValidityInfoPeriodJourneysValue =
                                _tmpContractValidityInfoPeriodJourneysValue,
                            contractPriceAmount = _tmpContractPriceAmount,
                            contractPassengersMax = _tmpContractPassengersMax,
                            contractLinkedTransportAid = _tmpContractLinkedTransportAid,
                        )
                }
                // EventData is the driving table, so each row carries a real event. Event-less
                // contracts are not returned at all, rather than coming back with data = null.
                val _tmpData: EventData?
                if (
                    _cursor.isNull(_cursorIndexOfEventId) &&
                    _cursor.isNull(_cursorIndexOfEventDServiceId) &&
                    _cursor.isNull(_cursorIndexOfEventDataLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfContractPointer) &&
                    _cursor.isNull(_cursorIndexOfEventVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfEventDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventNetworkId) &&
                    _cursor.isNull(_cursorIndexOfEventServiceProvider) &&
                    _cursor.isNull(_cursorIndexOfEventCode) &&
                    _cursor.isNull(_cursorIndexOfEventTotalJourneys) &&
                    _cursor.isNull(_cursorIndexOfEventLocationId) &&
                    _cursor.isNull(_cursorIndexOfEventRouteNumber) &&
                    _cursor.isNull(_cursorIndexOfEventJourneyRun) &&
                    _cursor.isNull(_cursorIndexOfEventDeviceId) &&
                    _cursor.isNull(_cursorIndexOfEventDestination) &&
                    _cursor.isNull(_cursorIndexOfEventInterchangePassengers) &&
                    _cursor.isNull(_cursorIndexOfEventPriceAmount) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstLocation) &&
                    _cursor.isNull(_cursorIndexOfEventTypeTransport) &&
                    _cursor.isNull(_cursorIndexOfEventTypeCircumstance) &&
                    _cursor.isNull(_cursorIndexOfDataContractProvider) &&
                    _cursor.isNull(_cursorIndexOfCodeQRData) &&
                    _cursor.isNull(_cursorIndexOfDataTariffId) &&
                    _cursor.isNull(_cursorIndexOfExtraData) &&
                    _cursor.isNull(_cursorIndexOfStibInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfSncbInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfDelijnInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfValidationDataHistory) &&
                    _cursor.isNull(_cursorIndexOfCounterStartReference)
                ) {
                    _tmpData = null
                } else {
                    val _tmpEventId: Int = _cursor.getInt(_cursorIndexOfEventId)
                    val _tmpEventDServiceId: Int = _cursor.getInt(_cursorIndexOfEventDServiceId)
                    val _tmpEventDataLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfEventDataLinkedTransportAid)
                    val _tmpContractPointer: Int =
                        _cursor.getInt(_cursorIndexOfContractPointer)
                    val _tmpEventVersionNumber: Int =
                        _cursor.getInt(_cursorIndexOfEventVersionNumber)
                    val _tmpEventDateStamp: String =
                        _cursor.getString(_cursorIndexOfEventDateStamp)
                    val _tmpEventTimeStamp: String =
                        _cursor.getString(_cursorIndexOfEventTimeStamp)
                    val _tmpEventNetworkId: Int =
                        _cursor.getInt(_cursorIndexOfEventNetworkId)
                    val _tmpEventServiceProvider: Int =
                        _cursor.getInt(_cursorIndexOfEventServiceProvider)
                    val _tmpEventCode: Int = _cursor.getInt(_cursorIndexOfEventCode)
                    val _tmpEventTotalJourneys: Int =
                        _cursor.getInt(_cursorIndexOfEventTotalJourneys)
                    val _tmpEventLocationId: String =
                        _cursor.getString(_cursorIndexOfEventLocationId)
                    val _tmpEventRouteNumber: String =
                        _cursor.getString(_cursorIndexOfEventRouteNumber)
                    val _tmpEventJourneyRun: String =
                        _cursor.getString(_cursorIndexOfEventJourneyRun)
                    val _tmpEventDeviceId: String =
                        _cursor.getString(_cursorIndexOfEventDeviceId)
                    val _tmpEventDestination: String =
                        _cursor.getString(_cursorIndexOfEventDestination)
                    // The guard keeps a NULL interchange count as null instead of a number.
                    val _tmpEventInterchangePassengers: Int? =
                        if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfEventInterchangePassengers)
                        }
                    val _tmpEventPriceAmount: Int? =
                        if (_cursor.isNull(_cursorIndexOfEventPriceAmount)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfEventPriceAmount)
                        }
                    val _tmpEventDataFirstDateStamp: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                    val _tmpEventDataFirstTimeStamp: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
                    val _tmpEventDataFirstLocation: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstLocation)
                    val _tmpEventTypeTransport: String =
                        _cursor.getString(_cursorIndexOfEventTypeTransport)
                    val _tmpEventTypeCircumstance: Int =
                        _cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                    val _tmpDataContractProvider: String =
                        _cursor.getString(_cursorIndexOfDataContractProvider)
                    val _tmpCodeQrData: String = _cursor.getString(_cursorIndexOfCodeQRData)
                    val _tmpDataTariffId: String =
                        _cursor.getString(_cursorIndexOfDataTariffId)
                    val _tmpExtraData: String = _cursor.getString(_cursorIndexOfExtraData)
                    // Converted from the stored text per event; an exception here ends the query.
                    val _tmpExtraData1: Map<String, String> =
                        converters.parseMap(_tmpExtraData)
                    val _tmpStibInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfStibInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfStibInspectionElements)
                        }
                    val _tmpSncbInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfSncbInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfSncbInspectionElements)
                        }
                    val _tmpDelijnInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfDelijnInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfDelijnInspectionElements)
                        }
                    val _tmpValidationDataHistory: String? =
                        if (_cursor.isNull(_cursorIndexOfValidationDataHistory)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfValidationDataHistory)
                        }
                    val _tmpCounterStartReference: Int? =
                        if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfCounterStartReference)
                        }
                    _tmpData =
                        EventData(
                            eventId = _tmpEventId,
                            serviceId = _tmpEventDServiceId,
                            eventDataLinkedTransportAid = _tmpEventDataLinkedTransportAid,
                            contractPointer = _tmpContractPointer,
                            eventVersionNumber = _tmpEventVersionNumber,
                            eventDateStamp = _tmpEventDateStamp,
                            eventTimeStamp = _tmpEventTimeStamp,
                            eventNetworkId = _tmpEventNetworkId,
                            eventServiceProvider = _tmpEventServiceProvider,
                            eventCode = _tmpEventCode,
                            eventTotalJourneys = _tmpEventTotalJourneys,
                            eventLocationId = _tmpEventLocationId,
                            eventRouteNumber = _tmpEventRouteNumber,
                            eventJourneyRun = _tmpEventJourneyRun,
                            eventDeviceId = _tmpEventDeviceId,
                            eventDestination = _tmpEventDestination,
                            eventInterchangePassengers = _tmpEventInterchangePassengers,
                            eventPriceAmount = _tmpEventPriceAmount,
                            eventDataFirstDateStamp = _tmpEventDataFirstDateStamp,
                            eventDataFirstTimeStamp = _tmpEventDataFirstTimeStamp,
                            eventDataFirstLocation = _tmpEventDataFirstLocation,
                            eventTypeTransport = _tmpEventTypeTransport,
                            eventTypeCircumstance = _tmpEventTypeCircumstance,
                            contractProvider = _tmpDataContractProvider,
                            codeQRData = _tmpCodeQrData,
                            tariffId = _tmpDataTariffId,
                            inspectionElements = _tmpExtraData1,
                            stibInspectionElements = _tmpStibInspectionElements,
                            sncbInspectionElements = _tmpSncbInspectionElements,
                            delijnInspectionElements = _tmpDelijnInspectionElements,
                            validationDataHistory = _tmpValidationDataHistory,
                            counterStartReference = _tmpCounterStartReference,
                        )
                }
                // The counter columns come from an inner join, so they are present for every row.
                val _tmpCounter: SDKCounter?
                if (
                    _cursor.isNull(_cursorIndexOfCountCounterId) &&
                    _cursor.isNull(_cursorIndexOfCounterType) &&
                    _cursor.isNull(_cursorIndexOfCountServiceId) &&
                    _cursor.isNull(_cursorIndexOfCounterLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)
                ) {
                    _tmpCounter = null
                } else {
                    val _tmpCount_counterId: Int =
                        _cursor.getInt(_cursorIndexOfCountCounterId)
                    val _tmpCounterType: Int = _cursor.getInt(_cursorIndexOfCounterType)
                    val _tmpCount_serviceId: Int =
                        _cursor.getInt(_cursorIndexOfCountServiceId)
                    val _tmpLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfCounterLinkedTransportAid)
                    // A NULL variant column stays null and Gson is not called for it.
                    val _tmp: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys,
                            )
                        }
                    // Gson maps JSON keys to field names. Empty text gives null and malformed text
                    // throws.
                    val _tmpType_as_date_and_number_of_journey:
                        SDKCounterTypeAsDateAndNumberOfJourneys? =
                        if (_tmp == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsDateAndNumberOfJourneys>(
                                _tmp,
                                SDKCounterTypeAsDateAndNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_1: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsNumberOfJourneys)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsNumberOfJourneys)
                        }
                    val _tmpType_as_number_of_journey:
                        SDKCounterTypeAsNumberOfJourneys? =
                        if (_tmp_1 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsNumberOfJourneys>(
                                _tmp_1,
                                SDKCounterTypeAsNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_2: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsReverseNumberOfJourney,
                            )
                        }
                    val _tmpType_as_reverse_number_of_journey:
                        SDKCounterTypeAsReverseNumberOfJourney? =
                        if (_tmp_2 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsReverseNumberOfJourney>(
                                _tmp_2,
                                SDKCounterTypeAsReverseNumberOfJourney::class.java,
                            )
                        }
                    val _tmp_3: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartDate)
                        }
                    val _tmpType_as_validity_start_date:
                        SDKCounterTypeAsValidityStartDate? =
                        if (_tmp_3 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartDate>(
                                _tmp_3,
                                SDKCounterTypeAsValidityStartDate::class.java,
                            )
                        }
                    val _tmp_4: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                        }
                    val _tmpType_as_date_and_number_of_day:
                        SDKCounterTypeAsDateAndNumberOfDays? =
                        if (_tmp_4 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsDateAndNumberOfDays>(
                                _tmp_4,
                                SDKCounterTypeAsDateAndNumberOfDays::class.java,
                            )
                        }
                    val _tmp_5: String? =
                        if (_cursor.isNull(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys,
                            )
                        ) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys,
                            )
                        }
                    val _tmpType_as_validity_start_time_and_number_of_journey:
                        SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys? =
                        if (_tmp_5 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys>(
                                _tmp_5,
                                SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_6: String? =
                        if (_cursor.isNull(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays,
                            )
                        ) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays,
                            )
                        }
                    val _tmpType_as_validity_start_time_and_number_of_day:
                        SDKCounterTypeAsValidityStartTimeAndNumberOfDays? =
                        if (_tmp_6 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartTimeAndNumberOfDays>(
                                _tmp_6,
                                SDKCounterTypeAsValidityStartTimeAndNumberOfDays::class.java,
                            )
                        }
                    _tmpCounter =
                        SDKCounter(
                            counterId = _tmpCount_counterId,
                            counterType = _tmpCounterType,
                            serviceId = _tmpCount_serviceId,
                            linkedTransportAid = _tmpLinkedTransportAid,
                            counterTypeAsDateAndNumberOfJourneys =
                                _tmpType_as_date_and_number_of_journey,
                            counterAsNumberOfJourneys = _tmpType_as_number_of_journey,
                            counterTypeAsReverseNumberOfJourney =
                                _tmpType_as_reverse_number_of_journey,
                            counterTypeAsValidityStartDate = _tmpType_as_validity_start_date,
                            counterTypeAsDateAndNumberOfDays = _tmpType_as_date_and_number_of_day,
                            counterTypeAsValidityStartTimeAndNumberOfJourneys =
                                _tmpType_as_validity_start_time_and_number_of_journey,
                            counterTypeAsValidityStartTimeAndNumberOfDays =
                                _tmpType_as_validity_start_time_and_number_of_day,
                        )
                }
                // One holder per event; contract, data and counter are all filled for every row of
                // this query.
                val _item: EventContractCounter = EventContractCounter()
                _item.contract = _tmpContract
                _item.data = _tmpData
                _item.counter = _tmpCounter
                _result.add(_item)
            }
            return _result
        } finally {
            // The cursor is closed on both the normal and the exceptional path.
            _cursor.close()
            // After release the query object belongs to the pool again.
            _statement.release()
        }
    }

    /**
     * Returns the contract whose event is the latest by event date and time, excluding priority
     * 255. It returns a contract without events only when no such contract has events. Returns
     * null when no contract passes the filter.
     */
    override fun getLastEventAndContract(): EventContractCounter? {
        // This query has no placeholders, so it is acquired with an argument count of 0 and
        // nothing is bound. The left join keeps event-less contracts, but their NULL date stamps
        // sort last under DESC. Such a contract is therefore returned only when no contract
        // passing the priority filter has any event. Order is by event date, then event time, both
        // descending, and LIMIT 1 keeps the top row. Priority 255 and a NULL priority are
        // excluded.
        val _statement: RoomSQLiteQuery =
            acquire(
                "SELECT  Contract.*,EventData.*,SDKCounter.* FROM  Contract " +
                    "INNER JOIN SDKCounter ON  Contract.cont_counterId = SDKCounter.count_counterId " +
                    " LEFT JOIN EventData ON EventData.contractPointer = Contract.contractId " +
                    "WHERE Contract.contractPriority != 255  ORDER BY EventData.eventDateStamp DESC, " +
                    " EventData.eventTimeStamp DESC LIMIT 1",
                0,
            )
        // Blocking read: this throws if called inside a suspending Room transaction.
        database.assertNotSuspendingTransaction()
        // No copy of the cursor and no cancellation signal; with LIMIT 1 there is at most one row.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            // Lookups by bare name require every column name to be unique across the three tables.
            val _cursorIndexOfArticleId: Int =
                getColumnIndexOrThrow(_cursor, "articleId")
            val _cursorIndexOfContractId: Int =
                getColumnIndexOrThrow(_cursor, "contractId")
            val _cursorIndexOfContCounterId: Int =
                getColumnIndexOrThrow(_cursor, "cont_counterId")
            val _cursorIndexOfContractSerialNumber: Int =
                getColumnIndexOrThrow(_cursor, "contractSerialNumber")
            val _cursorIndexOfContractPriority: Int =
                getColumnIndexOrThrow(_cursor, "contractPriority")
            val _cursorIndexOfContractVersionNumber: Int =
                getColumnIndexOrThrow(_cursor, "contractVersionNumber")
            val _cursorIndexOfContServiceId: Int =
                getColumnIndexOrThrow(_cursor, "cont_serviceId")
            val _cursorIndexOfContractValidityStartDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityStartDate")
            val _cursorIndexOfContractValidityEndDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityEndDate")
            val _cursorIndexOfContractTariffId: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffId")
            val _cursorIndexOfContractTariffIsMultiOperator: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffIsMultiOperator")
            val _cursorIndexOfContractTariffCounterType: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffCounterType")
            val _cursorIndexOfContractTariffProvider: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffProvider")
            val _cursorIndexOfContractVehicleClassesAllowed: Int =
                getColumnIndexOrThrow(_cursor, "contractVehicleClassAllowed")
            val _cursorIndexOfContractSaleSamId: Int =
                getColumnIndexOrThrow(_cursor, "contractSaleSamId")
            val _cursorIndexOfContractSaleSamCount: Int =
                getColumnIndexOrThrow(_cursor, "contractSaleSamCount")
            val _cursorIndexOfContractJourneyInterchanges: Int =
                getColumnIndexOrThrow(_cursor, "contractJourneyInterchanges")
            val _cursorIndexOfContractStatus: Int =
                getColumnIndexOrThrow(_cursor, "contractStatus")
            val _cursorIndexOfContractValidityInfoRestrictTime: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictTime")
            val _cursorIndexOfContractValidityInfoRestrictCode: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictCode")
            val _cursorIndexOfContractValidityInfoSaleDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoSaleDate")
            val _cursorIndexOfContractValidityInfoDurationType: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationType")
            val _cursorIndexOfContractValidityInfoDurationValue: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationValue")
            val _cursorIndexOfContractValidityInfoPeriodJourneysType: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysType")
            val _cursorIndexOfContractValidityInfoPeriodJourneysValue: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysValue")
            val _cursorIndexOfContractPriceAmount: Int =
                getColumnIndexOrThrow(_cursor, "contractPriceAmount")
            val _cursorIndexOfContractPassengersMax: Int =
                getColumnIndexOrThrow(_cursor, "contractPassengersMax")
            val _cursorIndexOfContractLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "contractLinkedTransportAid")
            val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventDServiceId: Int =
                getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventDataLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer: Int =
                getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId: Int =
                getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider: Int =
                getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfEventCode: Int = getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys: Int =
                getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfEventLocationId: Int =
                getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun: Int =
                getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId: Int =
                getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination: Int =
                getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfEventInterchangePassengers: Int =
                getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount: Int =
                getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeCircumstance")
            val _cursorIndexOfDataContractProvider: Int =
                getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfCodeQRData: Int =
                getColumnIndexOrThrow(_cursor, "codeQRData")
            val _cursorIndexOfDataTariffId: Int = getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfExtraData: Int =
                getColumnIndexOrThrow(_cursor, "inspectionElements")
            val _cursorIndexOfStibInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory: Int =
                getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfCounterStartReference: Int =
                getColumnIndexOrThrow(_cursor, "counterStartReference")
            val _cursorIndexOfCountCounterId: Int =
                getColumnIndexOrThrow(_cursor, "count_counterId")
            val _cursorIndexOfCounterType: Int =
                getColumnIndexOrThrow(_cursor, "counterType")
            val _cursorIndexOfCountServiceId: Int =
                getColumnIndexOrThrow(_cursor, "count_serviceId")
            val _cursorIndexOfCounterLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "linkedTransportAid")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfJourneys")
            // The stored name lacks Type: counterAsNumberOfJourneys.
            val _cursorIndexOfCounterTypeAsNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsReverseNumberOfJourney: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCounterTypeAsValidityStartDate: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfDays: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys: Int =
                getColumnIndexOrThrow(
                    _cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfJourneys",
                )
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays: Int =
                getColumnIndexOrThrow(
                    _cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfDays",
                )
            // LIMIT 1 leaves at most one row. moveToFirst is false when no contract passes the
            // priority filter or none has a counter row.
            val _result: EventContractCounter?
            if (_cursor.moveToFirst()) {
                // Contract drives the query, so this branch yields null only if every contract
                // column is NULL.
                val _tmpContract: Contract?
                if (
                    _cursor.isNull(_cursorIndexOfArticleId) &&
                    _cursor.isNull(_cursorIndexOfContractId) &&
                    _cursor.isNull(_cursorIndexOfContCounterId) &&
                    _cursor.isNull(_cursorIndexOfContractSerialNumber) &&
                    _cursor.isNull(_cursorIndexOfContractPriority) &&
                    _cursor.isNull(_cursorIndexOfContractVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfContServiceId) &&
                    _cursor.isNull(_cursorIndexOfContractValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityEndDate) &&
                    _cursor.isNull(_cursorIndexOfContractTariffId) &&
                    _cursor.isNull(_cursorIndexOfContractTariffIsMultiOperator) &&
                    _cursor.isNull(_cursorIndexOfContractTariffCounterType) &&
                    _cursor.isNull(_cursorIndexOfContractTariffProvider) &&
                    _cursor.isNull(_cursorIndexOfContractVehicleClassesAllowed) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamId) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamCount) &&
                    _cursor.isNull(_cursorIndexOfContractJourneyInterchanges) &&
                    _cursor.isNull(_cursorIndexOfContractStatus) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationValue) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysValue) &&
                    _cursor.isNull(_cursorIndexOfContractPriceAmount) &&
                    _cursor.isNull(_cursorIndexOfContractPassengersMax) &&
                    _cursor.isNull(_cursorIndexOfContractLinkedTransportAid)
                ) {
                    _tmpContract = null
                } else {
                    val _tmpArticleId: Int =
                        _cursor.getInt(_cursorIndexOfArticleId)
                    val _tmpContractId: Int =
                        _cursor.getInt(_cursorIndexOfContractId)
                    val _tmpContCounterId: Int = _cursor.getInt(_cursorIndexOfContCounterId)
                    val _tmpContractSerialNumber: String =
                        _cursor.getString(_cursorIndexOfContractSerialNumber)
                    val _tmpContractPriority: Int =
                        _cursor.getInt(_cursorIndexOfContractPriority)
                    val _tmpContractVersionNumber: Int =
                        _cursor.getInt(_cursorIndexOfContractVersionNumber)
                    val _tmpContServiceId: Int = _cursor.getInt(_cursorIndexOfContServiceId)
                    val _tmpContractValidityStartDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityStartDate)
                    val _tmpContractValidityEndDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityEndDate)
                    val _tmpContractTariffId: String =
                        _cursor.getString(_cursorIndexOfContractTariffId)
                    val _tmpContractTariffIsMultiOperator: Boolean
                    // Stored as an integer; any non-zero value is true.
                    val _cursorIndexOfIsMultiOperator: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffIsMultiOperator)
                    _tmpContractTariffIsMultiOperator = _cursorIndexOfIsMultiOperator != 0
                    val _tmpContractTariffCounterType: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffCounterType)
                    val _tmpContractTariffProvider: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffProvider)
                    val _tmpContractVehicleClassAllowed: String =
                        _cursor.getString(_cursorIndexOfContractVehicleClassesAllowed)
                    val _tmpContractSaleSamId: String =
                        _cursor.getString(_cursorIndexOfContractSaleSamId)
                    val _tmpContractSaleSamCount: String =
                        _cursor.getString(_cursorIndexOfContractSaleSamCount)
                    val _tmpContractJourneyInterchanges: Int =
                        _cursor.getInt(_cursorIndexOfContractJourneyInterchanges)
                    val _tmpContractStatus: Int = _cursor.getInt(_cursorIndexOfContractStatus)
                    // Restrict time and code are the nullable contract columns; a NULL stays null.
                    val _tmpContractValidityInfoRestrictTime: String? =
                        if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfContractValidityInfoRestrictTime)
                        }
                    val _tmpContractValidityInfoRestrictCode: String? =
                        if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfContractValidityInfoRestrictCode)
                        }
                    val _tmpContractValidityInfoSaleDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityInfoSaleDate)
                    val _tmpContractValidityInfoDurationType: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoDurationType)
                    val _tmpContractValidityInfoDurationValue: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue)
                    val _tmpContractValidityInfoPeriodJourneysType: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    val _tmpContractValidityInfoPeriodJourneysValue: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue)
                    val _tmpContractPriceAmount: Int =
                        _cursor.getInt(_cursorIndexOfContractPriceAmount)
                    val _tmpContractPassengersMax: Int =
                        _cursor.getInt(_cursorIndexOfContractPassengersMax)
                    val _tmpContractLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfContractLinkedTransportAid)
                    _tmpContract =
                        Contract(
                            articleId = _tmpArticleId,
                            contractId = _tmpContractId,
                            counterId = _tmpContCounterId,
                            contractSerialNumber = _tmpContractSerialNumber,
                            contractPriority = _tmpContractPriority,
                            contractVersionNumber = _tmpContractVersionNumber,
                            serviceId = _tmpContServiceId,
                            contractValidityStartDate = _tmpContractValidityStartDate,
                            contractValidityEndDate = _tmpContractValidityEndDate,
                            contractTariffId = _tmpContractTariffId,
                            contractTariffIsMultiOperator = _tmpContractTariffIsMultiOperator,
                            contractTariffCounterType = _tmpContractTariffCounterType,
                            contractTariffProvider = _tmpContractTariffProvider,
                            contractVehicleClassAllowed = _tmpContractVehicleClassAllowed,
                            contractSaleSamId = _tmpContractSaleSamId,
                            contractSaleSamCount = _tmpContractSaleSamCount,
                            contractJourneyInterchanges = _tmpContractJourneyInterchanges,
                            contractStatus = _tmpContractStatus,
                            contractValidityInfoRestrictTime =
                                _tmpContractValidityInfoRestrictTime,
                            contractValidityInfoRestrictCode =
                                _tmpContractValidityInfoRestrictCode,
                            contractValidityInfoSaleDate = _tmpContractValidityInfoSaleDate,
                            contractValidityInfoDurationType =
                                _tmpContractValidityInfoDurationType,
                            contractValidityInfoDurationValue =
                                _tmpContractValidityInfoDurationValue,
                            contractValidityInfoPeriodJourneysType =
                                _tmpContractValidityInfoPeriodJourneysType,
                            contractValidityInfoPeriodJourneysValue =
                                _tmpContractValidityInfoPeriodJourneysValue,
                            contractPriceAmount = _tmpContractPriceAmount,
                            contractPassengersMax = _tmpContractPassengersMax,
                            contractLinkedTransportAid = _tmpContractLinkedTransportAid,
                        )
                }
                // A chosen contract without events has every EventData column NULL here and gets
                // data = null.
                val _tmpData: EventData?
                if (
                    _cursor.isNull(_cursorIndexOfEventId) &&
                    _cursor.isNull(_cursorIndexOfEventDServiceId) &&
                    _cursor.isNull(_cursorIndexOfEventDataLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfContractPointer) &&
                    _cursor.isNull(_cursorIndexOfEventVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfEventDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventNetworkId) &&
                    _cursor.isNull(_cursorIndexOfEventServiceProvider) &&
                    _cursor.isNull(_cursorIndexOfEventCode) &&
                    _cursor.isNull(_cursorIndexOfEventTotalJourneys) &&
                    _cursor.isNull(_cursorIndexOfEventLocationId) &&
                    _cursor.isNull(_cursorIndexOfEventRouteNumber) &&
                    _cursor.isNull(_cursorIndexOfEventJourneyRun) &&
                    _cursor.isNull(_cursorIndexOfEventDeviceId) &&
                    _cursor.isNull(_cursorIndexOfEventDestination) &&
                    _cursor.isNull(_cursorIndexOfEventInterchangePassengers) &&
                    _cursor.isNull(_cursorIndexOfEventPriceAmount) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstLocation) &&
                    _cursor.isNull(_cursorIndexOfEventTypeTransport) &&
                    _cursor.isNull(_cursorIndexOfEventTypeCircumstance) &&
                    _cursor.isNull(_cursorIndexOfDataContractProvider) &&
                    _cursor.isNull(_cursorIndexOfCodeQRData) &&
                    _cursor.isNull(_cursorIndexOfDataTariffId) &&
                    _cursor.isNull(_cursorIndexOfExtraData) &&
                    _cursor.isNull(_cursorIndexOfStibInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfSncbInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfDelijnInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfValidationDataHistory) &&
                    _cursor.isNull(_cursorIndexOfCounterStartReference)
                ) {
                    _tmpData = null
                } else {
                    val _tmpEventId: Int = _cursor.getInt(_cursorIndexOfEventId)
                    val _tmpEventDServiceId: Int =
                        _cursor.getInt(_cursorIndexOfEventDServiceId)
                    val _tmpEventDataLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfEventDataLinkedTransportAid)
                    val _tmpContractPointer: Int =
                        _cursor.getInt(_cursorIndexOfContractPointer)
                    val _tmpEventVersionNumber: Int =
                        _cursor.getInt(_cursorIndexOfEventVersionNumber)
                    val _tmpEventDateStamp: String =
                        _cursor.getString(_cursorIndexOfEventDateStamp)
                    val _tmpEventTimeStamp: String =
                        _cursor.getString(_cursorIndexOfEventTimeStamp)
                    val _tmpEventNetworkId: Int =
                        _cursor.getInt(_cursorIndexOfEventNetworkId)
                    val _tmpEventServiceProvider: Int =
                        _cursor.getInt(_cursorIndexOfEventServiceProvider)
                    val _tmpEventCode: Int = _cursor.getInt(_cursorIndexOfEventCode)
                    val _tmpEventTotalJourneys: Int =
                        _cursor.getInt(_cursorIndexOfEventTotalJourneys)
                    val _tmpEventLocationId: String =
                        _cursor.getString(_cursorIndexOfEventLocationId)
                    val _tmpEventRouteNumber: String =
                        _cursor.getString(_cursorIndexOfEventRouteNumber)
                    val _tmpEventJourneyRun: String =
                        _cursor.getString(_cursorIndexOfEventJourneyRun)
                    val _tmpEventDeviceId: String =
                        _cursor.getString(_cursorIndexOfEventDeviceId)
                    val _tmpEventDestination: String =
                        _cursor.getString(_cursorIndexOfEventDestination)
                    // The guard keeps a NULL interchange count as null instead of a number.
                    val _tmpEventInterchangePassengers: Int? =
                        if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfEventInterchangePassengers)
                        }
                    val _tmpEventPriceAmount: Int? =
                        if (_cursor.isNull(_cursorIndexOfEventPriceAmount)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfEventPriceAmount)
                        }
                    val _tmpEventDataFirstDateStamp: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                    val _tmpEventDataFirstTimeStamp: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
                    val _tmpEventDataFirstLocation: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstLocation)
                    val _tmpEventTypeTransport: String =
                        _cursor.getString(_cursorIndexOfEventTypeTransport)
                    val _tmpEventTypeCircumstance: Int =
                        _cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                    val _tmpDataContractProvider: String =
                        _cursor.getString(_cursorIndexOfDataContractProvider)
                    val _tmpCodeQrData: String = _cursor.getString(_cursorIndexOfCodeQRData)
                    val _tmpDataTariffId: String =
                        _cursor.getString(_cursorIndexOfDataTariffId)
                    val _tmpExtraData: String = _cursor.getString(_cursorIndexOfExtraData)
                    // Converted from stored text; a converter exception aborts the lookup.
                    val _tmpExtraData1: Map<String, String> =
                        converters.parseMap(_tmpExtraData)
                    val _tmpStibInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfStibInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfStibInspectionElements)
                        }
                    val _tmpSncbInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfSncbInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfSncbInspectionElements)
                        }
                    val _tmpDelijnInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfDelijnInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfDelijnInspectionElements)
                        }
                    val _tmpValidationDataHistory: String? =
                        if (_cursor.isNull(_cursorIndexOfValidationDataHistory)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfValidationDataHistory)
                        }
                    val _tmpCounterStartReference: Int? =
                        if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfCounterStartReference)
                        }
                    _tmpData =
                        EventData(
                            eventId = _tmpEventId,
                            serviceId = _tmpEventDServiceId,
                            eventDataLinkedTransportAid = _tmpEventDataLinkedTransportAid,
                            contractPointer = _tmpContractPointer,
                            eventVersionNumber = _tmpEventVersionNumber,
                            eventDateStamp = _tmpEventDateStamp,
                            eventTimeStamp = _tmpEventTimeStamp,
                            eventNetworkId = _tmpEventNetworkId,
                            eventServiceProvider = _tmpEventServiceProvider,
                            eventCode = _tmpEventCode,
                            eventTotalJourneys = _tmpEventTotalJourneys,
                            eventLocationId = _tmpEventLocationId,
                            eventRouteNumber = _tmpEventRouteNumber,
                            eventJourneyRun = _tmpEventJourneyRun,
                            eventDeviceId = _tmpEventDeviceId,
                            eventDestination = _tmpEventDestination,
                            eventInterchangePassengers = _tmpEventInterchangePassengers,
                            eventPriceAmount = _tmpEventPriceAmount,
                            eventDataFirstDateStamp = _tmpEventDataFirstDateStamp,
                            eventDataFirstTimeStamp = _tmpEventDataFirstTimeStamp,
                            eventDataFirstLocation = _tmpEventDataFirstLocation,
                            eventTypeTransport = _tmpEventTypeTransport,
                            eventTypeCircumstance = _tmpEventTypeCircumstance,
                            contractProvider = _tmpDataContractProvider,
                            codeQRData = _tmpCodeQrData,
                            tariffId = _tmpDataTariffId,
                            inspectionElements = _tmpExtraData1,
                            stibInspectionElements = _tmpStibInspectionElements,
                            sncbInspectionElements = _tmpSncbInspectionElements,
                            delijnInspectionElements = _tmpDelijnInspectionElements,
                            validationDataHistory = _tmpValidationDataHistory,
                            counterStartReference = _tmpCounterStartReference,
                        )
                }
                // The counter is inner-joined, so its columns are present whenever the row exists.
                val _tmpCounter: SDKCounter?
                if (
                    _cursor.isNull(_cursorIndexOfCountCounterId) &&
                    _cursor.isNull(_cursorIndexOfCounterType) &&
                    _cursor.isNull(_cursorIndexOfCountServiceId) &&
                    _cursor.isNull(_cursorIndexOfCounterLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)
                ) {
                    _tmpCounter = null
                } else {
                    val _tmpCount_counterId: Int =
                        _cursor.getInt(_cursorIndexOfCountCounterId)
                    val _tmpCounterType: Int = _cursor.getInt(_cursorIndexOfCounterType)
                    val _tmpCount_serviceId: Int =
                        _cursor.getInt(_cursorIndexOfCountServiceId)
                    val _tmpLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfCounterLinkedTransportAid)
                    // Only non-NULL variant text is passed to Gson.
                    val _tmp: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys,
                            )
                        }
                    // Empty text gives null and malformed JSON throws JsonSyntaxException out of
                    // the method.
                    val _tmpType_as_date_and_number_of_journey:
                        SDKCounterTypeAsDateAndNumberOfJourneys? =
                        if (_tmp == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsDateAndNumberOfJourneys>(
                                _tmp,
                                SDKCounterTypeAsDateAndNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_1: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsNumberOfJourneys)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsNumberOfJourneys)
                        }
                    val _tmpType_as_number_of_journey:
                        SDKCounterTypeAsNumberOfJourneys? =
                        if (_tmp_1 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsNumberOfJourneys>(
                                _tmp_1,
                                SDKCounterTypeAsNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_2: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsReverseNumberOfJourney,
                            )
                        }
                    val _tmpType_as_reverse_number_of_journey:
                        SDKCounterTypeAsReverseNumberOfJourney? =
                        if (_tmp_2 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsReverseNumberOfJourney>(
                                _tmp_2,
                                SDKCounterTypeAsReverseNumberOfJourney::class.java,
                            )
                        }
                    val _tmp_3: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartDate)
                        }
                    val _tmpType_as_validity_start_date:
                        SDKCounterTypeAsValidityStartDate? =
                        if (_tmp_3 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartDate>(
                                _tmp_3,
                                SDKCounterTypeAsValidityStartDate::class.java,
                            )
                        }
                    val _tmp_4: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                        }
                    val _tmpType_as_date_and_number_of_day:
                        SDKCounterTypeAsDateAndNumberOfDays? =
                        if (_tmp_4 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsDateAndNumberOfDays>(
                                _tmp_4,
                                SDKCounterTypeAsDateAndNumberOfDays::class.java,
                            )
                        }
                    val _tmp_5: String? =
                        if (_cursor.isNull(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys,
                            )
                        ) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys,
                            )
                        }
                    val _tmpType_as_validity_start_time_and_number_of_journey:
                        SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys? =
                        if (_tmp_5 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys>(
                                _tmp_5,
                                SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_6: String? =
                        if (_cursor.isNull(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays,
                            )
                        ) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays,
                            )
                        }
                    val _tmpType_as_validity_start_time_and_number_of_day:
                        SDKCounterTypeAsValidityStartTimeAndNumberOfDays? =
                        if (_tmp_6 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartTimeAndNumberOfDays>(
                                _tmp_6,
                                SDKCounterTypeAsValidityStartTimeAndNumberOfDays::class.java,
                            )
                        }
                    _tmpCounter =
                        SDKCounter(
                            counterId = _tmpCount_counterId,
                            counterType = _tmpCounterType,
                            serviceId = _tmpCount_serviceId,
                            linkedTransportAid = _tmpLinkedTransportAid,
                            counterTypeAsDateAndNumberOfJourneys =
                                _tmpType_as_date_and_number_of_journey,
                            counterAsNumberOfJourneys = _tmpType_as_number_of_journey,
                            counterTypeAsReverseNumberOfJourney =
                                _tmpType_as_reverse_number_of_journey,
                            counterTypeAsValidityStartDate = _tmpType_as_validity_start_date,
                            counterTypeAsDateAndNumberOfDays = _tmpType_as_date_and_number_of_day,
                            counterTypeAsValidityStartTimeAndNumberOfJourneys =
                                _tmpType_as_validity_start_time_and_number_of_journey,
                            counterTypeAsValidityStartTimeAndNumberOfDays =
                                _tmpType_as_validity_start_time_and_number_of_day,
                        )
                }
                // A fresh holder for the single row; data may be null as described above.
                _result = EventContractCounter()
                _result.contract = _tmpContract
                _result.data = _tmpData
                _result.counter = _tmpCounter
            } else {
                // null when no contract with a priority other than 255 has a counter row.
                _result = null
            }
            return _result
        } finally {
            // The cursor is closed whether the row was mapped or mapping threw.
            _cursor.close()
            // The query object returns to the shared pool.
            _statement.release()
        }
    }

    /**
     * Returns the earliest event, by first date stamp, among contracts of this transport aid with
     * priority 255 or 0, together with its contract and counter. Returns null when there is none.
     */
    override fun getEventAndContractToSet(searchLinkedTransportAid: String): EventContractCounter? {
        // EventData drives this query, so only contracts with at least one event can be returned.
        // Priority must be exactly 255 or 0; a NULL priority fails both comparisons. The earliest
        // first date stamp wins. There is no time tie-breaker, so two events on the same first
        // date come back in no fixed order. LIMIT 1 caps the result at one row.
        val _statement: RoomSQLiteQuery =
            acquire(
                "SELECT  Contract.*,EventData.*,SDKCounter.* FROM  EventData " +
                    "INNER JOIN Contract ON " +
                    " Contract.contractId = EventData.contractPointer " +
                    " INNER JOIN SDKCounter ON SDKCounter.count_counterId = Contract.cont_counterId" +
                    " WHERE  (Contract.contractPriority = 255 OR  Contract.contractPriority = 0) " +
                    "AND Contract.contractLinkedTransportAid = ?  ORDER BY EventData.eventDataFirstDateStamp ASC " +
                    "LIMIT 1",
                1,
            )
        // Index 1 takes the transport aid.
        var _argIndex: Int = 1
        _statement.bindString(_argIndex, searchLinkedTransportAid)
        database.assertNotSuspendingTransaction()
        // Blocking read with no cursor copy and no cancellation signal.
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            // Columns are looked up by unique bare names; a missing one throws before any row is
            // read.
            val _cursorIndexOfArticleId: Int =
                getColumnIndexOrThrow(_cursor, "articleId")
            val _cursorIndexOfContractId: Int =
                getColumnIndexOrThrow(_cursor, "contractId")
            val _cursorIndexOfContCounterId: Int =
                getColumnIndexOrThrow(_cursor, "cont_counterId")
            val _cursorIndexOfContractSerialNumber: Int =
                getColumnIndexOrThrow(_cursor, "contractSerialNumber")
            val _cursorIndexOfContractPriority: Int =
                getColumnIndexOrThrow(_cursor, "contractPriority")
            val _cursorIndexOfContractVersionNumber: Int =
                getColumnIndexOrThrow(_cursor, "contractVersionNumber")
            val _cursorIndexOfContServiceId: Int =
                getColumnIndexOrThrow(_cursor, "cont_serviceId")
            val _cursorIndexOfContractValidityStartDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityStartDate")
            val _cursorIndexOfContractValidityEndDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityEndDate")
            val _cursorIndexOfContractTariffId: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffId")
            val _cursorIndexOfContractTariffIsMultiOperator: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffIsMultiOperator")
            val _cursorIndexOfContractTariffCounterType: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffCounterType")
            val _cursorIndexOfContractTariffProvider: Int =
                getColumnIndexOrThrow(_cursor, "contractTariffProvider")
            val _cursorIndexOfContractVehicleClassesAllowed: Int =
                getColumnIndexOrThrow(_cursor, "contractVehicleClassAllowed")
            val _cursorIndexOfContractSaleSamId: Int =
                getColumnIndexOrThrow(_cursor, "contractSaleSamId")
            val _cursorIndexOfContractSaleSamCount: Int =
                getColumnIndexOrThrow(_cursor, "contractSaleSamCount")
            val _cursorIndexOfContractJourneyInterchanges: Int =
                getColumnIndexOrThrow(_cursor, "contractJourneyInterchanges")
            val _cursorIndexOfContractStatus: Int =
                getColumnIndexOrThrow(_cursor, "contractStatus")
            val _cursorIndexOfContractValidityInfoRestrictTime: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictTime")
            val _cursorIndexOfContractValidityInfoRestrictCode: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoRestrictCode")
            val _cursorIndexOfContractValidityInfoSaleDate: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoSaleDate")
            val _cursorIndexOfContractValidityInfoDurationType: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationType")
            val _cursorIndexOfContractValidityInfoDurationValue: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoDurationValue")
            val _cursorIndexOfContractValidityInfoPeriodJourneysType: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysType")
            val _cursorIndexOfContractValidityInfoPeriodJourneysValue: Int =
                getColumnIndexOrThrow(_cursor, "contractValidityInfoPeriodJourneysValue")
            val _cursorIndexOfContractPriceAmount: Int =
                getColumnIndexOrThrow(_cursor, "contractPriceAmount")
            val _cursorIndexOfContractPassengersMax: Int =
                getColumnIndexOrThrow(_cursor, "contractPassengersMax")
            val _cursorIndexOfContractLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "contractLinkedTransportAid")
            val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventDServiceId: Int =
                getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventDataLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer: Int =
                getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId: Int =
                getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider: Int =
                getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfEventCode: Int = getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys: Int =
                getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfEventLocationId: Int =
                getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun: Int =
                getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId: Int =
                getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination: Int =
                getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfEventInterchangePassengers: Int =
                getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount: Int =
                getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeCircumstance")
            val _cursorIndexOfDataContractProvider: Int =
                getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfCodeQRData: Int =
                getColumnIndexOrThrow(_cursor, "codeQRData")
            val _cursorIndexOfDataTariffId: Int = getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfExtraData: Int =
                getColumnIndexOrThrow(_cursor, "inspectionElements")
            val _cursorIndexOfStibInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory: Int =
                getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfCounterStartReference: Int =
                getColumnIndexOrThrow(_cursor, "counterStartReference")
            val _cursorIndexOfCountCounterId: Int =
                getColumnIndexOrThrow(_cursor, "count_counterId")
            val _cursorIndexOfCounterType: Int =
                getColumnIndexOrThrow(_cursor, "counterType")
            val _cursorIndexOfCountServiceId: Int =
                getColumnIndexOrThrow(_cursor, "count_serviceId")
            val _cursorIndexOfCounterLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "linkedTransportAid")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfJourneys")
            // The stored name lacks Type: counterAsNumberOfJourneys.
            val _cursorIndexOfCounterTypeAsNumberOfJourneys: Int =
                getColumnIndexOrThrow(_cursor, "counterAsNumberOfJourneys")
            val _cursorIndexOfCounterTypeAsReverseNumberOfJourney: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsReverseNumberOfJourney")
            val _cursorIndexOfCounterTypeAsValidityStartDate: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsValidityStartDate")
            val _cursorIndexOfCounterTypeAsDateAndNumberOfDays: Int =
                getColumnIndexOrThrow(_cursor, "counterTypeAsDateAndNumberOfDays")
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys: Int =
                getColumnIndexOrThrow(
                    _cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfJourneys",
                )
            val _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays: Int =
                getColumnIndexOrThrow(
                    _cursor,
                    "counterTypeAsValidityStartTimeAndNumberOfDays",
                )
            // At most one row because of LIMIT 1; moveToFirst is false when nothing matches, which
            // gives the null return.
            val _result: EventContractCounter?
            if (_cursor.moveToFirst()) {
                // Contract is inner-joined to the event, so its columns are present for the
                // returned row.
                val _tmpContract: Contract?
                if (
                    _cursor.isNull(_cursorIndexOfArticleId) &&
                    _cursor.isNull(_cursorIndexOfContractId) &&
                    _cursor.isNull(_cursorIndexOfContCounterId) &&
                    _cursor.isNull(_cursorIndexOfContractSerialNumber) &&
                    _cursor.isNull(_cursorIndexOfContractPriority) &&
                    _cursor.isNull(_cursorIndexOfContractVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfContServiceId) &&
                    _cursor.isNull(_cursorIndexOfContractValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityEndDate) &&
                    _cursor.isNull(_cursorIndexOfContractTariffId) &&
                    _cursor.isNull(_cursorIndexOfContractTariffIsMultiOperator) &&
                    _cursor.isNull(_cursorIndexOfContractTariffCounterType) &&
                    _cursor.isNull(_cursorIndexOfContractTariffProvider) &&
                    _cursor.isNull(_cursorIndexOfContractVehicleClassesAllowed) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamId) &&
                    _cursor.isNull(_cursorIndexOfContractSaleSamCount) &&
                    _cursor.isNull(_cursorIndexOfContractJourneyInterchanges) &&
                    _cursor.isNull(_cursorIndexOfContractStatus) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoSaleDate) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoDurationValue) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysType) &&
                    _cursor.isNull(_cursorIndexOfContractValidityInfoPeriodJourneysValue) &&
                    _cursor.isNull(_cursorIndexOfContractPriceAmount) &&
                    _cursor.isNull(_cursorIndexOfContractPassengersMax) &&
                    _cursor.isNull(_cursorIndexOfContractLinkedTransportAid)
                ) {
                    _tmpContract = null
                } else {
                    val _tmpArticleId: Int =
                        _cursor.getInt(_cursorIndexOfArticleId)
                    val _tmpContractId: Int =
                        _cursor.getInt(_cursorIndexOfContractId)
                    val _tmpContCounterId: Int = _cursor.getInt(_cursorIndexOfContCounterId)
                    val _tmpContractSerialNumber: String =
                        _cursor.getString(_cursorIndexOfContractSerialNumber)
                    val _tmpContractPriority: Int =
                        _cursor.getInt(_cursorIndexOfContractPriority)
                    val _tmpContractVersionNumber: Int =
                        _cursor.getInt(_cursorIndexOfContractVersionNumber)
                    val _tmpContServiceId: Int = _cursor.getInt(_cursorIndexOfContServiceId)
                    val _tmpContractValidityStartDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityStartDate)
                    val _tmpContractValidityEndDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityEndDate)
                    val _tmpContractTariffId: String =
                        _cursor.getString(_cursorIndexOfContractTariffId)
                    val _tmpContractTariffIsMultiOperator: Boolean
                    // 0 is false; every other stored value is true.
                    val _cursorIndexOfIsMultiOperator: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffIsMultiOperator)
                    _tmpContractTariffIsMultiOperator = _cursorIndexOfIsMultiOperator != 0
                    val _tmpContractTariffCounterType: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffCounterType)
                    val _tmpContractTariffProvider: Int =
                        _cursor.getInt(_cursorIndexOfContractTariffProvider)
                    val _tmpContractVehicleClassAllowed: String =
                        _cursor.getString(_cursorIndexOfContractVehicleClassesAllowed)
                    val _tmpContractSaleSamId: String =
                        _cursor.getString(_cursorIndexOfContractSaleSamId)
                    val _tmpContractSaleSamCount: String =
                        _cursor.getString(_cursorIndexOfContractSaleSamCount)
                    val _tmpContractJourneyInterchanges: Int =
                        _cursor.getInt(_cursorIndexOfContractJourneyInterchanges)
                    val _tmpContractStatus: Int = _cursor.getInt(_cursorIndexOfContractStatus)
                    // Restrict time and code may be NULL and stay null.
                    val _tmpContractValidityInfoRestrictTime: String? =
                        if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictTime)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfContractValidityInfoRestrictTime)
                        }
                    val _tmpContractValidityInfoRestrictCode: String? =
                        if (_cursor.isNull(_cursorIndexOfContractValidityInfoRestrictCode)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfContractValidityInfoRestrictCode)
                        }
                    val _tmpContractValidityInfoSaleDate: String =
                        _cursor.getString(_cursorIndexOfContractValidityInfoSaleDate)
                    val _tmpContractValidityInfoDurationType: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoDurationType)
                    val _tmpContractValidityInfoDurationValue: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoDurationValue)
                    val _tmpContractValidityInfoPeriodJourneysType: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysType)
                    val _tmpContractValidityInfoPeriodJourneysValue: Int =
                        _cursor.getInt(_cursorIndexOfContractValidityInfoPeriodJourneysValue)
                    val _tmpContractPriceAmount: Int =
                        _cursor.getInt(_cursorIndexOfContractPriceAmount)
                    val _tmpContractPassengersMax: Int =
                        _cursor.getInt(_cursorIndexOfContractPassengersMax)
                    val _tmpContractLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfContractLinkedTransportAid)
                    _tmpContract =
                        Contract(
                            articleId = _tmpArticleId,
                            contractId = _tmpContractId,
                            counterId = _tmpContCounterId,
                            contractSerialNumber = _tmpContractSerialNumber,
                            contractPriority = _tmpContractPriority,
                            contractVersionNumber = _tmpContractVersionNumber,
                            serviceId = _tmpContServiceId,
                            contractValidityStartDate = _tmpContractValidityStartDate,
                            contractValidityEndDate = _tmpContractValidityEndDate,
                            contractTariffId = _tmpContractTariffId,
                            contractTariffIsMultiOperator = _tmpContractTariffIsMultiOperator,
                            contractTariffCounterType = _tmpContractTariffCounterType,
                            contractTariffProvider = _tmpContractTariffProvider,
                            contractVehicleClassAllowed = _tmpContractVehicleClassAllowed,
                            contractSaleSamId = _tmpContractSaleSamId,
                            contractSaleSamCount = _tmpContractSaleSamCount,
                            contractJourneyInterchanges = _tmpContractJourneyInterchanges,
                            contractStatus = _tmpContractStatus,
                            contractValidityInfoRestrictTime =
                                _tmpContractValidityInfoRestrictTime,
                            contractValidityInfoRestrictCode =
                                _tmpContractValidityInfoRestrictCode,
                            contractValidityInfoSaleDate = _tmpContractValidityInfoSaleDate,
                            contractValidityInfoDurationType =
                                _tmpContractValidityInfoDurationType,
                            contractValidityInfoDurationValue =
                                _tmpContractValidityInfoDurationValue,
                            contractValidityInfoPeriodJourneysType =
                                _tmpContractValidityInfoPeriodJourneysType,
                            contractValidityInfoPeriodJourneysValue =
                                _tmpContractValidityInfoPeriodJourneysValue,
                            contractPriceAmount = _tmpContractPriceAmount,
                            contractPassengersMax = _tmpContractPassengersMax,
                            contractLinkedTransportAid = _tmpContractLinkedTransportAid,
                        )
                }
                // EventData drives this query, so a returned row always carries a real event and
                // this branch is not how a missing event shows up.
                val _tmpData: EventData?
                if (
                    _cursor.isNull(_cursorIndexOfEventId) &&
                    _cursor.isNull(_cursorIndexOfEventDServiceId) &&
                    _cursor.isNull(_cursorIndexOfEventDataLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfContractPointer) &&
                    _cursor.isNull(_cursorIndexOfEventVersionNumber) &&
                    _cursor.isNull(_cursorIndexOfEventDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventNetworkId) &&
                    _cursor.isNull(_cursorIndexOfEventServiceProvider) &&
                    _cursor.isNull(_cursorIndexOfEventCode) &&
                    _cursor.isNull(_cursorIndexOfEventTotalJourneys) &&
                    _cursor.isNull(_cursorIndexOfEventLocationId) &&
                    _cursor.isNull(_cursorIndexOfEventRouteNumber) &&
                    _cursor.isNull(_cursorIndexOfEventJourneyRun) &&
                    _cursor.isNull(_cursorIndexOfEventDeviceId) &&
                    _cursor.isNull(_cursorIndexOfEventDestination) &&
                    _cursor.isNull(_cursorIndexOfEventInterchangePassengers) &&
                    _cursor.isNull(_cursorIndexOfEventPriceAmount) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstDateStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstTimeStamp) &&
                    _cursor.isNull(_cursorIndexOfEventDataFirstLocation) &&
                    _cursor.isNull(_cursorIndexOfEventTypeTransport) &&
                    _cursor.isNull(_cursorIndexOfEventTypeCircumstance) &&
                    _cursor.isNull(_cursorIndexOfDataContractProvider) &&
                    _cursor.isNull(_cursorIndexOfCodeQRData) &&
                    _cursor.isNull(_cursorIndexOfDataTariffId) &&
                    _cursor.isNull(_cursorIndexOfExtraData) &&
                    _cursor.isNull(_cursorIndexOfStibInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfSncbInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfDelijnInspectionElements) &&
                    _cursor.isNull(_cursorIndexOfValidationDataHistory) &&
                    _cursor.isNull(_cursorIndexOfCounterStartReference)
                ) {
                    _tmpData = null
                } else {
                    val _tmpEventId: Int = _cursor.getInt(_cursorIndexOfEventId)
                    val _tmpEventDServiceId: Int =
                        _cursor.getInt(_cursorIndexOfEventDServiceId)
                    val _tmpEventDataLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfEventDataLinkedTransportAid)
                    val _tmpContractPointer: Int =
                        _cursor.getInt(_cursorIndexOfContractPointer)
                    val _tmpEventVersionNumber: Int =
                        _cursor.getInt(_cursorIndexOfEventVersionNumber)
                    val _tmpEventDateStamp: String =
                        _cursor.getString(_cursorIndexOfEventDateStamp)
                    val _tmpEventTimeStamp: String =
                        _cursor.getString(_cursorIndexOfEventTimeStamp)
                    val _tmpEventNetworkId: Int =
                        _cursor.getInt(_cursorIndexOfEventNetworkId)
                    val _tmpEventServiceProvider: Int =
                        _cursor.getInt(_cursorIndexOfEventServiceProvider)
                    val _tmpEventCode: Int = _cursor.getInt(_cursorIndexOfEventCode)
                    val _tmpEventTotalJourneys: Int =
                        _cursor.getInt(_cursorIndexOfEventTotalJourneys)
                    val _tmpEventLocationId: String =
                        _cursor.getString(_cursorIndexOfEventLocationId)
                    val _tmpEventRouteNumber: String =
                        _cursor.getString(_cursorIndexOfEventRouteNumber)
                    val _tmpEventJourneyRun: String =
                        _cursor.getString(_cursorIndexOfEventJourneyRun)
                    val _tmpEventDeviceId: String =
                        _cursor.getString(_cursorIndexOfEventDeviceId)
                    val _tmpEventDestination: String =
                        _cursor.getString(_cursorIndexOfEventDestination)
                    // The guard keeps a NULL interchange count as null instead of a number.
                    val _tmpEventInterchangePassengers: Int? =
                        if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfEventInterchangePassengers)
                        }
                    val _tmpEventPriceAmount: Int? =
                        if (_cursor.isNull(_cursorIndexOfEventPriceAmount)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfEventPriceAmount)
                        }
                    val _tmpEventDataFirstDateStamp: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                    val _tmpEventDataFirstTimeStamp: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
                    val _tmpEventDataFirstLocation: String =
                        _cursor.getString(_cursorIndexOfEventDataFirstLocation)
                    val _tmpEventTypeTransport: String =
                        _cursor.getString(_cursorIndexOfEventTypeTransport)
                    val _tmpEventTypeCircumstance: Int =
                        _cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                    val _tmpDataContractProvider: String =
                        _cursor.getString(_cursorIndexOfDataContractProvider)
                    val _tmpCodeQrData: String = _cursor.getString(_cursorIndexOfCodeQRData)
                    val _tmpDataTariffId: String =
                        _cursor.getString(_cursorIndexOfDataTariffId)
                    val _tmpExtraData: String = _cursor.getString(_cursorIndexOfExtraData)
                    // Converted from the stored inspection text; an exception here ends the
                    // lookup.
                    val _tmpExtraData1: Map<String, String> =
                        converters.parseMap(_tmpExtraData)
                    val _tmpStibInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfStibInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfStibInspectionElements)
                        }
                    val _tmpSncbInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfSncbInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfSncbInspectionElements)
                        }
                    val _tmpDelijnInspectionElements: String? =
                        if (_cursor.isNull(_cursorIndexOfDelijnInspectionElements)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfDelijnInspectionElements)
                        }
                    val _tmpValidationDataHistory: String? =
                        if (_cursor.isNull(_cursorIndexOfValidationDataHistory)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfValidationDataHistory)
                        }
                    val _tmpCounterStartReference: Int? =
                        if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                            null
                        } else {
                            _cursor.getInt(_cursorIndexOfCounterStartReference)
                        }
                    _tmpData =
                        EventData(
                            eventId = _tmpEventId,
                            serviceId = _tmpEventDServiceId,
                            eventDataLinkedTransportAid = _tmpEventDataLinkedTransportAid,
                            contractPointer = _tmpContractPointer,
                            eventVersionNumber = _tmpEventVersionNumber,
                            eventDateStamp = _tmpEventDateStamp,
                            eventTimeStamp = _tmpEventTimeStamp,
                            eventNetworkId = _tmpEventNetworkId,
                            eventServiceProvider = _tmpEventServiceProvider,
                            eventCode = _tmpEventCode,
                            eventTotalJourneys = _tmpEventTotalJourneys,
                            eventLocationId = _tmpEventLocationId,
                            eventRouteNumber = _tmpEventRouteNumber,
                            eventJourneyRun = _tmpEventJourneyRun,
                            eventDeviceId = _tmpEventDeviceId,
                            eventDestination = _tmpEventDestination,
                            eventInterchangePassengers = _tmpEventInterchangePassengers,
                            eventPriceAmount = _tmpEventPriceAmount,
                            eventDataFirstDateStamp = _tmpEventDataFirstDateStamp,
                            eventDataFirstTimeStamp = _tmpEventDataFirstTimeStamp,
                            eventDataFirstLocation = _tmpEventDataFirstLocation,
                            eventTypeTransport = _tmpEventTypeTransport,
                            eventTypeCircumstance = _tmpEventTypeCircumstance,
                            contractProvider = _tmpDataContractProvider,
                            codeQRData = _tmpCodeQrData,
                            tariffId = _tmpDataTariffId,
                            inspectionElements = _tmpExtraData1,
                            stibInspectionElements = _tmpStibInspectionElements,
                            sncbInspectionElements = _tmpSncbInspectionElements,
                            delijnInspectionElements = _tmpDelijnInspectionElements,
                            validationDataHistory = _tmpValidationDataHistory,
                            counterStartReference = _tmpCounterStartReference,
                        )
                }
                // The counter is inner-joined, so its columns are filled for the returned row.
                val _tmpCounter: SDKCounter?
                if (
                    _cursor.isNull(_cursorIndexOfCountCounterId) &&
                    _cursor.isNull(_cursorIndexOfCounterType) &&
                    _cursor.isNull(_cursorIndexOfCountServiceId) &&
                    _cursor.isNull(_cursorIndexOfCounterLinkedTransportAid) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys) &&
                    _cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays)
                ) {
                    _tmpCounter = null
                } else {
                    val _tmpCount_counterId: Int =
                        _cursor.getInt(_cursorIndexOfCountCounterId)
                    val _tmpCounterType: Int = _cursor.getInt(_cursorIndexOfCounterType)
                    val _tmpCount_serviceId: Int =
                        _cursor.getInt(_cursorIndexOfCountServiceId)
                    val _tmpLinkedTransportAid: String =
                        _cursor.getString(_cursorIndexOfCounterLinkedTransportAid)
                    // NULL variant columns skip parsing; only present JSON text goes to Gson.
                    val _tmp: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfJourneys)) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsDateAndNumberOfJourneys,
                            )
                        }
                    // Gson fills fields by name. Empty text gives null and malformed JSON throws.
                    val _tmpType_as_date_and_number_of_journey:
                        SDKCounterTypeAsDateAndNumberOfJourneys? =
                        if (_tmp == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsDateAndNumberOfJourneys>(
                                _tmp,
                                SDKCounterTypeAsDateAndNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_1: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsNumberOfJourneys)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsNumberOfJourneys)
                        }
                    val _tmpType_as_number_of_journey:
                        SDKCounterTypeAsNumberOfJourneys? =
                        if (_tmp_1 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsNumberOfJourneys>(
                                _tmp_1,
                                SDKCounterTypeAsNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_2: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsReverseNumberOfJourney)) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsReverseNumberOfJourney,
                            )
                        }
                    val _tmpType_as_reverse_number_of_journey:
                        SDKCounterTypeAsReverseNumberOfJourney? =
                        if (_tmp_2 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsReverseNumberOfJourney>(
                                _tmp_2,
                                SDKCounterTypeAsReverseNumberOfJourney::class.java,
                            )
                        }
                    val _tmp_3: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsValidityStartDate)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsValidityStartDate)
                        }
                    val _tmpType_as_validity_start_date:
                        SDKCounterTypeAsValidityStartDate? =
                        if (_tmp_3 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartDate>(
                                _tmp_3,
                                SDKCounterTypeAsValidityStartDate::class.java,
                            )
                        }
                    val _tmp_4: String? =
                        if (_cursor.isNull(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)) {
                            null
                        } else {
                            _cursor.getString(_cursorIndexOfCounterTypeAsDateAndNumberOfDays)
                        }
                    val _tmpType_as_date_and_number_of_day:
                        SDKCounterTypeAsDateAndNumberOfDays? =
                        if (_tmp_4 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsDateAndNumberOfDays>(
                                _tmp_4,
                                SDKCounterTypeAsDateAndNumberOfDays::class.java,
                            )
                        }
                    val _tmp_5: String? =
                        if (_cursor.isNull(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys,
                            )
                        ) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfJourneys,
                            )
                        }
                    val _tmpType_as_validity_start_time_and_number_of_journey:
                        SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys? =
                        if (_tmp_5 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys>(
                                _tmp_5,
                                SDKCounterTypeAsValidityStartTimeAndNumberOfJourneys::class.java,
                            )
                        }
                    val _tmp_6: String? =
                        if (_cursor.isNull(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays,
                            )
                        ) {
                            null
                        } else {
                            _cursor.getString(
                                _cursorIndexOfCounterTypeAsValidityStartTimeAndNumberOfDays,
                            )
                        }
                    val _tmpType_as_validity_start_time_and_number_of_day:
                        SDKCounterTypeAsValidityStartTimeAndNumberOfDays? =
                        if (_tmp_6 == null) {
                            null
                        } else {
                            Gson().fromJson<SDKCounterTypeAsValidityStartTimeAndNumberOfDays>(
                                _tmp_6,
                                SDKCounterTypeAsValidityStartTimeAndNumberOfDays::class.java,
                            )
                        }
                    _tmpCounter =
                        SDKCounter(
                            counterId = _tmpCount_counterId,
                            counterType = _tmpCounterType,
                            serviceId = _tmpCount_serviceId,
                            linkedTransportAid = _tmpLinkedTransportAid,
                            counterTypeAsDateAndNumberOfJourneys =
                                _tmpType_as_date_and_number_of_journey,
                            counterAsNumberOfJourneys = _tmpType_as_number_of_journey,
                            counterTypeAsReverseNumberOfJourney =
                                _tmpType_as_reverse_number_of_journey,
                            counterTypeAsValidityStartDate = _tmpType_as_validity_start_date,
                            counterTypeAsDateAndNumberOfDays = _tmpType_as_date_and_number_of_day,
                            counterTypeAsValidityStartTimeAndNumberOfJourneys =
                                _tmpType_as_validity_start_time_and_number_of_journey,
                            counterTypeAsValidityStartTimeAndNumberOfDays =
                                _tmpType_as_validity_start_time_and_number_of_day,
                        )
                }
                // All three parts are set from the single row.
                _result = EventContractCounter()
                _result.contract = _tmpContract
                _result.data = _tmpData
                _result.counter = _tmpCounter
            } else {
                // null when no contract of this aid with priority 255 or 0 has an event and a
                // counter row.
                _result = null
            }
            return _result
        } finally {
            // The cursor is closed on every path out of the try.
            _cursor.close()
            // The query object goes back to the pool and is not used again here.
            _statement.release()
        }
    }

    /**
     * Number of EventData rows with a non-NULL eventId.
     */
    override fun getCount(): Int {
        // COUNT(eventId) counts only rows whose eventId is not NULL. An aggregate without GROUP BY
        // always yields exactly one row, so an empty table already gives 0 from the query itself.
        val _statement: RoomSQLiteQuery = acquire("SELECT COUNT(eventId) FROM  EventData", 0)
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            val _result: Int
            // The aggregate always returns one row, so this branch is taken even for an empty
            // table.
            if (_cursor.moveToFirst()) {
                // Column 0 is the single COUNT value; there is no name to look up.
                _result = _cursor.getInt(0)
            } else {
                // This is a fallback only; the COUNT query itself already yields 0 for an empty
                // table.
                _result = 0
            }
            return _result
        } finally {
            // The cursor is closed and the query object released on every path.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns the event with this id, or null when there is none. If several rows share the id,
     * only the first is read.
     */
    override fun getEventData(searchEventId: Int): EventData? {
        // `==` is SQLite's alias for `=`. The id is bound through bindLong, which holds every Int
        // value exactly.
        val _statement: RoomSQLiteQuery = acquire("SELECT * FROM EventData where eventId == ?", 1)
        var _argIndex: Int = 1
        // bindLong widens the Int without loss.
        _statement.bindLong(_argIndex, searchEventId.toLong())
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventDServiceId: Int =
                getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventDataLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer: Int =
                getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId: Int =
                getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider: Int =
                getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfEventCode: Int = getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys: Int =
                getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfEventLocationId: Int =
                getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun: Int =
                getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId: Int =
                getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination: Int =
                getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfEventInterchangePassengers: Int =
                getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount: Int =
                getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeCircumstance")
            val _cursorIndexOfDataContractProvider: Int =
                getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfCodeQRData: Int =
                getColumnIndexOrThrow(_cursor, "codeQRData")
            val _cursorIndexOfDataTariffId: Int = getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfExtraData: Int =
                getColumnIndexOrThrow(_cursor, "inspectionElements")
            val _cursorIndexOfStibInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory: Int =
                getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfCounterStartReference: Int =
                getColumnIndexOrThrow(_cursor, "counterStartReference")
            // No all-NULL check is needed here: the row is an EventData row itself, not the outer
            // side of a join.
            val _result: EventData?
            if (_cursor.moveToFirst()) {
                val _tmpEventId: Int = _cursor.getInt(_cursorIndexOfEventId)
                val _tmpEventDServiceId: Int = _cursor.getInt(_cursorIndexOfEventDServiceId)
                val _tmpEventDataLinkedTransportAid: String =
                    _cursor.getString(_cursorIndexOfEventDataLinkedTransportAid)
                val _tmpContractPointer: Int = _cursor.getInt(_cursorIndexOfContractPointer)
                val _tmpEventVersionNumber: Int = _cursor.getInt(_cursorIndexOfEventVersionNumber)
                val _tmpEventDateStamp: String = _cursor.getString(_cursorIndexOfEventDateStamp)
                val _tmpEventTimeStamp: String = _cursor.getString(_cursorIndexOfEventTimeStamp)
                val _tmpEventNetworkId: Int = _cursor.getInt(_cursorIndexOfEventNetworkId)
                val _tmpEventServiceProvider: Int =
                    _cursor.getInt(_cursorIndexOfEventServiceProvider)
                val _tmpEventCode: Int = _cursor.getInt(_cursorIndexOfEventCode)
                val _tmpEventTotalJourneys: Int =
                    _cursor.getInt(_cursorIndexOfEventTotalJourneys)
                val _tmpEventLocationId: String = _cursor.getString(_cursorIndexOfEventLocationId)
                val _tmpEventRouteNumber: String =
                    _cursor.getString(_cursorIndexOfEventRouteNumber)
                val _tmpEventJourneyRun: String = _cursor.getString(_cursorIndexOfEventJourneyRun)
                val _tmpEventDeviceId: String = _cursor.getString(_cursorIndexOfEventDeviceId)
                val _tmpEventDestination: String =
                    _cursor.getString(_cursorIndexOfEventDestination)
                // The guard keeps a NULL interchange count as null instead of a number.
                val _tmpEventInterchangePassengers: Int? =
                    if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                        null
                    } else {
                        _cursor.getInt(_cursorIndexOfEventInterchangePassengers)
                    }
                val _tmpEventPriceAmount: Int? =
                    if (_cursor.isNull(_cursorIndexOfEventPriceAmount)) {
                        null
                    } else {
                        _cursor.getInt(_cursorIndexOfEventPriceAmount)
                    }
                val _tmpEventDataFirstDateStamp: String =
                    _cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                val _tmpEventDataFirstTimeStamp: String =
                    _cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
                val _tmpEventDataFirstLocation: String =
                    _cursor.getString(_cursorIndexOfEventDataFirstLocation)
                val _tmpEventTypeTransport: String =
                    _cursor.getString(_cursorIndexOfEventTypeTransport)
                val _tmpEventTypeCircumstance: Int =
                    _cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                val _tmpDataContractProvider: String =
                    _cursor.getString(_cursorIndexOfDataContractProvider)
                val _tmpCodeQrData: String = _cursor.getString(_cursorIndexOfCodeQRData)
                val _tmpDataTariffId: String = _cursor.getString(_cursorIndexOfDataTariffId)
                val _tmpExtraData: String = _cursor.getString(_cursorIndexOfExtraData)
                // The inspection map is parsed from its stored text; a converter exception ends
                // the lookup.
                val _tmpExtraData1: Map<String, String> = converters.parseMap(_tmpExtraData)
                val _tmpStibInspectionElements: String? =
                    if (_cursor.isNull(_cursorIndexOfStibInspectionElements)) {
                        null
                    } else {
                        _cursor.getString(_cursorIndexOfStibInspectionElements)
                    }
                val _tmpSncbInspectionElements: String? =
                    if (_cursor.isNull(_cursorIndexOfSncbInspectionElements)) {
                        null
                    } else {
                        _cursor.getString(_cursorIndexOfSncbInspectionElements)
                    }
                val _tmpDelijnInspectionElements: String? =
                    if (_cursor.isNull(_cursorIndexOfDelijnInspectionElements)) {
                        null
                    } else {
                        _cursor.getString(_cursorIndexOfDelijnInspectionElements)
                    }
                val _tmpValidationDataHistory: String? =
                    if (_cursor.isNull(_cursorIndexOfValidationDataHistory)) {
                        null
                    } else {
                        _cursor.getString(_cursorIndexOfValidationDataHistory)
                    }
                val _tmpCounterStartReference: Int? =
                    if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                        null
                    } else {
                        _cursor.getInt(_cursorIndexOfCounterStartReference)
                    }
                _result =
                    EventData(
                        eventId = _tmpEventId,
                        serviceId = _tmpEventDServiceId,
                        eventDataLinkedTransportAid = _tmpEventDataLinkedTransportAid,
                        contractPointer = _tmpContractPointer,
                        eventVersionNumber = _tmpEventVersionNumber,
                        eventDateStamp = _tmpEventDateStamp,
                        eventTimeStamp = _tmpEventTimeStamp,
                        eventNetworkId = _tmpEventNetworkId,
                        eventServiceProvider = _tmpEventServiceProvider,
                        eventCode = _tmpEventCode,
                        eventTotalJourneys = _tmpEventTotalJourneys,
                        eventLocationId = _tmpEventLocationId,
                        eventRouteNumber = _tmpEventRouteNumber,
                        eventJourneyRun = _tmpEventJourneyRun,
                        eventDeviceId = _tmpEventDeviceId,
                        eventDestination = _tmpEventDestination,
                        eventInterchangePassengers = _tmpEventInterchangePassengers,
                        eventPriceAmount = _tmpEventPriceAmount,
                        eventDataFirstDateStamp = _tmpEventDataFirstDateStamp,
                        eventDataFirstTimeStamp = _tmpEventDataFirstTimeStamp,
                        eventDataFirstLocation = _tmpEventDataFirstLocation,
                        eventTypeTransport = _tmpEventTypeTransport,
                        eventTypeCircumstance = _tmpEventTypeCircumstance,
                        contractProvider = _tmpDataContractProvider,
                        codeQRData = _tmpCodeQrData,
                        tariffId = _tmpDataTariffId,
                        inspectionElements = _tmpExtraData1,
                        stibInspectionElements = _tmpStibInspectionElements,
                        sncbInspectionElements = _tmpSncbInspectionElements,
                        delijnInspectionElements = _tmpDelijnInspectionElements,
                        validationDataHistory = _tmpValidationDataHistory,
                        counterStartReference = _tmpCounterStartReference,
                    )
            } else {
                // null when no event has this id.
                _result = null
            }
            return _result
        } finally {
            // The cursor is closed whether a row was found or not.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns every event row, in no guaranteed order. Returns an empty list when the table is
     * empty.
     */
    override fun getAllEventDatas(): List<EventData> {
        // There is no ORDER BY, so callers must not rely on the order of the returned events.
        val _statement: RoomSQLiteQuery = acquire("SELECT * FROM EventData", 0)
        database.assertNotSuspendingTransaction()
        val _cursor: Cursor = query(database, _statement, false, null)
        try {
            val _cursorIndexOfEventId: Int = getColumnIndexOrThrow(_cursor, "eventId")
            val _cursorIndexOfEventDServiceId: Int =
                getColumnIndexOrThrow(_cursor, "eventD_serviceId")
            val _cursorIndexOfEventDataLinkedTransportAid: Int =
                getColumnIndexOrThrow(_cursor, "eventDataLinkedTransportAid")
            val _cursorIndexOfContractPointer: Int =
                getColumnIndexOrThrow(_cursor, "contractPointer")
            val _cursorIndexOfEventVersionNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventVersionNumber")
            val _cursorIndexOfEventDateStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDateStamp")
            val _cursorIndexOfEventTimeStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventTimeStamp")
            val _cursorIndexOfEventNetworkId: Int =
                getColumnIndexOrThrow(_cursor, "eventNetworkId")
            val _cursorIndexOfEventServiceProvider: Int =
                getColumnIndexOrThrow(_cursor, "eventServiceProvider")
            val _cursorIndexOfEventCode: Int = getColumnIndexOrThrow(_cursor, "eventCode")
            val _cursorIndexOfEventTotalJourneys: Int =
                getColumnIndexOrThrow(_cursor, "eventTotalJourneys")
            val _cursorIndexOfEventLocationId: Int =
                getColumnIndexOrThrow(_cursor, "eventLocationId")
            val _cursorIndexOfEventRouteNumber: Int =
                getColumnIndexOrThrow(_cursor, "eventRouteNumber")
            val _cursorIndexOfEventJourneyRun: Int =
                getColumnIndexOrThrow(_cursor, "eventJourneyRun")
            val _cursorIndexOfEventDeviceId: Int =
                getColumnIndexOrThrow(_cursor, "eventDeviceId")
            val _cursorIndexOfEventDestination: Int =
                getColumnIndexOrThrow(_cursor, "eventDestination")
            val _cursorIndexOfEventInterchangePassengers: Int =
                getColumnIndexOrThrow(_cursor, "eventInterchangePassengers")
            val _cursorIndexOfEventPriceAmount: Int =
                getColumnIndexOrThrow(_cursor, "eventPriceAmount")
            val _cursorIndexOfEventDataFirstDateStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstDateStamp")
            val _cursorIndexOfEventDataFirstTimeStamp: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstTimeStamp")
            val _cursorIndexOfEventDataFirstLocation: Int =
                getColumnIndexOrThrow(_cursor, "eventDataFirstLocation")
            val _cursorIndexOfEventTypeTransport: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeTransport")
            val _cursorIndexOfEventTypeCircumstance: Int =
                getColumnIndexOrThrow(_cursor, "eventTypeCircumstance")
            val _cursorIndexOfDataContractProvider: Int =
                getColumnIndexOrThrow(_cursor, "contractProvider")
            val _cursorIndexOfCodeQRData: Int =
                getColumnIndexOrThrow(_cursor, "codeQRData")
            val _cursorIndexOfDataTariffId: Int = getColumnIndexOrThrow(_cursor, "tariffId")
            val _cursorIndexOfExtraData: Int =
                getColumnIndexOrThrow(_cursor, "inspectionElements")
            val _cursorIndexOfStibInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "stibInspectionElements")
            val _cursorIndexOfSncbInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "sncbInspectionElements")
            val _cursorIndexOfDelijnInspectionElements: Int =
                getColumnIndexOrThrow(_cursor, "delijnInspectionElements")
            val _cursorIndexOfValidationDataHistory: Int =
                getColumnIndexOrThrow(_cursor, "validationDataHistory")
            val _cursorIndexOfCounterStartReference: Int =
                getColumnIndexOrThrow(_cursor, "counterStartReference")
            // Sized to the row count so the list does not grow while reading.
            val _result: MutableList<EventData> = ArrayList<EventData>(_cursor.getCount())
            while (_cursor.moveToNext()) {
                val _item: EventData
                val _tmpEventId: Int = _cursor.getInt(_cursorIndexOfEventId)
                val _tmpEventDServiceId: Int = _cursor.getInt(_cursorIndexOfEventDServiceId)
                val _tmpEventDataLinkedTransportAid: String =
                    _cursor.getString(_cursorIndexOfEventDataLinkedTransportAid)
                val _tmpContractPointer: Int = _cursor.getInt(_cursorIndexOfContractPointer)
                val _tmpEventVersionNumber: Int = _cursor.getInt(_cursorIndexOfEventVersionNumber)
                val _tmpEventDateStamp: String = _cursor.getString(_cursorIndexOfEventDateStamp)
                val _tmpEventTimeStamp: String = _cursor.getString(_cursorIndexOfEventTimeStamp)
                val _tmpEventNetworkId: Int = _cursor.getInt(_cursorIndexOfEventNetworkId)
                val _tmpEventServiceProvider: Int =
                    _cursor.getInt(_cursorIndexOfEventServiceProvider)
                val _tmpEventCode: Int = _cursor.getInt(_cursorIndexOfEventCode)
                val _tmpEventTotalJourneys: Int =
                    _cursor.getInt(_cursorIndexOfEventTotalJourneys)
                val _tmpEventLocationId: String = _cursor.getString(_cursorIndexOfEventLocationId)
                val _tmpEventRouteNumber: String =
                    _cursor.getString(_cursorIndexOfEventRouteNumber)
                val _tmpEventJourneyRun: String = _cursor.getString(_cursorIndexOfEventJourneyRun)
                val _tmpEventDeviceId: String = _cursor.getString(_cursorIndexOfEventDeviceId)
                val _tmpEventDestination: String =
                    _cursor.getString(_cursorIndexOfEventDestination)
                // The guard keeps a NULL interchange count as null instead of a number.
                val _tmpEventInterchangePassengers: Int? =
                    if (_cursor.isNull(_cursorIndexOfEventInterchangePassengers)) {
                        null
                    } else {
                        _cursor.getInt(_cursorIndexOfEventInterchangePassengers)
                    }
                val _tmpEventPriceAmount: Int? =
                    if (_cursor.isNull(_cursorIndexOfEventPriceAmount)) {
                        null
                    } else {
                        _cursor.getInt(_cursorIndexOfEventPriceAmount)
                    }
                val _tmpEventDataFirstDateStamp: String =
                    _cursor.getString(_cursorIndexOfEventDataFirstDateStamp)
                val _tmpEventDataFirstTimeStamp: String =
                    _cursor.getString(_cursorIndexOfEventDataFirstTimeStamp)
                val _tmpEventDataFirstLocation: String =
                    _cursor.getString(_cursorIndexOfEventDataFirstLocation)
                val _tmpEventTypeTransport: String =
                    _cursor.getString(_cursorIndexOfEventTypeTransport)
                val _tmpEventTypeCircumstance: Int =
                    _cursor.getInt(_cursorIndexOfEventTypeCircumstance)
                val _tmpDataContractProvider: String =
                    _cursor.getString(_cursorIndexOfDataContractProvider)
                val _tmpCodeQrData: String = _cursor.getString(_cursorIndexOfCodeQRData)
                val _tmpDataTariffId: String = _cursor.getString(_cursorIndexOfDataTariffId)
                val _tmpExtraData: String = _cursor.getString(_cursorIndexOfExtraData)
                // Each event's map is converted as it is read; one failure aborts the whole list.
                val _tmpExtraData1: Map<String, String> = converters.parseMap(_tmpExtraData)
                val _tmpStibInspectionElements: String? =
                    if (_cursor.isNull(_cursorIndexOfStibInspectionElements)) {
                        null
                    } else {
                        _cursor.getString(_cursorIndexOfStibInspectionElements)
                    }
                val _tmpSncbInspectionElements: String? =
                    if (_cursor.isNull(_cursorIndexOfSncbInspectionElements)) {
                        null
                    } else {
                        _cursor.getString(_cursorIndexOfSncbInspectionElements)
                    }
                val _tmpDelijnInspectionElements: String? =
                    if (_cursor.isNull(_cursorIndexOfDelijnInspectionElements)) {
                        null
                    } else {
                        _cursor.getString(_cursorIndexOfDelijnInspectionElements)
                    }
                val _tmpValidationDataHistory: String? =
                    if (_cursor.isNull(_cursorIndexOfValidationDataHistory)) {
                        null
                    } else {
                        _cursor.getString(_cursorIndexOfValidationDataHistory)
                    }
                val _tmpCounterStartReference: Int? =
                    if (_cursor.isNull(_cursorIndexOfCounterStartReference)) {
                        null
                    } else {
                        _cursor.getInt(_cursorIndexOfCounterStartReference)
                    }
                _item =
                    EventData(
                        eventId = _tmpEventId,
                        serviceId = _tmpEventDServiceId,
                        eventDataLinkedTransportAid = _tmpEventDataLinkedTransportAid,
                        contractPointer = _tmpContractPointer,
                        eventVersionNumber = _tmpEventVersionNumber,
                        eventDateStamp = _tmpEventDateStamp,
                        eventTimeStamp = _tmpEventTimeStamp,
                        eventNetworkId = _tmpEventNetworkId,
                        eventServiceProvider = _tmpEventServiceProvider,
                        eventCode = _tmpEventCode,
                        eventTotalJourneys = _tmpEventTotalJourneys,
                        eventLocationId = _tmpEventLocationId,
                        eventRouteNumber = _tmpEventRouteNumber,
                        eventJourneyRun = _tmpEventJourneyRun,
                        eventDeviceId = _tmpEventDeviceId,
                        eventDestination = _tmpEventDestination,
                        eventInterchangePassengers = _tmpEventInterchangePassengers,
                        eventPriceAmount = _tmpEventPriceAmount,
                        eventDataFirstDateStamp = _tmpEventDataFirstDateStamp,
                        eventDataFirstTimeStamp = _tmpEventDataFirstTimeStamp,
                        eventDataFirstLocation = _tmpEventDataFirstLocation,
                        eventTypeTransport = _tmpEventTypeTransport,
                        eventTypeCircumstance = _tmpEventTypeCircumstance,
                        contractProvider = _tmpDataContractProvider,
                        codeQRData = _tmpCodeQrData,
                        tariffId = _tmpDataTariffId,
                        inspectionElements = _tmpExtraData1,
                        stibInspectionElements = _tmpStibInspectionElements,
                        sncbInspectionElements = _tmpSncbInspectionElements,
                        delijnInspectionElements = _tmpDelijnInspectionElements,
                        validationDataHistory = _tmpValidationDataHistory,
                        counterStartReference = _tmpCounterStartReference,
                    )
                // One EventData per table row; no contract or counter is attached here.
                _result.add(_item)
            }
            return _result
        } finally {
            // The cursor is closed and the query object released on every path.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Writes one event in its own transaction, so a failure leaves nothing half-written.
     */
    override fun insert(dataEventData: EventData) {
        database.assertNotSuspendingTransaction()
        // The assert above ensures this blocking write is not run inside a suspending transaction.
        database.beginTransaction()
        try {
            insertAdapter.insert(dataEventData)
            // This is reached only when the insert did not throw; without it endTransaction rolls
            // the insert back.
            database.setTransactionSuccessful()
        } finally {
            // endTransaction commits when the transaction was marked successful and otherwise
            // rolls back. It runs even when the insert threw.
            database.endTransaction()
        }
    }

    /**
     * Writes the changes to an existing event inside one transaction.
     */
    override fun update(dataEventData: EventData) {
        database.assertNotSuspendingTransaction()
        // beginTransaction pairs with endTransaction in the finally block below; every begin must
        // be matched by an end.
        database.beginTransaction()
        try {
            updateAdapter.handle(dataEventData)
            // Marking success only after handle returns means an exception from the adapter leaves
            // the change rolled back.
            database.setTransactionSuccessful()
        } finally {
            // endTransaction commits or rolls back depending on whether success was marked.
            database.endTransaction()
        }
    }

    /**
     * Deletes every event row in one transaction.
     */
    override fun deleteAll() {
        database.assertNotSuspendingTransaction()
        // The shared delete statement is acquired before the transaction and released in the outer
        // finally. It is therefore returned for reuse even when the delete or the transaction
        // fails.
        val _stmt: SupportSQLiteStatement = deleteAllStatement.acquire()
        try {
            // The transaction sits inside the statement's try, so releasing the statement always
            // follows endTransaction.
            database.beginTransaction()
            try {
                // executeUpdateDelete returns the number of removed rows; that count is not used
                // here.
                _stmt.executeUpdateDelete()
                // This is reached only when the delete did not throw; otherwise endTransaction
                // rolls it back.
                database.setTransactionSuccessful()
            } finally {
                // endTransaction runs before the statement is released.
                database.endTransaction()
            }
        } finally {
            // Releasing hands the compiled statement back so later calls reuse it; it must not be
            // used after this.
            deleteAllStatement.release(_stmt)
        }
    }
}
