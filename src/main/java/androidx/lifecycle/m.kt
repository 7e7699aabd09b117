package androidx.lifecycle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The [LifecycleCoroutineScope] of Lifecycle.
 *
 * @see [Lifecycle.coroutineScope]
 */
val Lifecycle.coroutineScope: LifecycleCoroutineScope
    get() {

        // The loop exits only by returning a scope, either the stored one or the one just stored
        // here.
        while (true) {
            // Another thread may store a scope between the `get` and the `compareAndSet`;
            // in that case the loop starts over and returns the stored scope.
            val existing = a_4.get() as LifecycleCoroutineScopeImpl?
            if (existing != null) {
                return existing
            }
            // SupervisorJob keeps one failing child from cancelling its siblings.
            val newScope = LifecycleCoroutineScopeImpl(
                this,
                SupervisorJob() + Dispatchers.Main.immediate
            )
            // Only the thread whose compareAndSet wins calls h(); a losing thread drops its
            // newScope without it.
            if (a_4.compareAndSet(null, newScope)) {
                newScope.h()
                return newScope
            }
        }
    }
