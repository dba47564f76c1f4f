package eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.zones.entities.AdjacentZone;

import java.util.List;

@Keep
public interface AdjacentZoneRepositoryInterface {
    void insertAll(AdjacentZone[] adjacentZones);

    List<AdjacentZone> getAllAdjacentZones();

    /**
     * The row of one zone, or null when that zone has none.
     */
    AdjacentZone getAdjacentZoneFor(int zoneId);

    void deleteAll();
}
