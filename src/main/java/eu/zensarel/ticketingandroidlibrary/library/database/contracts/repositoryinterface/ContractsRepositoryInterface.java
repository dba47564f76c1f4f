/*
 * Stores Contract records: insert, update, read all or one by String id, count, and clear all;
 * LibraryDatabase hands out an instance through contractsDao.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.contracts.repositoryinterface;

import androidx.annotation.Keep;

import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract;

import java.util.List;

@Keep
public interface ContractsRepositoryInterface {
    void insert(Contract contract);

    void update(Contract contract);

    List<Contract> getAllContracts();

    void deleteAll();

    Contract getContractFor(String id);

    int getCount();
}
