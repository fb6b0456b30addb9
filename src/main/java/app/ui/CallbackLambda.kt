/*
 * Bundles many small callbacks into one function object: the integer kind picks a branch, target
 * holds the captured object and the invoke argument holds the per-call input. Each branch casts
 * both to the types it needs, so a caller must pair every kind with matching target and argument
 * types or the cast throws. Some branches act for their side effects and return Unit, while others
 * return a computed value.
 */
package app.ui

import androidx.core.content.ContextCompat
import app.text.StringUtils
import contacts.ContactSelectFragment
import androidx.core.view.ViewCompat
import app.ui.lists.ItemListAdapter as PhoneBookingAdapter
import app.rating.RatingViewModel
import app.booking3.ContactDialerFragment as TaskLogger
import app.booking3.UserSession
import app.analytics.showToast
import app.analytics.hideView
import app.analytics.showView
import app.analytics.switchActivity
import com.prinorel.sytenor.databinding.DialogAddTextNotesBinding as BindingHolder
import com.prinorel.sytenor.common.RTApplication
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.login.RTLoginActivity
import com.prinorel.sytenor.phone_booking.RTPhoneBookingActivity
import com.prinorel.sytenor.repository.network.responses.RTRatingQuestionResponse
import com.prinorel.sytenor.server_maintenance.RTServerMaintenanceActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import android.util.Log
import android.view.View
import android.widget.TextView

class CallbackLambda(val target: Any?, val kind: Int) : (Any?) -> Any? {

    /**
     * The no-argument form wraps an empty lambda with kind 1, so invoking it runs that lambda and
     * returns Unit whatever argument is passed.
     */
    constructor() : this({ }, 1)

    override fun invoke(it: Any?): Any? {
        return when (kind) {
            0 -> {
                // Only a true reply acts; false leaves the maintenance screen showing and still
                // returns Unit.
                if (it as Boolean) {
                    val activity = target as RTServerMaintenanceActivity
                    RTApplication.isSoundEnabled = false
                    // When this screen is the task root there is nothing beneath it to return to,
                    // so a start screen is launched instead; otherwise finishing reveals the
                    // screen underneath.
                    if (activity.isTaskRoot) {
                        val user = UserSession.getUser()
                        val status = user?.status
                        // The dashboard needs both a stored token and a status other than
                        // PROFILE_NOT_UPDATED, compared ignoring case. A missing user gives a null
                        // status, which does not match, so with a token it still goes to the
                        // dashboard.
                        if (UserSession.hasToken()) {
                            if (!"PROFILE_NOT_UPDATED".equals(status, ignoreCase = true)) {
                                switchActivity(activity, RTDashboardActivity::class.java, null, intArrayOf(268468224))
                            } else {
                                switchActivity(activity, RTLoginActivity::class.java, null, intArrayOf(268468224))
                            }
                        } else {
                            switchActivity(activity, RTLoginActivity::class.java, null, intArrayOf(268468224))
                        }
                    } else {
                        activity.finish()
                    }
                }
                Unit
            }
            1 -> (target as Function0<*>).invoke()
            // Example: target "booking" with argument 0..3 returns "book", because the range end
            // is inclusive.
            2 -> (target as CharSequence).substring(it as IntRange)
            3 -> {
                // The argument drives the action button's enabled state directly.
                val enabled = it as Boolean
                (target as BindingHolder).actionButton.isEnabled = enabled
                Unit
            }
            4 -> {
                // The argument is a string resource id, passed straight to the toast helper.
                val message = (it as Number).toInt()
                val fragment = target as ContactSelectFragment
                val activity = fragment.requireActivity() as FragmentActivity
                val text = fragment.getString(message)
                showToast(activity, message)
                Unit
            }
            7 -> {
                val entry = it as Map.Entry<*, *>
                val names = target as Collection<*>
                val view = entry.value as View
                // Returns true when the entry's view has a transition name listed in target. A
                // view without one gives null, which matches only if the collection holds null.
                names.contains(ViewCompat.getTransitionName(view))
            }
            10 -> {
                val items = it as List<*>
                val activity = target as RTPhoneBookingActivity
                // The adapter and list setup run only once. Lists that arrive while an adapter
                // already exists are not applied here.
                if (activity.phoneBookingAdapter == null) {
                    activity.phoneBookingAdapter = PhoneBookingAdapter(items, activity)
                    val recyclerView = activity.phoneBookingBinding.phoneList as RecyclerView
                    recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
                    recyclerView.isNestedScrollingEnabled = false
                    recyclerView.itemAnimator = DefaultItemAnimator()
                    val divider = DividerItemDecoration(recyclerView.context, 1)
                    val drawable = ContextCompat.getDrawable(recyclerView.context, 2131231655)
                    if (drawable != null) {
                        divider.setDrawable(drawable)
                    }
                    recyclerView.addItemDecoration(divider)
                    // The adapter is attached last, after the layout manager, animator and divider
                    // are set.
                    recyclerView.adapter = activity.phoneBookingAdapter
                }
                Unit
            }
            11 -> {
                val response = it as RTRatingQuestionResponse
                val viewModel = target as RatingViewModel
                val questions = response.driver
                // Each map is copied only when the response has it, so a null field keeps the view
                // model's earlier value.
                if (questions != null) {
                    viewModel.ratingLabels = questions as Map<Any, Any>
                }
                val options = response.cab
                if (options != null) {
                    viewModel.cachedLabels = options as Map<Any, Any>
                }
                val additionalOptions = response.auto
                // When both cab and auto are present, auto's map is the one left in cachedLabels
                // because it is assigned last.
                if (additionalOptions != null) {
                    viewModel.cachedLabels = additionalOptions as Map<Any, Any>
                }
                Unit
            }
            12 -> {
                Log.d((target as TaskLogger).logTag, "addOnSuccessListener")
                Unit
            }
            // Formats one collection element and prints "(this Collection)" when the element is
            // the collection itself, so a collection that contains itself does not recurse.
            13 -> if (it === (target as AbstractCollection<*>)) "(this Collection)" else it.toString()
            else -> {
                // Kinds 5, 6, 8, 9 and any other unlisted number land here. Formats a map entry as
                // key=value, so key "a" with value 1 gives "a=1". A key or value that is the map
                // itself prints as "(this Map)".
                val entry = it as Map.Entry<*, *>
                val map = target as AbstractMap<*, *>
                val builder = StringBuilder()
                val key = entry.key
                val keyAndSeparator = builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                keyAndSeparator.append(if (value !== map) value.toString() else "(this Map)").toString()
            }
        }
    }
}
