/*
 * Builds a CoroutineLauncher from one of four qualified Executor bindings in the container, chosen
 * by kind. Kind 0 uses the IO executor, 1 the compute one, 2 the blocking one, and 3 or any other
 * value the background one. The companion holds one ready instance per kind.
 */
package app.di

import components.InstanceFactory
import components.LazyKeys
import container.NoteBinding
import coroutines.CoroutineLauncher
import qualifiers.BackgroundExecutor
import qualifiers.BlockingExecutor
import qualifiers.ComputeExecutor
import qualifiers.IoExecutor
import java.util.concurrent.Executor

class ExecutorProvider(val kind: Int) : InstanceFactory {

    /**
     * Each call looks the executor up again and wraps it. The cast throws ClassCastException if
     * the binding is not an Executor.
     */
    override fun provide(container: NoteBinding): Any = when (kind) {
        0 -> container
            .get(LazyKeys(IoExecutor::class.java, Executor::class.java)).let { it as Executor }
            .let(CoroutineLauncher::fromExecutor)

        1 -> container
            .get(LazyKeys(ComputeExecutor::class.java, Executor::class.java)).let { it as Executor }
            .let(CoroutineLauncher::fromExecutor)

        2 -> container
            .get(LazyKeys(BlockingExecutor::class.java, Executor::class.java)).let { it as Executor }
            .let(CoroutineLauncher::fromExecutor)

        else -> container
            .get(LazyKeys(BackgroundExecutor::class.java, Executor::class.java)).let { it as Executor }
            .let(CoroutineLauncher::fromExecutor)
    }

    companion object {
        val backgroundExecutor: ExecutorProvider = ExecutorProvider(3)
        val blockingExecutor: ExecutorProvider = ExecutorProvider(2)
        val computeExecutor: ExecutorProvider = ExecutorProvider(1)
        val ioExecutor: ExecutorProvider = ExecutorProvider(0)
    }

}
