/*
 * Wraps a ZoneRepositoryInterface so that each of its three calls catches any Exception, logs it
 * through ErrorLogger with false, and goes on; a failed getAllZones returns an empty list, which
 * looks the same as an empty table.
 */
package eu.zensarel.ticketingandroidlibrary.zones.infra.roomrepository

import androidx.annotation.Keep

import app.logging.ErrorLogger

import eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface.ZoneRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.zones.entities.Zone

/**
 * Zone methods response to functions specific to Zone entity
 * */
@Keep
class RoomZoneRepository(private val zoneRepositoryInterface: ZoneRepositoryInterface) {
    fun deleteAll() {
        try {
            zoneRepositoryInterface.deleteAll()
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        }
    }

    fun getAllZones(): MutableList<Zone> {
        try {
            return zoneRepositoryInterface.getAllZones()
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
            return arrayListOf()
        }
    }

    /**
     * A failed insert is only logged, so the caller gets no sign that the zones were not stored.
     */
    fun insertAll(zones: Array<Zone>) {
        try {
            zoneRepositoryInterface.insertAll(zones)
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        }
    }
}
