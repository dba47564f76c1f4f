package com.evvotix

import android.widget.FrameLayout
import com.facebook.react.bridge.ReactApplicationContext

/** Builds the view that the QR code reader of a validation draws its camera preview into. */
object ValidationViewFactory {
    fun create(context: ReactApplicationContext): FrameLayout = FrameLayout(context)
}
