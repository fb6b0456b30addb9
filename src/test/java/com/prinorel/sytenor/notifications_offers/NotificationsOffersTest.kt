package com.prinorel.sytenor.notifications_offers

import android.graphics.Rect
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.offers.OfferNotificationsFragment
import app.ui.lists.GeneralNotificationFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.notifications_offers.notification_offer_detailed.RTNotificationOfferDetailedActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import start.AppStart
import start.Screens
import start.Screens.idleUntil
import start.Screens.waitFor

/** Notifications and offers: from the dashboard's side menu to the two lists and an offer's detail. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NotificationsOffersTest {

    /** The titles of the rows the list shows within the visible page, once it shows some. */
    private fun titles(list: RecyclerView, titleId: Int): List<String> {
        fun shown() = (0 until list.childCount).map(list::getChildAt).filter { it.getGlobalVisibleRect(Rect()) }
        idleUntil { shown().isNotEmpty() }
        return shown().map { it.findViewById<TextView>(titleId).text.toString() }
    }

    @Test
    fun sideMenuOpensOffersAndNotificationsThenAnOffersDetail() {
        val dashboard = Screens.signedInStart("9715000001") as RTDashboardActivity
        dashboard.dashboardBinding.navigationView.menu.performIdentifierAction(R.id.notifications, 0)
        val screen = AppStart.follow(dashboard) as RTNotificationsOffersActivity
        assertEquals(screen.getString(R.string.notifications_offers), screen.findViewById<TextView>(R.id.titleTv).text.toString())

        val offers = waitFor<OfferNotificationsFragment>(screen).requireView().findViewById<RecyclerView>(R.id.rv_offers)
        assertEquals(listOf("Flat 50 off", "Airport rides"), titles(offers, R.id.tvOfferTitle))
        offers.getChildAt(0).performClick()
        val detail = AppStart.follow(screen) as RTNotificationOfferDetailedActivity
        assertTrue(Screens.texts(detail.window.decorView).containsAll(listOf("Flat 50 off", "WEEKEND50")))

        screen.findViewById<ViewPager2>(R.id.pager).currentItem = 0
        val general = waitFor<GeneralNotificationFragment>(screen).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Safety first", "New cities"), titles(general, R.id.title_txt))
        general.getChildAt(1).performClick()
        assertEquals(RTNotificationOfferDetailedActivity::class.java, AppStart.follow(screen)?.javaClass)
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
