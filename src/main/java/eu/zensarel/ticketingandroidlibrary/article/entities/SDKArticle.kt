/*
 * Holds one article's data as a mutable record that Gson maps to hyphenated JSON keys, with every
 * property marked for exposure.
 */
package eu.zensarel.ticketingandroidlibrary.article.entities

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so SDKArticle() builds the empty article that
 * RoomArticleRepository returns when a lookup throws. articleCode is the only non-nullable
 * property; the other properties stay null until set.
 */
@Keep
data class SDKArticle(

    @Expose
    @SerializedName("article-id")
    var articleId:Int? = null,
    @Expose
    @SerializedName("tariff-id")
    var tariffId:Int? = null,
    @Expose
    @SerializedName("article-name")
    var articleName:String? = null,
    @Expose
    @SerializedName("article-code")
    var articleCode:String = "",
    @Expose
    @SerializedName("start-validity-date")
    var startValidityDate:String? = null,
    @Expose
    @SerializedName("end-validity-date")
    var endValidityDate:String? = null,
    @Expose
    @SerializedName("price")
    var price:Int? = null,
    @Expose
    @SerializedName("currency")
    var currency:String? = null,
    @Expose
    @SerializedName("vat-amount")
    var vatAmount:Int? = null,
    @Expose
    @SerializedName("vat-percentage")
    var vatPercentage:Int? = null,
    @Expose
    @SerializedName("nb-of-tickets")
    var nbOfTicket:Int? = null,
    @Expose
    @SerializedName("quantity")
    var quantity:Int? = null


)
