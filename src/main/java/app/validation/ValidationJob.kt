package app.validation

import app.api.ApiClientHolder
import app.coroutines.OperationLock
import app.database.RepositoryProvider
import app.logging.ErrorLogger

/**
 * Uploads the validations stored for the card of this service (POST services/validation) and
 * drops them once the server has taken them, so the offline count starts again from 0. Failures
 * leave them stored for the next upload. Runs under the SDK's operation permit, after the
 * validation that launched it.
 */
class ValidationJob(private val serviceId: Int) {
    suspend fun run() {
        OperationLock.permit.acquire()
        try {
            val repository = RepositoryProvider.instance!!.getValidationRepository()
            val validations = repository.getAllValidation()
            if (validations.isNullOrEmpty()) return
            val response = ApiClientHolder.instance!!.acknowledgeGateway().userPushValidation(validations).execute()
            val body = response.body()
            if (response.isSuccessful && body != null && (body.returnedData?.executionCode ?: 0) == 0) {
                repository.deleteByServiceId(serviceId)
            }
        } catch (e: Exception) {
            ErrorLogger.log(e, false)
        } finally {
            OperationLock.permit.release()
        }
    }
}
