package eu.zensarel.ticketingandroidlibrary.tariff.domain.repositoryinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff;

import java.util.List;

@Keep
public interface TariffRepositoryInterface {
    void insert(SDKTariff tariff);

    void update(SDKTariff tariff);

    /**
     * A tariff is identified by its id together with its provider.
     */
    SDKTariff getTariff(String id, int tariffProvider);

    void deleteAll();

    int getCount();

    List<SDKTariff> getAllTariff();
}
