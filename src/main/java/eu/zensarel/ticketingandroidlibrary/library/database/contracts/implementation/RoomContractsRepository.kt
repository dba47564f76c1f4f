/*
 * Wraps the contracts DAO so that write failures are logged through ErrorLogger instead of thrown.
 * Only inserts report the outcome, as a Boolean; a failed reset or update leaves nothing but the
 * log entry. Reads pass straight through with no catch.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.contracts.implementation

import androidx.annotation.Keep

import app.database.RepositoryProvider

import app.logging.ErrorLogger

import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.repositoryinterface.ContractsRepositoryInterface

@Keep
class RoomContractsRepository {

    private val contractsDataBaseDao: ContractsRepositoryInterface

    constructor(contractsDataBaseDao: ContractsRepositoryInterface) {
        this.contractsDataBaseDao = contractsDataBaseDao
    }

    /**
     * Queries the DAO again on every access. Nothing is cached, and DAO errors propagate to the
     * caller.
     */
    val allContracts: List<Contract>
        get() = contractsDataBaseDao.getAllContracts()

    fun insertContract(contract: Contract): Boolean  {
        return try {
            contractsDataBaseDao.insert(contract)
            true
        } catch (error: Exception) {
            ErrorLogger.log(error, false)
            false
        }
    }

    fun resetDatabase() {
        try {
            contractsDataBaseDao.deleteAll()
        } catch (error: Exception) {
            ErrorLogger.log(error, false)
        }
    }

    /**
     * Fills an empty contractLinkedTransportAid from the transport repository before writing,
     * which changes the caller's contract object. If RepositoryProvider.instance is null, the !!
     * throws inside the try, so the error is logged and the update is skipped.
     */
    fun updateContract(contract: Contract) {
        try {
            if (contract.contractLinkedTransportAid.isEmpty()) {
                contract.contractLinkedTransportAid =
                    RepositoryProvider.instance!!.transportRepository.getCurrentTransportAidForServiceId()
            }
            contractsDataBaseDao.update(contract)
        } catch (error: Exception) {
            ErrorLogger.log(error, false)
        }
    }
}
