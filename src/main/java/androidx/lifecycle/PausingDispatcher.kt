package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Runs [block] through [whenStateAtLeast] with [Lifecycle.State.CREATED] as the minimum state.
 *
 * If the execution of the [block] fails with an exception, the exception will be rethrown from the
 * `whenCreated` call itself.
 */
suspend fun <T> Lifecycle.whenCreated(
    block: suspend CoroutineScope.() -> T
) = whenStateAtLeast(Lifecycle.State.CREATED, block)

/**
 * Runs [block] through [whenStateAtLeast] with [Lifecycle.State.STARTED] as the minimum state.
 *
 * If the execution of the [block] fails with an exception, the exception will be rethrown from the
 * `whenStarted` call itself.
 */
suspend fun <T> Lifecycle.whenStarted(
    block: suspend CoroutineScope.() -> T
) = whenStateAtLeast(Lifecycle.State.STARTED, block)

/**
 * Runs [block] on the main thread through a dispatcher that a [LifecycleController] for [minState]
 * controls. The controller is released once [block] returns or fails.
 *
 * If the execution of the [block] fails with an exception, the exception will be rethrown from the
 * `whenStateAtLeast` call itself.
 */
suspend fun <T> Lifecycle.whenStateAtLeast(
    minState: Lifecycle.State,
    block: suspend CoroutineScope.() -> T
) = withContext(Dispatchers.Main.immediate) {
    // The Job taken here belongs to the withContext coroutine and goes to the controller; without
    // one, this throws IllegalStateException before block starts.
    val job = coroutineContext[Job] ?: error(
        "when[State] methods should have a parent job"
    )

    val dispatchQueue = z()

    // Built after the switch to Dispatchers.Main.immediate, so the controller is created on the
    // main thread before block runs.
    val controller = LifecycleController(this@whenStateAtLeast, minState,
        dispatchQueue.p, job)
    try {
        // The try is the last expression, so block's result becomes the return value of
        // whenStateAtLeast.
        withContext(dispatchQueue) {
            block()
        }
    } finally {
        // Runs on normal return, on exception and on cancellation; a thrown exception still
        // propagates after this call.
        controller.c()
    }
}
