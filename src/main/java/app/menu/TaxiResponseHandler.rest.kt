// Members of TaxiResponseHandler that are library internals merged in by the shrinker (AppCompat's toolbar menu-presenter callback, Glide's resource recycler, a text-direction heuristic, a list printer); kept word for word; not in the build.
package app.menu

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPresenter
import api.RemoteRequests
import app.analytics.AppUtils
import app.analytics.isNonEmptyList
import app.booking.CabSelectionViewModel
import app.booking.callbacks.BaseBookingViewModel
import app.booking.callbacks.RouteFareCityError
import app.booking.callbacks.RouteFareCoordinateMessage
import app.booking.callbacks.RouteFareMessage
import app.booking.confirm.LocalBookingViewModel
import app.core.AppContainer
import app.network.ResponseCallback
import app.network.errors.ErrorResponseParser
import com.prinorel.sytenor.repository.network.error.RTRouteFareErrorResponse
import com.prinorel.sytenor.repository.network.responses.RTRentalPackageResponse
import com.prinorel.sytenor.repository.network.responses.RTRouteFareDetails
import app.network.M
import Q.f_2
import r1.z_2
import retrofit2.Response
import u6.i
import u6.j_2
import V5.a_2

class TaxiResponseHandler_rest : ResponseCallback, MenuPresenter.Callback, j_2 {

    constructor(i: Int) {
        kind = i
        when (i) {
            5 -> target = Handler(Looper.getMainLooper(), a_2(1))
        }
    }

    constructor(algorithm: f_2?, defaultFlag: Boolean) : this(algorithm, 1) {
        flag = defaultFlag
    }

    constructor(builder: StringBuilder) {
        kind = 6
        target = builder
        flag = true
    }

    companion object {
        @JvmField
        var instance: TaxiResponseHandler? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): TaxiResponseHandler {
            if (instance == null) {
                instance = TaxiResponseHandler(0)
            }
            return instance!!
        }
    }

    override
    fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        if (!flag) {
            flag = true
            val menuHost = target as M
            menuHost.a.dismissPopupMenus()
            menuHost.b.onPanelClosed(108, menu)
            flag = false
        }
    }

    override
    fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        (target as M).b.onMenuOpened(108, subMenu)
        return true
    }

    /**
     * Runs the task right away unless one is already running or posting is forced; otherwise hands it to the
     * main thread handler.
     */
    @Synchronized
    fun runOrPost(task: z_2, forcePost: Boolean) {
        if (!flag && !forcePost) {
            flag = true
            task.e()
            flag = false
        } else {
            (target as Handler).obtainMessage(1, task).sendToTarget()
        }
    }

    override fun d(message: i?, value: Int) {
        val builder = target as StringBuilder
        if (flag) {
            flag = false
        } else {
            builder.append(", ")
        }
        builder.append(value)
    }

    fun defaultResult(): Boolean {
        return flag
    }

    fun matchesAt(sourceString: CharSequence?, offset: Int): Boolean {
        return if (sourceString == null || offset < 0 || sourceString.length - offset < 0) {
            throw IllegalArgumentException()
        } else if (target == null) {
            defaultResult()
        } else when ((target as f_2).a(sourceString, offset)) {
            0 -> true
            1 -> false
            else -> defaultResult()
        }
    }
}
