package contacts

import app.booking3.ObservableValue

import androidx.lifecycle.MutableLiveData

val repositoryProvider = ProviderLambda(0)

val secondRepositoryProvider = ProviderLambda(1)

val storeProvider = ProviderLambda(2)

// Shared factory for lazily created values; kind picks what gets created.
class ProviderLambda(private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> ObservableValue<Any?>()
        1 -> ObservableValue<Any?>()
        else -> MutableLiveData<Any?>()
    }
}
