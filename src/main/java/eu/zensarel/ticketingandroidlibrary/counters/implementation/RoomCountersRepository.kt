/*
 * Wraps a counters DAO for listing, counting, inserting, clearing and updating counters. The write
 * calls catch any exception and hand it to ErrorLogger rather than throwing; only insert tells the
 * caller, returning false. Update first fills an empty linked transport AID from the transport
 * repository.
 */
package eu.zensarel.ticketingandroidlibrary.counters.implementation

import androidx.annotation.Keep

import app.logging.ErrorLogger

import app.database.RepositoryProvider

import eu.zensarel.ticketingandroidlibrary.counters.entities.SDKCounter
import eu.zensarel.ticketingandroidlibrary.counters.repositoryinterface.CountersRepositoryInterface

@Keep
class RoomCountersRepository(private val countersDataBaseDao : CountersRepositoryInterface) {

    /**
     * Unlike the writes, reads pass DAO exceptions straight to the caller.
     */
    val allCounters: List<SDKCounter>
        get() = countersDataBaseDao.getAllCounters()

    fun getCount() : Int{
        return countersDataBaseDao.getCount()
    }

    fun insertCounter(counter: SDKCounter) : Boolean {
        return try {
            countersDataBaseDao.insert(counter)
            true
        }catch (e: Exception){
            ErrorLogger.logException(e, false)
            false
        }
    }

    fun resetDatabase(){
        try{
            countersDataBaseDao.deleteAll()
        }catch (e: Exception){
            ErrorLogger.logException(e, false)
        }
    }

    fun updateCounter(counter: SDKCounter){
        try {
            // Counters without a linked transport AID get the current one before saving
            if (counter.linkedTransportAid.isEmpty()) counter.linkedTransportAid = RepositoryProvider.instance!!.transportRepository.getCurrentTransportAidForServiceId()
            countersDataBaseDao.update(counter)
        }catch (e: Exception){
            ErrorLogger.logException(e, false)
        }
    }
}
