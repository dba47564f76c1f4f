package app.validation

import eu.zensarel.ticketingandroidlibrary.library.database.eventData.entities.EventData
import app.logging.ErrorLogger
import network.NetworkType

/**
 * Returns false only when a validation entry of the given network type at or after the given time
 * exists and the inspection list of that network is not empty; returns true otherwise and on errors.
 */
    fun EventData.needsInspection(networkType: Int, timeOfInspectionInUnixTimeStamp: Int):Boolean{
        try {
            // Entries are sorted with ValidationHistoryComparator before taking the first match, so only the
            // first entry of this network type with a version at or after the inspection time
            // counts.
            val inspectionValidationEntries = this.getValidationHistoryElements()
                .sortedWith(ValidationHistoryComparator())
                .firstOrNull { it.type == networkType && it.version >= timeOfInspectionInUnixTimeStamp }

            // Codes 2, 3 and 1 each check their own inspection list; any other code needs
            // inspection.
            return when (networkType) {
                // STIB
                NetworkType.STIB_NETWORK.code -> inspectionValidationEntries == null ||
                        this.getStibInspectionElements().isEmpty()

                // De Lijn
                NetworkType.DE_LIJN_NETWORK.code -> inspectionValidationEntries == null ||
                        this.getDelijnInspectionElements().isEmpty()

                // SNCB
                NetworkType.SNCB_NETWORK.code -> inspectionValidationEntries == null ||
                        this.getSncbInspectionElements().isEmpty()

                else ->
                    true
            }
        }catch (err: Exception){
            // After an error, control falls through to true, so a failure always reports that
            // inspection is needed.
            ErrorLogger.log(err, false)
        }

        return true
    }
