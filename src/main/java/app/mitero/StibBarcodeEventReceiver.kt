package app.mitero

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.disposables.CompositeDisposable

/**
 * Both values are built once, on first access, and shared by all callers.
 */
object StibBarcodeEventReceiver {
    val stateSubject: BehaviorRelay<String> = BehaviorRelay.create()
    val disposables = CompositeDisposable()

    /** The relay that every generated STIB barcode is handed to, and that the app subscribes to. */
    fun relay(): BehaviorRelay<String> = stateSubject
}
