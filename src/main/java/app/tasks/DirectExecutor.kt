package app.tasks

import java.util.concurrent.Executor

/**
 * Runs each submitted Runnable at once on the calling thread, with no queuing.
 */
internal object DirectExecutor : Executor {
    override fun execute(runnable: Runnable) {
        runnable.run()
    }
}
