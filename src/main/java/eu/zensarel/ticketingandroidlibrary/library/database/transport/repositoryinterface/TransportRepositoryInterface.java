/*
 * Stores Transport records and, besides whole-object insert and update, offers targeted updates
 * and a serial-number read, all keyed by an int service id; LibraryDatabase exposes it as
 * transportDao.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.transport.repositoryinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.library.database.transport.entities.Transport;

import java.util.List;

@Keep
public interface TransportRepositoryInterface {
    void insert(Transport transport);

    void update(Transport transport);

    List<Transport> getAllTransportsFiles();

    void deleteAll();

    Transport getTransportFile(int id);

    int getCount();

    /**
     * The value comes first and the service id last; swapping the two arguments still compiles,
     * since both are int.
     */
    void updateStatusByServiceId(int status, int id);

    void updateSerialNumberByServiceId(String serialNumber, int id);

    /**
     * Writes the service information values; the service id comes last, as in the two
     * single-field updates.
     */
    void updateWithServiceInformationByServiceId(int nbOfflineValidationMax, String endOperationTime, int antiPassbackDuration, int id);

    String getSerialNumberByServiceId(int id);

}
