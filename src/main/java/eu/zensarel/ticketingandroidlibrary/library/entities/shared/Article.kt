/*
 * Mutable record of one sellable article: ids, code, name, validity dates as strings, price, VAT
 * figures, ticket count and quantity.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities.shared

import androidx.annotation.Keep

/**
 * Every field except quantity is nullable and starts as null; quantity starts at 0.
 */
@Keep
data class Article(
    var articleId: Int? = null,
    var tariffId: Int? = null,
    var articleCode: String? = null,
    var articleName: String? = null,
    var startValidityDate: String? = null,
    var endValidityDate: String? = null,
    var price: Int? = null,
    var currency: String? = null,
    var vatAmount: Int? = null,
    var vatPercentage: Int? = null,
    var nbOfTicket: Int? = null,
    var quantity: Int = 0
)
