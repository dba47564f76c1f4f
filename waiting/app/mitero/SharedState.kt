package app.mitero

import oj.b_2
import wk.a_2

/**
 * Both values are built once, on first access, and shared by all callers.
 */
object SharedState {
    val stateSubject: b_2<a_2> = b_2.I()
    val registry = a_2()
}
