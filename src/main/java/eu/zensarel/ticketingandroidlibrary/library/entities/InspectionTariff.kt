/*
 * Mutable data holder for a contract's inspection elements: a network id, one string element, and
 * SNCB and De Lijn barcode lists.
 */
package eu.zensarel.ticketingandroidlibrary.library.entities

import androidx.annotation.Keep
import eu.zensarel.ticketingandroidlibrary.addons.delijn.apicalls.domain.entities.DelijnBarCode
import eu.zensarel.ticketingandroidlibrary.addons.sncb.apicalls.domain.entities.SncbBarCode
import java.util.ArrayList

/**
 * Keep stops code shrinking from removing or renaming the class; networkId defaults to -1 when
 * unset.
 */
@Keep
data class InspectionTariff(
    var networkId: Int = -1,
    var tecQrCodeInspectionElement: String = "",
    var sncbInspectionElements: ArrayList<SncbBarCode> = arrayListOf(),
    var delijnInspectionElements: ArrayList<DelijnBarCode> = arrayListOf(),
    var contractSerialNumber: String = ""
)
