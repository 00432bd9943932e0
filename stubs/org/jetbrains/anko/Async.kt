// Stand-in for Anko's async helpers (library not served): only doAsync and uiThread, as this app
// calls them. Tasks run on a shared cached pool of daemon threads; uiThread posts to the main Looper.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class AnkoAsyncContext<T>(val weakRef: WeakReference<T>) {
    // A doAsync nested inside another doAsync block gets the outer context as its receiver; keep
    // that one strongly so the inner uiThread cannot lose it to the garbage collector.
    @Suppress("unused")
    private val outerContext: Any? = weakRef.get() as? AnkoAsyncContext<*>
}

private val threadCount = AtomicInteger()

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool { r ->
    Thread(r, "anko-async-" + threadCount.incrementAndGet()).apply { isDaemon = true }
}

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit) {
    val context = AnkoAsyncContext(WeakReference(this))
    backgroundExecutor.execute {
        try {
            context.task()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}

/** Runs f with the receiver on the main thread; returns false if the receiver is already gone. */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    Handler(Looper.getMainLooper()).post { f(ref) }
    return true
}
