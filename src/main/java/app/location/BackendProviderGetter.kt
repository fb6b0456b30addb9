/*
 * Returns the network protocol object from the app container on every call.
 */
package app.location

import app.core.AppContainer

object BackendProviderGetter : Function0<RTNetProtocol> {
    override fun invoke(): RTNetProtocol = AppContainer.get().netProtocol()
}
