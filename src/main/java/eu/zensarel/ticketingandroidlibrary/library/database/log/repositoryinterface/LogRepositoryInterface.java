/*
 * Appends Log entries, reads them all back as an array, or clears them; exposed as
 * LibraryDatabase.logDao.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.log.repositoryinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.library.database.log.entities.Log;

@Keep
public interface LogRepositoryInterface {
    void insert(Log message);

    void deleteAll();

    Log[] getAll();
}
