/*
 * Stores StartupInfo records: insert, update, count, clear, and read all or one by int id;
 * LibraryDatabase exposes it as startUpInfoDao.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.repositoryinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.entities.StartupInfo;

import java.util.List;

@Keep
public interface StartupInfoInterface {
    void insert(StartupInfo startupInfo);

    void update(StartupInfo startupInfo);

    List<StartupInfo> getAllStartUpInfo();

    void deleteAll();

    StartupInfo getStartUpInfo(int id);

    int getCount();
}
