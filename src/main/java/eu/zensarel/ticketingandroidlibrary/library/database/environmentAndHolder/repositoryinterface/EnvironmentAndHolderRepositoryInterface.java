/*
 * Stores EnvironmentAndHolder records: insert, update, count, clear, and reads by int id or by
 * transport AID; reached through LibraryDatabase.environmentAndHolderDao.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.repositoryinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.entities.EnvironmentAndHolder;

import java.util.List;

@Keep
public interface EnvironmentAndHolderRepositoryInterface {
    void insert(EnvironmentAndHolder environmentAndHolder);

    void update(EnvironmentAndHolder environmentAndHolder);

    List<EnvironmentAndHolder> getAllEnvironmentAndHolders();

    void deleteAll();

    EnvironmentAndHolder getEnvironmentAndHolderFor(int id);

    int getCount();

    /**
     * Unlike the int-id lookup above, this one finds a record by a transport AID String and
     * returns a single record, not a list.
     */
    EnvironmentAndHolder getEnvironmentAndHolderForEnvAndHolderLinkedTransportAid(String transportAid);
}
