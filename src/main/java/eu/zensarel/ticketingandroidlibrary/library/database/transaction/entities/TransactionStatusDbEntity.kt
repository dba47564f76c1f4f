/*
 * Room row recording a transaction's state. Only the two @Expose fields carry Gson annotations,
 * with hyphenated JSON names, while id is left unexposed.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.transaction.entities

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.UUID

@Keep
@Entity
data class TransactionStatusDbEntity (

    @PrimaryKey
    var id: String = UUID.randomUUID().toString(),


    @Expose
    @SerializedName("transaction-id")
    var transactionId: String = "",

    @Expose
    @SerializedName("transaction-state")
    var transactionState: Int = 0,

    )
