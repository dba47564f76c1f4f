/*
 * Declares storage operations for SDKCounter records: lookup by name, listing all, counting,
 * insert, update, and removal of every stored counter.
 */
package eu.zensarel.ticketingandroidlibrary.counters.repositoryinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter;

import java.util.List;

@Keep
public interface CountersRepositoryInterface {
    void deleteAll();

    List<SDKCounter> getAllCounters();

    SDKCounter getCounterFor(String name);

    void insert(SDKCounter counter);

    void update(SDKCounter counter);

    int getCount();
}
