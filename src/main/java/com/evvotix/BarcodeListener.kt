/*
 * Receives each barcode from the relay that MinevelModule.getStibBarcode subscribes to. It
 * forwards the barcode with its contract serial number to JavaScript as an onStibCode event
 * through MinevelModule.sendEvent.
 */
package com.evvotix

import com.facebook.react.bridge.Arguments
import io.reactivex.functions.Consumer

class BarcodeListener(private val contractSerialNumber: String,
                      private val module: MinevelModule
) : Consumer<String> {
    override fun accept(barcode: String) {
        SdkLog.logger.log("getStibBarcode updated: $contractSerialNumber - $barcode")
        val params = Arguments.createMap()
        params.putString("contractSerialNumber", contractSerialNumber)
        params.putString("barcode", barcode)
        module.sendEvent(params)
    }
}
