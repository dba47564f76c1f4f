package app.mapping

import app.database.RepositoryProvider
import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract
import eu.zensarel.ticketingandroidlibrary.library.entities.swagger.ContractElementForSupervisionForApiCalls

/** A stored contract as the backend's supervision (dumps, validations) receives it. */
object ContractMapper {
    /** The counter count is what the contract's counter has left; no counter gives 0. */
    fun map(contract: Contract) = ContractElementForSupervisionForApiCalls(
        contractPriority = contract.contractPriority,
        contractProvider = contract.contractTariffProvider.toString(),
        contractSerialNumber = contract.contractSerialNumber,
        contractStatus = contract.contractStatus.toString(),
        contractValidityStartDate = contract.contractValidityStartDate,
        contractValidityEndDate = contract.contractValidityEndDate,
        counterCount = RepositoryProvider.instance?.getCountersRepository()?.allCounters
            ?.firstOrNull { it.counterId == contract.counterId }?.remainingTicket ?: 0,
        tariffId = contract.contractTariffId,
        contractValidityInfoSaleDate = contract.contractValidityInfoSaleDate,
        contractPriceAmount = contract.contractPriceAmount,
    )
}
