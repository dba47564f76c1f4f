/*
 * Storage operations for zones: insert a whole array in one call, read all, delete all.
 */
package eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.zones.entities.Zone;

import java.util.List;

@Keep
public interface ZoneRepositoryInterface {
    void insertAll(Zone[] zones);

    List<Zone> getAllZones();

    void deleteAll();
}
