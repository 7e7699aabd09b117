package androidx.lifecycle

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * [CoroutineScope] that can be closed.
 *
 * When closed, coroutines launched in this scope are cancelled.
 */
class c_2(context: CoroutineContext) : Closeable, CoroutineScope {
    /**
     * Kept exactly as given, so close() acts on whatever Job this context holds.
     */
    override val coroutineContext: CoroutineContext = context

    override fun close() {
        // Cancels the Job in the context; with no Job in it, this does nothing.
        coroutineContext.cancel()
    }
}
