/*
 * React Native calls this package while building its bridge; it supplies one MinevelModule bound
 * to the given context and no view managers.
 */
package com.evvotix

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Registers the ticketing bridge module with React Native.
 */
class MinevelPackage : ReactPackage {
    /**
     * A fresh MinevelModule is created for each context React Native passes in.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(MinevelModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
