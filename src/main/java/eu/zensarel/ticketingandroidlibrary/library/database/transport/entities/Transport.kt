/*
 * Room entity for a transport file tied to a service id and keyed by AID, which defaults to a
 * random UUID. Its status starts at the NOT_INSTALLED code. getSerialNumberForDump needs at least
 * four characters, since removeRange(0, 4) throws on shorter strings such as the empty default.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.transport.entities

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.util.UUID

@Keep
@Entity
class Transport(

    var serviceId: Int = 0,

    @PrimaryKey
    var AID: String = UUID.randomUUID().toString(),

    var serialNumber: String = "",

    var ICCFileId: String = "",

    var IDFileId: String = "",

    var status: Int = TransportStatusEnum.NOT_INSTALLED.code,

    var nbOfflineValidationMax: Int = 0,

    var antiPassbackDuration: Int = 0,

    var endOperationTime: String = "",

    )
{
    // serial number without its first four characters
    fun getSerialNumberForDump() = serialNumber.removeRange(0, 4)

}
