/*
 * Carries the environment-and-holder entity, taken straight from the database layer, and a maximum
 * contract count for Gson. Both are nullable, and maxContract is 0 by default.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.swagger

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.entities.EnvironmentAndHolder

@Keep
class CardStructureConfiguration(
    @SerializedName("environment-and-holder")
    @Expose
    var environmentAndHolder: EnvironmentAndHolder? = null,

    @SerializedName("max-contract")
    @Expose
    var maxContract: Int?= 0
)
