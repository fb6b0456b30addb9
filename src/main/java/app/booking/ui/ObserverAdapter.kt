/*
 * Wraps a function as a LiveData observer that passes each new value to it.
 */
package app.booking.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter(private val kind: Int, private val block: (Any?) -> Any?) : Observer<Any?>, FunctionAdapter {
  override fun onChanged(value: Any?) { block(value) }
  override fun getFunctionDelegate(): Function<*> = block
  /**
   * Equality and hashCode both rest on the wrapped function, so two adapters around the same block
   * count as one observer.
   */
  override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter && block == other.getFunctionDelegate()
  override fun hashCode() = block.hashCode()
}
