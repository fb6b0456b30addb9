/*
 * Maps an integer kind to one of four Firebase concurrency qualifiers and, when the component
 * container calls create, fetches the Executor bound under that qualifier and wraps it with
 * asCoroutineDispatcher. The companion object holds one prebuilt instance for each kind from 0 to
 * 3, and these are the instances Java code can read as static fields.
 */
package app.dispatch2

import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

// Turns the executor registered under each concurrency qualifier into a coroutine dispatcher.
class DispatcherFactory(@JvmField val kind: Int) :
    ComponentFactory<Any> {

    /**
     * The container supplies the executor, so this factory only selects the qualifier: kind 0
     * selects Background, 1 selects Lightweight and 2 selects Blocking.
     */
    override fun create(container: ComponentContainer): Any {
        return when (kind) {
            0 -> {
                val executor: Executor = container.get(Qualified(
                    Background::class.java, Executor::class.java)
                )
                executor.asCoroutineDispatcher()
            }
            1 -> {
                val executor: Executor = container.get(Qualified(
                    Lightweight::class.java, Executor::class.java)
                )
                executor.asCoroutineDispatcher()
            }
            2 -> {
                val executor: Executor = container.get(Qualified(
                    Blocking::class.java, Executor::class.java)
                )
                executor.asCoroutineDispatcher()
            }
            else -> {
                // Covers kind 3 and every other value, including negatives, so
                // DispatcherFactory(7) still yields the UI-thread dispatcher.
                val executor: Executor = container.get(Qualified(
                    UiThread::class.java, Executor::class.java)
                )
                executor.asCoroutineDispatcher()
            }
        }
    }

    companion object {
        @JvmField
        val BACKGROUND = DispatcherFactory(0)

        @JvmField
        val LIGHTWEIGHT = DispatcherFactory(1)

        @JvmField
        val BLOCKING = DispatcherFactory(2)

        @JvmField
        val UI = DispatcherFactory(3)
    }
}
