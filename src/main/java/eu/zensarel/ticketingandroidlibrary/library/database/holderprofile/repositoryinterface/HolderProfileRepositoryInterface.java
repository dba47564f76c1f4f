/*
 * Stores HolderProfile records: insert, update, delete all, count, and read all or one by int id,
 * with the lookups keeping the names used in the environment-and-holder store.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.repositoryinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.library.database.holderprofile.entities.HolderProfile;

import java.util.List;

@Keep
public interface HolderProfileRepositoryInterface {
    void insert(HolderProfile holderProfile);

    void update(HolderProfile holderProfile);

    List<HolderProfile> getAllEnvironmentAndHolders();

    void deleteAll();

    HolderProfile getEnvironmentAndHolderFor(int id);

    int getCount();
}
