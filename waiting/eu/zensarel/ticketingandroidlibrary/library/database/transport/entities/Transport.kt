package eu.zensarel.ticketingandroidlibrary.library.database.transport.entities

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import java.util.UUID

/**
 * The primary key is the AID, defaulting to a random UUID. getSerialNumberForDump throws when
 * serialNumber is shorter than four characters, including the empty default. For example, "A1B2C3"
 * gives "C3".
 */
@Keep
@Entity(tableName = "transport_file_table")
class Transport(

    @ColumnInfo(name = "service_id")
    var serviceId: Int = 0,

    @PrimaryKey
    @ColumnInfo(name = "aid")
    var AID: String = UUID.randomUUID().toString(),

    @ColumnInfo(name = "serial_number")
    var serialNumber: String = "",

    @ColumnInfo(name = "icc_file_id")
    var ICCFileId: String = "",

    @ColumnInfo(name = "id_file_id")
    var IDFileId: String = "",

    @ColumnInfo(name = "transport_status")
    var status: Int = TransportStatusEnum.NOT_INSTALLED.code,

    @ColumnInfo(name = "nb_offline_validation_max")
    var nbOfflineValidationMax: Int = 0,

    @ColumnInfo(name = "anti_passback_duration")
    var antiPassbackDuration: Int = 0,

    @ColumnInfo(name = "end_operation_time")
    var endOperationTime: String = "",

    )
{
    // serial number without its first four characters
    fun getSerialNumberForDump() = serialNumber.removeRange(0, 4)

}
