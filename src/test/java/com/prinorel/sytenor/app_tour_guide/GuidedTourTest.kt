package com.prinorel.sytenor.app_tour_guide

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.booking.otp.OtpFragment
import app.login.LoginFragment
import com.prinorel.sytenor.R
import com.prinorel.sytenor.dashboard.RTDashboardActivity
import com.prinorel.sytenor.widgets.RTDotsIndicator
import createaccount.CreateAccountFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import start.AppStart
import start.ScreenPrinter
import start.Screens
import start.Screens.idleUntil
import start.Screens.waitFor

/** Guided tour (and the create-account screen): after creating an account, the next start shows the tour once, then the dashboard. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GuidedTourTest {

    @Test
    fun newAccountSeesTheTourOnceOnTheNextStart() {
        Screens.allowLocation()
        val login = AppStart.follow(AppStart.launch()) as FragmentActivity
        val phone = "9715000041"
        waitFor<LoginFragment>(login).requireView().run {
            findViewById<EditText>(R.id.phoneNumberEditText).setText(phone)
            findViewById<View>(R.id.nextButton).performClick()
        }
        val otp = waitFor<OtpFragment>(login).binding!!
        val code = AppStart.backend.issuedOtp(phone)
        listOf(otp.etOtpOne, otp.etOtpTwo, otp.etOtpThree, otp.etOtpFour, otp.etOtpFive, otp.etOtpSix)
            .forEachIndexed { index, field -> field.setText(code[index].toString()) }
        otp.btnVerify.performClick()
        val create = waitFor<CreateAccountFragment>(login)
        // the create-account screen hides the toolbar (showMessage(null)); it shows no alert
        assertTrue(Screens.fragments(login).none { it is DialogFragment })
        create.requireView().run {
            findViewById<EditText>(R.id.etUserName).setText("Meera Iyer")
            findViewById<EditText>(R.id.etEmail).setText("meera@example.com")
            findViewById<View>(R.id.btnAction).performClick()
        }
        assertEquals(RTDashboardActivity::class.java, AppStart.follow(login)?.javaClass)

        val tour = AppStart.follow(AppStart.launch()) as RTGuidedTourActivity
        ScreenPrinter.print(tour, 1)
        val pager = tour.findViewById<ViewPager2>(R.id.guided_tour_view_pager)
        val done = tour.findViewById<View>(R.id.guided_tour_material_button)
        assertFalse(done.isShown)
        pager.currentItem = pager.adapter!!.itemCount - 1
        idleUntil { done.isShown }
        // the selected dot moves over the last page's dot
        val dots = tour.findViewById<RTDotsIndicator>(R.id.dotsIndicator)
        idleUntil { dots.selectedDot.translationX == dots.dots.last().x - dots.dotOffset }
        done.performClick()
        assertEquals(RTDashboardActivity::class.java, AppStart.follow(tour)?.javaClass)
        assertEquals(RTDashboardActivity::class.java, AppStart.follow(AppStart.launch())?.javaClass)
    }

    @After fun clear() = Screens.clearSession()

    companion object {
        @BeforeClass @JvmStatic fun startBackend() = AppStart.startBackend()
        @AfterClass @JvmStatic fun stopBackend() = AppStart.stopBackend()
    }
}
