package app.mapping

import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketElement
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.BasketInformation
import ticketing.transport.tariffs.TariffMapper
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.BasketElement as SalesBasketElement
import eu.zensarel.ticketingandroidlibrary.library.api.sales.entities.BasketInformation as SalesBasketInformation

/**
 * Carries the basket between the library's shared entities and the sales requests and replies:
 * the basket elements a caller sets go out as request elements, and the basket the server
 * returns comes back with its tariffs mapped.
 */
object BasketMapper {
    fun toShared(basketInformation: SalesBasketInformation): BasketInformation = BasketInformation(
        tariffs = basketInformation.tariffs?.map { TariffMapper.toTariff(it) }?.toTypedArray(),
        transactionId = basketInformation.transactionId,
    )

    fun map(basketInformation: SalesBasketInformation): BasketInformation = toShared(basketInformation)

    fun mapBasketInformationRESPToBasketInformation(basketInformation: SalesBasketInformation): BasketInformation =
        toShared(basketInformation)

    fun toRequest(basketElements: Array<BasketElement>): Array<SalesBasketElement> =
        basketElements.map {
            SalesBasketElement(articleCode = it.articleCode, quantity = it.quantity, contractTariffProvider = it.contractTariffProvider)
        }.toTypedArray()
}
