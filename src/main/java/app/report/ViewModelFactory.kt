/*
 * Supplies the lazy initializer for the report sync data and reads it from application preferences
 * on each call.
 */
package app.report

import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.repository.network.responses.RTSyncResponse

internal object ViewModelFactory : () -> RTSyncResponse? {
    override fun invoke(): RTSyncResponse? {
        return RTApplication.instance.preferences.getSyncData()
    }
}
