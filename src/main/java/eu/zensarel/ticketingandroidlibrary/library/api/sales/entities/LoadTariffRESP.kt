/*
 * Reply to loading a tariff: ReturnedData plus lists of contracts, counters and event data. The
 * three lists start as empty arrays, so a missing key leaves an empty list rather than null.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.sales.entities

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

/**
 * Contract and EventData come from the database entity packages, so the reply is parsed straight
 * into those storage types.
 */
@Keep
class LoadTariffRESP(
    @Expose
    @SerializedName("returned-data")
    val returnedData: ReturnedData? = null,
    @Expose
    @SerializedName("contract-list")
    val contractList: Array<Contract> = arrayOf(),
    @Expose
    @SerializedName("counter-list")
    val counterList: Array<SDKCounter> = arrayOf(),
    @Expose
    @SerializedName("event-data-list")
    val eventDataList: Array<EventData> = arrayOf(),
)
