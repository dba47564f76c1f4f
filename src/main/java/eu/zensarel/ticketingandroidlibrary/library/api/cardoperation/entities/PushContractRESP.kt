/*
 * Response body holding returned data plus contract, counter and event-data lists, whose JSON keys
 * are constants in the companion object.
 */
package eu.zensarel.ticketingandroidlibrary.library.api.cardoperation.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ReturnedData

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson uses; a list
 * key absent from the JSON leaves an empty array, while an explicit JSON null sets the field to
 * null.
 */
@Keep
class PushContractRESP(
    @Expose
    @SerializedName(
        "returned-data"
    ) val returnedData: ReturnedData? = null,

    @Expose
    @SerializedName(
        CONTRACT_LIST
    ) val contractList: Array<Contract>? = arrayOf(),

    @Expose
    @SerializedName(
        COUNTER_LIST
    ) val counterList: Array<SDKCounter>? = arrayOf(),

    @Expose
    @SerializedName(
        EVENT_DATA_LIST
    ) val eventDataList: Array<EventData>? = arrayOf(),
) {
    /**
     * Annotation arguments must be compile-time constants, which is why these keys are const val.
     */
    companion object {
        private const val CONTRACT_LIST = "contract-list"
        private const val COUNTER_LIST = "counter-list"
        private const val EVENT_DATA_LIST = "event-data-list"
    }
}
