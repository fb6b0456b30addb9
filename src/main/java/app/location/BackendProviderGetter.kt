package app.location

import app.di.AppContainer

object BackendProviderGetter : Function0<RTNetProtocol> {
    override fun invoke(): RTNetProtocol = AppContainer.get().netProtocol()
}
