package support.tickets

import androidx.lifecycle.MutableLiveData

// Creates the tickets view model's live data on first use: first the empty-state flag, second the tickets
internal object LiveDataFactory {
    val first: () -> MutableLiveData<Any?> = { MutableLiveData() }
    val second: () -> MutableLiveData<Any?> = { MutableLiveData() }
}
