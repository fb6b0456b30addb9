/*
 * Shows a maintenance screen whose title comes from the launching intent, falling back to a string
 * resource, and checks maintenance status again when the user comes back to it. onCreate registers
 * a back callback, inflates the binding and observes viewModel.helper. onResume uses the view
 * model's loaded flag so the checkServerMaintenance call is only enqueued on later resumes, with
 * its result routed through ResponseHandler.
 */
package com.prinorel.sytenor.server_maintenance

import android.os.Bundle
import androidx.activity.viewModels
import app.network2.NetworkState
import com.prinorel.sytenor.R
import com.prinorel.sytenor.common.RTActivity
import databinding.ServerMaintenanceBinding
import app.dispatch.ActionDispatcher as ResponseHandler
import app.ui.lists.FunctionObserver as ObserverAdapter
import app.ui.AppViewModel
import app.ui.BackPressedCallback
import app.ui.CallbackLambda
import app.network2.NetworkClients
import api.ResponseErrorCallback as RequestCallback
import retrofit2.Call

class RTServerMaintenanceActivity : RTActivity() {

    lateinit var serverMaintenanceBinding : ServerMaintenanceBinding

    val viewModel : AppViewModel by viewModels()

    val backPressedCallback = BackPressedCallback(0, true)

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Registered with this activity as the lifecycle owner, so the dispatcher drops the
        // callback once the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        serverMaintenanceBinding = ServerMaintenanceBinding.inflate(layoutInflater)

        setContentView(serverMaintenanceBinding.root)

        viewModel.helper.observe(this, ObserverAdapter(1, CallbackLambda(this, 0)))

        with(intent){
            // A missing, null or blank extra such as "   " falls back to the
            // flash_service_under_maintenance string.
            val serverMaintenanceMessage = this?.extras?.getString("bundle_key_server_maintenance_message")?.takeUnless{
                it.isBlank()
            } ?:getString(R.string.flash_service_under_maintenance)
            serverMaintenanceBinding.titleView.text = serverMaintenanceMessage
        }
    }

    override fun onResume(){
        super.onResume()
        val model = viewModel
        // The status request is only repeated on resumes after the first one
        if (model.loaded) {
            val responseHandler = ResponseHandler(model, 1)
            @Suppress("UNCHECKED_CAST")
            NetworkState.enqueueCall(
                NetworkClients.userServiceNoAuth().checkServerMaintenance() as Call<Any?>,
                RequestCallback(responseHandler)
            )
        }
        // Set after the check, so the first onResume sees false and skips the request. The flag
        // lives in the ViewModel and survives configuration changes, so a recreated activity sends
        // the request on its first resume.
        model.loaded = true
    }

    companion object{

        const val DEFAULT_FLAG = 0

    }

}


// 2131558575: R.layout.server_maintenance_activity
// 2131362648: R.id.parent_view
// 2131363574: R.id.title_view
// 2131363575: R.id.message_view
// 2131952449: R.string.flash_service_under_maintenance
