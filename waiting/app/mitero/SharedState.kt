package app.mitero

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.disposables.CompositeDisposable

/**
 * Both values are built once, on first access, and shared by all callers.
 */
object SharedState {
    val stateSubject: b_2<a_2> = b_2.I()
    val registry = a_2()
}
