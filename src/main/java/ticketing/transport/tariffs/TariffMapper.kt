/*
 * Converts a stored tariff and its articles into the library's shared Tariff and Article types by
 * copying fields one to one. toTariff runs each of the tariff's articles through toArticle, and
 * map simply delegates to toTariff, so both give the same result.
 */
package ticketing.transport.tariffs

import eu.zensarel.ticketingandroidlibrary.article.entities.SDKArticle
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.Article
import eu.zensarel.ticketingandroidlibrary.library.entities.shared.Tariff
import eu.zensarel.ticketingandroidlibrary.tariff.entities.SDKTariff

/**
 * Turns a tariff as the server sends it and the database keeps it into the Tariff the library
 * hands to its callers, field by field, with its articles.
 */
object TariffMapper {
    /**
     * Each listed field is copied unchanged. A null article list stays null; otherwise every
     * SDKArticle goes through toArticle, and the results are collected into an array in the same
     * order.
     */
    fun toTariff(tariff: SDKTariff): Tariff = Tariff(
        id = tariff.id,
        name = tariff.name,
        tariffId = tariff.tariffId,
        tariffIdIsMultiOperator = tariff.tariffIdIsMultiOperator,
        tariffDescription = tariff.tariffDescription,
        tariffPaperId = tariff.tariffPaperId,
        alert = tariff.alert,
        duration = tariff.duration,
        displayPriority = tariff.displayPriority,
        available = tariff.available,
        rebuildable = tariff.rebuildable,
        certificate = tariff.certificate,
        type = tariff.type,
        typeLabel = tariff.typeLabel,
        authorizedLines = tariff.authorizedLines,
        forbiddenLines = tariff.forbiddenLines,
        connectionDuration = tariff.connectionDuration,
        travelDuration = tariff.travelDuration,
        usageDuration = tariff.usageDuration,
        articles = tariff.articles?.map { toArticle(it) }?.toTypedArray(),
        multiTraveler = tariff.multiTraveler,
        contractTariffProvider = tariff.contractTariffProvider,
        validationModes = tariff.validationModes,
    )

    /**
     * Gives the same result as toTariff under a second name.
     */
    fun map(tariff: SDKTariff): Tariff = toTariff(tariff)

    /**
     * Copies the article field by field and defaults only quantity, so a missing quantity becomes
     * 0 rather than null.
     */
    fun toArticle(article: SDKArticle): Article = Article(
        articleId = article.articleId,
        tariffId = article.tariffId,
        articleCode = article.articleCode,
        articleName = article.articleName,
        startValidityDate = article.startValidityDate,
        endValidityDate = article.endValidityDate,
        price = article.price,
        currency = article.currency,
        vatAmount = article.vatAmount,
        vatPercentage = article.vatPercentage,
        nbOfTicket = article.nbOfTicket,
        quantity = article.quantity ?: 0,
    )
}
