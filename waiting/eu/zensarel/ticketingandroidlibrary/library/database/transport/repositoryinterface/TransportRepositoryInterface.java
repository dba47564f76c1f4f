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
     * The new value comes first and the service id last.
     */
    void updateStatusByServiceId(int status, int id);

    void updateSerialNumberByServiceId(String serialNumber, int id);

    /**
     * The id comes first here but last in the two single-field updates; keep the argument order
     * straight.
     */
    void updateWithServiceInformationByServiceId(int id, String serialNumber, int status, int version);

    String getSerialNumberByServiceId(int id);

}
