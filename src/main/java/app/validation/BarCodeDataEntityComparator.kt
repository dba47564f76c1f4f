package app.validation

import eu.zensarel.ticketingandroidlibrary.addons.stib.apicalls.domain.entities.BarCodeDataEntity

/**
 * Orders STIB barcode entries by the counter value they refer to, lowest first.
 */
class BarCodeDataEntityComparator : Comparator<BarCodeDataEntity> {
    override fun compare(first: BarCodeDataEntity, second: BarCodeDataEntity): Int =
        first.counterValueReference.compareTo(second.counterValueReference)
}
