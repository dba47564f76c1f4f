/*
 * Holds a log entry whose id and timestamp default, on each construction, to a fresh random UUID
 * and the current time. The entry is rendered as the formatted date, " : ", the message and a
 * newline.
 */
package eu.zensarel.ticketingandroidlibrary.library.database.log.entities

import androidx.annotation.Keep

import app.common.DateUtils

import java.util.Date
import java.util.UUID

@Keep
data class Log(var id: String = UUID.randomUUID().toString(),
               var tag: String = "",
               var message: String = "",
               var createdTimeStamp: Long = Date().time)



               {

    fun prepareForDisplay(): String {
        return DateUtils.format(Date(createdTimeStamp)) + " : " + "${message} \n"
    }
}
