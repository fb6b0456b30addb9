/*
 * Builds a new, empty event value on each call and serves as a lazy initializer.
 */
package app.viewmodel

import app.booking3.ObservableValue as EventLiveData

object NewSessionFactory : Function0<EventLiveData<Any?>> {
    override fun invoke(): EventLiveData<Any?> = EventLiveData()
}
