package contracts

import eu.zensarel.ticketingandroidlibrary.library.database.contracts.entities.Contract

/** Rules on a stored contract that the validation applies. */
object ContractRules {
    // Counter types that count journeys: 0 date and journeys, 2 number of journeys (SDKCounter).
    private val JOURNEY_COUNTER_TYPES = setOf(0, 2)

    /**
     * A contract whose tariff counts no journeys (a period pass) is unlimited: validating it takes
     * nothing from its counter and a zone change does not charge a new journey.
     */
    fun isUnlimited(contract: Contract): Boolean = contract.contractTariffCounterType !in JOURNEY_COUNTER_TYPES
}
