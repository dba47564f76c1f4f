/*
 * Wraps an AdjacentZoneRepositoryInterface so that every call catches any Exception, logs it
 * through ErrorLogger with false, and carries on with a fallback instead of throwing. The
 * fallbacks are false for adjacency checks, an empty list for reads, and nothing for deletes and
 * inserts, so callers cannot tell a failure from an empty store.
 */
package eu.zensarel.ticketingandroidlibrary.zones.infra.roomrepository

import androidx.annotation.Keep

import app.logging.ErrorLogger

import eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface.AdjacentZoneRepositoryInterface
import eu.zensarel.ticketingandroidlibrary.zones.entities.AdjacentZone

/**
 * Adjacent Zone methods response to functions specific to Adjacent Zone entity
 * */
@Keep
class RoomAdjacentZoneRepository(private val adjacentZoneRepositoryInterface: AdjacentZoneRepositoryInterface) {
    /**
     * Checks only zoneId's own record, so adjacency is one-way. If zone 1 lists [2, 3], then (1,
     * 3) gives true and (1, 4) gives false, while (3, 1) is true only if zone 3's record lists 1;
     * a missing record gives false.
     */
    fun areFollowingZoneAdjacent(zoneId: Int, relatedId: Int): Boolean {
        try {
            adjacentZoneRepositoryInterface.getAdjacentZoneFor(zoneId)?.let{
                return it.zoneRelateds.contains(relatedId)
            } ?: return false
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
            return false
        }
    }

    fun deleteAll() {
        try {
            adjacentZoneRepositoryInterface.deleteAll()
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        }
    }

    fun getAllAdjacentZones(): MutableList<AdjacentZone> {
        try {
            return adjacentZoneRepositoryInterface.getAllAdjacentZones()
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
            return arrayListOf()
        }
    }

    fun insertAll(adjacentZones: Array<AdjacentZone>) {
        try {
            adjacentZoneRepositoryInterface.insertAll(adjacentZones)
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        }
    }
}
