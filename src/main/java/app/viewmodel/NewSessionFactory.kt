package app.viewmodel

import app.booking3.ObservableValue as EventLiveData

object NewSessionFactory : Function0<EventLiveData> {
    override fun invoke(): EventLiveData = EventLiveData()
}
