/*
 * Defines the Room database for the library: an abstract RoomDatabase subclass with one abstract
 * accessor per repository interface, fourteen in all, so callers obtain a database instance and
 * then ask it for the store they need, such as eventDataDao for event-and-contract queries. Being
 * abstract, it is not instantiated directly; an instance comes from Room's builder.
 */
package eu.zensarel.ticketingandroidlibrary.shared.room;

import androidx.annotation.Keep;
import androidx.room.RoomDatabase;

import eu.zensarel.ticketingandroidlibrary.article.domain.repositoryinterface.ArticleRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.counters.repositoryinterface.CountersRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.repositoryinterface.ContractsRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.environmentAndHolder.repositoryinterface.EnvironmentAndHolderRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.eventData.repositoryinterface.EventDataRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.log.repositoryinterface.LogRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.purchasedhistory.repositoryinterface.PurchasedHistoryRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.startupinfo.repositoryinterface.StartupInfoInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.transaction.respositoryinterface.TransactionStatusRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.library.database.transport.repositoryinterface.TransportRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.tariff.domain.repositoryinterface.TariffRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.validation.repositoryinterface.ValidationRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface.AdjacentZoneRepositoryInterface;
import eu.zensarel.ticketingandroidlibrary.zones.domain.repositoryinterface.ZoneRepositoryInterface;

/**
 * Room loads its generated implementation by this class's name, so keeping the class through
 * shrinking preserves that lookup.
 */
@Keep
public abstract class LibraryDatabase extends RoomDatabase {
    /**
     * Accessor names end in Dao while they return the repository interfaces; each is abstract and
     * supplied by the generated implementation.
     */
    public abstract TariffRepositoryInterface tariffDao();

    public abstract StartupInfoInterface startUpInfoDao();

    public abstract ArticleRepositoryInterface articleDao();

    public abstract ZoneRepositoryInterface zoneDao();

    public abstract AdjacentZoneRepositoryInterface adjacentZoneDao();

    public abstract LogRepositoryInterface logDao();

    public abstract PurchasedHistoryRepositoryInterface purchasedHistoryDao();

    public abstract TransportRepositoryInterface transportDao();

    public abstract TransactionStatusRepositoryInterface transactionStatusDao();

    public abstract ContractsRepositoryInterface contractsDao();

    /**
     * Returns the store that serves both EventData rows and EventContractCounter results.
     */
    public abstract EventDataRepositoryInterface eventDataDao();

    public abstract CountersRepositoryInterface countersDao();

    public abstract ValidationRepositoryInterface validationDao();

    /**
     * The last accessor; adding a store means adding another abstract method here.
     */
    public abstract EnvironmentAndHolderRepositoryInterface environmentAndHolderDao();
}
