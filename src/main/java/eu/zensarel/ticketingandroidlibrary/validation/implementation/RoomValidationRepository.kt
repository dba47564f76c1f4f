/*
 * Wraps a validation store so that most calls catch any exception and pass it to
 * ErrorLogger.report instead of throwing. Deleting and reading validations are both scoped by a
 * transport aid taken from the transport repository of RepositoryProvider.instance, so that
 * provider must be set up first. getCount is the only method without a guard.
 */
package eu.zensarel.ticketingandroidlibrary.validation.implementation

import androidx.annotation.Keep
import app.database.RepositoryProvider
import app.logging.ErrorLogger
import eu.zensarel.ticketingandroidlibrary.validation.entities.SDKValidation
import eu.zensarel.ticketingandroidlibrary.validation.repositoryinterface.ValidationRepositoryInterface

@Keep
class RoomValidationRepository(private val validationRepositoryInterface: ValidationRepositoryInterface) {

    fun insertValidation(validation: SDKValidation) {
        try {
            validationRepositoryInterface.insert(validation)
        } catch (e: Exception) {
            ErrorLogger.report(e, false)
        }
    }

    fun deleteByServiceId(serviceId: Int) {
        try {
            val transportDao = RepositoryProvider.instance!!.transportRepository
            validationRepositoryInterface.deleteByLinkedTransportAid(
                transportDao.getCurrentTransportAidForServiceId(serviceId)
            )
            // Dumps and file data are cleared without any argument, and both calls are skipped if
            // the lookup or the earlier delete throws.
            validationRepositoryInterface.deleteDumps()
            validationRepositoryInterface.deleteFileDatas()

        } catch (e: Exception) {
            ErrorLogger.report(e, false)
        }
    }

    fun getAllValidation(): Array<SDKValidation>? {
        var validationArray: Array<SDKValidation>? = null
        try {
            val transportDao = RepositoryProvider.instance!!.transportRepository
            val activeTransportId = transportDao.getCurrentTransportAidForServiceId()
            validationArray =
                validationRepositoryInterface.getAllValidationByTransportAid(activeTransportId)
        } catch (e: Exception) {
            ErrorLogger.report(e, false)
        }
        // A null here means the lookup or the query threw.
        return validationArray
    }

    /**
     * Exceptions from the store reach the caller here.
     */
    fun getCount() : Int {
        return validationRepositoryInterface.getCount()
    }

}
